/* Stand-in for the Google Mobile Ads start-up status (no ad server is reachable here). */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

/* Stand-in for the Google Mobile Ads start-up listener (no ad server is reachable here). */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
	void onInitializationComplete(InitializationStatus status);
}

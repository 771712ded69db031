/* Stand-in for the old Google AdMob request (no ad server is reachable here): carries nothing. */
package com.google.ads;

public class AdRequest {
}

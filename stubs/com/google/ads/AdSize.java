/* Stand-in for the old Google AdMob banner size (no ad server is reachable here). */
package com.google.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}

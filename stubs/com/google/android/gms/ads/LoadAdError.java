/* Stand-in for the Google Mobile Ads load error (no ad server is reachable here): every load ends
 * with ERROR_CODE_NO_FILL. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	/** The code the ads service uses for "no ad to show". */
	public static final int ERROR_CODE_NO_FILL = 3;

	public LoadAdError(int code, String message) {
		super(code, message);
	}
}

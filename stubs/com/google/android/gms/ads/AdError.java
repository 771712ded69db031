/* Stand-in for the Google Mobile Ads error (no ad server is reachable here): a code and a message. */
package com.google.android.gms.ads;

public class AdError {
	private final int code;
	private final String message;

	public AdError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	@Override
	public String toString() {
		return "AdError " + code + ": " + message;
	}
}

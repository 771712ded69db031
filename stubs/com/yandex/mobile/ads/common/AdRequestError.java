/* Stand-in for the Yandex Mobile Ads load error (the Yandex SDK is not served here): a code and a
 * description. */
package com.yandex.mobile.ads.common;

public class AdRequestError {
	/** The code for "no ad to show". */
	public static final int NO_FILL = 4;

	private final int code;
	private final String description;

	public AdRequestError(int code, String description) {
		this.code = code;
		this.description = description;
	}

	@Override
	public String toString() {
		return "AdRequestError " + code + ": " + description;
	}
}

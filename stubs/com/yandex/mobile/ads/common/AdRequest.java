/* Stand-in for the Yandex Mobile Ads request (the Yandex SDK is not served here): carries nothing. */
package com.yandex.mobile.ads.common;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}

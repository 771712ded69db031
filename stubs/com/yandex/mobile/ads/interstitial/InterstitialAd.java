/* Stand-in for the Yandex Mobile Ads interstitial (the Yandex SDK is not served here): every load
 * answers "no fill" to the listener set at the time the answer is delivered (posted to the main
 * Looper, so a listener set right after loadAd hears it); isLoaded() stays false. */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAd {
	private InterstitialAdEventListener listener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(new AdRequestError(AdRequestError.NO_FILL, "No fill."));
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	/** Nothing is loaded, so there is nothing to show. */
	public void show() {
	}
}

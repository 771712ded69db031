/* Stand-in for the Google Mobile Ads banner (no ad server is reachable here): an empty View whose
 * every load answers "no fill" to the AdListener set at the time the answer is delivered. The answer
 * is posted to the main Looper, as the real banner answers later on the main thread. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill."));
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	/** A destroyed banner reports nothing more. */
	public void destroy() {
		listener = null;
	}
}

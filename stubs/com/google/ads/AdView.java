/* Stand-in for the old Google AdMob banner (no ad server is reachable here): an empty View. Loads
 * find no ad, and as no listener can be set there is no one to tell. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void destroy() {
	}
}

/*
 * Shows a static help layout and logs the visit to Flurry. It shares the rule used by the other
 * screens: leaving through the back key keeps Music playing, while any other pause stops it.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.flurry.android.FlurryAgent;

public class Help extends Activity {

	boolean stopMusicOnPause = true;

	@Override

	protected void onCreate(Bundle savedInstanceState) {

				stopMusicOnPause =true;
		    	super.onCreate(savedInstanceState);

		        new FlurryAgent.Builder()
		        .withLogEnabled(true)
		        .withCaptureUncaughtExceptions(true)
		        .withContinueSessionMillis(10000)
		        .withLogLevel(Log.VERBOSE)
		        .build(this, getString(R.string.flurry));
		        FlurryAgent.logEvent("PageHelp");

				setContentView(R.layout.help);



 			}

	@Override protected void onPause() {

				super.onPause();
				if (stopMusicOnPause)
	            Music.stop();

			}

		 @Override
	    public void onBackPressed() {

					// Clearing the flag before finish stops the following onPause from calling
					// Music.stop.
					stopMusicOnPause = false;
		        finish();
	    }


		@Override

	    public void onStart() {

			super.onStart();

	    }


		@Override
	    public void onStop() {

			super.onStop();

	    }
}

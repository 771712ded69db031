/*
 * Offer screen with yes and no buttons and two text labels, all in the ARBAT.TTF font. Yes opens
 * the store page with ACTION_VIEW and then finishes. No and the back key clear stopMusicOnPause
 * before finishing, so onPause calls Music.stop() only on the yes path.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class Market extends Activity  {

	Button yes, no;
	TextView v1, v2;
	
	boolean stopMusicOnPause = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		stopMusicOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market);

		Typeface type = Typeface.createFromAsset(getAssets(), "ARBAT.TTF");
		
		yes = (Button) findViewById(R.id.yes);
		yes.setTypeface(type);
		no = (Button) findViewById(R.id.no);
		no.setTypeface(type);
		v1 = (TextView) findViewById(R.id.textView1);
		v1.setTypeface(type);
		v2 = (TextView) findViewById(R.id.textView2);
		v2.setTypeface(type);
		
		yes.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Uri address = Uri.parse("market://details?id=ru.torvetra.gramoteifree");
				Intent openlink = new Intent(Intent.ACTION_VIEW, address);
				// NEW_TASK lets the store app open in its own task.
				openlink.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// If no app handles the market: scheme, the exception is ignored and the screen
				// still closes.
				try {
					startActivity(openlink);
				} catch (ActivityNotFoundException e) {
				}
				// The flag is still true here, so the following onPause calls Music.stop().
				finish();

			}

		});

		no.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				stopMusicOnPause = false;
				finish();

			}

		});
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(stopMusicOnPause) {
			Music.stop();
		}
	}
	/**
	 * Clearing stopMusicOnPause keeps onPause from stopping the music when leaving with back or no.
	 */
	public void onBackPressed() {
		stopMusicOnPause = false;
		finish();
		
	}
}

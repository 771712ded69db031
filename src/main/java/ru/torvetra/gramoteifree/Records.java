/*
 * Shows the high-score table by making a RecordsTable its whole content. Before the view is built,
 * it opens the shared "mysettings" file into the static mSettings, which RecordsTable reads
 * directly.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Records extends Activity {

	/**
	 * RecordsTable appends an index from 0 to 9 to these keys, giving names such as "Nickname0".
	 */
	public static final String APP_PREFERENCES = "mysettings", APP_PREFERENCES_NAME = "Nickname",
			APP_PREFERENCES_TIME = "Time", APP_PREFERENCES_Score = "Score", APP_PREFERENCES_Mark = "Mark";
	public static SharedPreferences mSettings;
	RecordsTable RT;

	boolean stopMusicOnPause = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// Must be assigned before the view draws, since RecordsTable.onDraw reads
		// Records.mSettings without a null check.
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		stopMusicOnPause = true;
			RT = new RecordsTable(this);
			setContentView(RT);
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(stopMusicOnPause) {
			Music.stop();
		}
	}
	/**
	 * Clearing the flag means the onPause that follows finish() leaves the music running.
	 */
	public void onBackPressed() {
		stopMusicOnPause = false;
		finish();
	}

}

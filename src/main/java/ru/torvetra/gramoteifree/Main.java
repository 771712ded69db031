/*
 * Main menu activity, showing the player name button, two game-mode buttons, records, a locked
 * menu item, a share button and an ad banner, all in the ARBAT.TTF font. Settings come from the
 * "mysettings" preferences file. The static fields mSettings, Name and type are set in onCreate
 * and read from there by the click handlers and the name dialog. A mode button saves APP_Game as
 * the string "true" or "false", then opens the difficulty dialog, and choosing its first entry
 * starts Play. On each pause Music.stop() is called, unless the activity is leaving through the
 * back key.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Main extends Activity {

	/**
	 * Records.APP_PREFERENCES holds the same file name, so both activities read and write one
	 * preferences store.
	 */
	public static final String APP_PREFERENCES = "mysettings";
	public final static String APP_Name = "Name";
	public final static String APP_Game = "Game";
	/**
	 * Stays null until onCreate runs, so any reader of this static field depends on Main having
	 * been created first.
	 */
	public static SharedPreferences mSettings;
	public static String Name;
	public static boolean Game;
	AlertDialog.Builder alertboxName;
	public static Typeface type;
	Button records, classic, memory, butOsh, ShareText, name;
	AlertDialog.Builder OshibkiDialog;
	private AdView adView;
	/**
	 * Read by onPause; only onBackPressed sets it to false.
	 */
	boolean stopMusicOnPause = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Resets the flag, so a recreated instance stops the music on pause again.
		stopMusicOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		Game = true;
		// The banner is appended to the layout's linearLayout and released in onDestroy.
		adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
		LinearLayout layout = (LinearLayout) findViewById(R.id.linearLayout);
		layout.addView(adView);
		AdRequest request = new AdRequest();
		adView.loadAd(request);
		mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		type = Typeface.createFromAsset(getAssets(), "ARBAT.TTF");

		// A missing or empty saved name shows a placeholder prompt on the button. The placeholder
		// is never written to preferences.
		if (mSettings.getString(APP_Name, "").equals("")) {
			Name = "Введите имя";
		} else {
			Name = mSettings.getString(APP_Name, "");
		}
		name = (Button) findViewById(R.id.name);
		name.setTypeface(type);
		name.setText(Name);
		classic = (Button) findViewById(R.id.classic);
		classic.setTypeface(type);
		memory = (Button) findViewById(R.id.memory);
		memory.setTypeface(type);
		records = (Button) findViewById(R.id.butRecord);
		records.setTypeface(type);
		butOsh = (Button) findViewById(R.id.butOsh);
		butOsh.setTypeface(type);
		ShareText = (Button) findViewById(R.id.sharetext);
		ShareText.setTypeface(type);

		name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});

		classic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit() writes synchronously, so the mode is stored before the difficulty
				// dialog appears.
				SharedPreferences.Editor editor = mSettings.edit();
				editor.putString(APP_Game, "true");
				editor.commit();
				Ques();
			}
		});

		memory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor = mSettings.edit();
				editor.putString(APP_Game, "false");
				editor.commit();
				Ques();
			}
		});
		records.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecords();
			}
		});

		butOsh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(
						getApplicationContext(),
						"Этот пункт меню доступен только в полной версии",
						Toast.LENGTH_SHORT).show();
			}
		});
		ShareText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startShareText();
			}
		});

	}

	/**
	 * Asks for a player name in a one-line text field with sentence capitalisation. The result is
	 * saved and shown on the name button.
	 */
	public void dialog() {
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		alertboxName = new AlertDialog.Builder(this);
		alertboxName
				.setTitle(
						getResources().getString(R.string.name_for_score))
				.setView(input)
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SharedPreferences.Editor editor = mSettings.edit();
						Name = input.getText().toString();
						// Keeps at most 11 characters. For example, a 13-character entry is cut to
						// its first 11, and an entry of exactly 11 is unchanged.
						if (Name.length() >= 11) {
							Name = Name.substring(0, 11);
						}
						editor.putString(APP_Name, Name);
						editor.commit();
						// An empty entry is saved as "", so the next onCreate also shows the
						// placeholder.
						if (Name.equals("")) {
							Name = "Введите имя";
						}
						name.setText(Name);
					}
				});
		alertboxName.create().show();
	}

	/**
	 * Reached only from the difficulty dialog, when index 0 is chosen.
	 */
	private void startGame() {
		Intent i = new Intent(this, Play.class);
		startActivity(i);
	}

	private void startRecords() {
		Intent i = new Intent(this, Records.class);
		startActivity(i);
	}

	/**
	 * Opens the system chooser with the same promotional message in EXTRA_TEXT and in "sms_body",
	 * an extra read by messaging apps.
	 */
	private void startShareText() {
		Intent shareIntent = new Intent();
		shareIntent.setType("text/plain");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"Мне понравилась игра\nГрамотей - орфографическая викторина.\nПриложение можно скачать в PlayMarket.\nhttps://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree");
		shareIntent
				.putExtra(
						"sms_body",
						"Мне понравилась игра Грамотей - орфографическая викторина.\nПриложение можно скачать в PlayMarket.\nhttps://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree");
		startActivity(Intent.createChooser(shareIntent,
				"Поделиться ссылкой на игру"));

	}

	/**
	 * Shows the four difficulty labels with the first one preselected, and returns at once; the
	 * choice is handled in the item click listener.
	 */
	private void Ques() {

		OshibkiDialog = new AlertDialog.Builder(this);
		OshibkiDialog.setTitle("Выберите сложность");
		OshibkiDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Cancels the dialog on back key down. Returning false leaves the event
				// unconsumed, so the default key handling also runs.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
				}
				return false;
			}
		});
		final String[] ListOsh = { "Общий", "Школьник", "Студент", "Профессор" };
		OshibkiDialog.setSingleChoiceItems(ListOsh, 0,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialoginterface, int i) {

						SharedPreferences.Editor editor = mSettings.edit();
						// The tapped index, 0 to 3, is stored before the check, so tapping a
						// locked level still overwrites "level".
						editor.putInt("level", i);
						editor.commit();
						// only the first level is available in the free version
						if (i == 0) {
							startGame();
							dialoginterface.cancel();
						} else {
							Toast();
						}
					}
				});

		OshibkiDialog.show();

	}

	/**
	 * Calls to Toast.makeText here still resolve to the android.widget.Toast class, because they
	 * are static calls through the class name.
	 */
	private void Toast() {
		Toast.makeText(
				this,
				"Уровни доступны только в полной версии, в этой версии доступен только \"Общий\"",
				Toast.LENGTH_SHORT).show();
	}

	public void onDestroy() {
		// The ad view is destroyed before the activity itself is torn down.
		adView.destroy();
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// With the flag still true, as when startGame or startRecords covers this screen,
		// Music.stop() is called.
		if(stopMusicOnPause) {
			Music.stop();
		}
	}

	public void onBackPressed() {
		// Clearing stopMusicOnPause lets the music play on through the onPause after finish().
		stopMusicOnPause = false;
		finish();
	}
}

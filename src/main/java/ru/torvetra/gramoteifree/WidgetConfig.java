/*
 * Lets the user configure one placed widget. onCreate reads the widget id from the launching
 * intent and also puts those extras in Widget.SuperExtras. The colour button opens
 * AmbilWarnaDialog, which redraws the widget at once and saves the colour under "WidgetColor" plus
 * the id, the key that Widget.buildUpdate reads on later updates. The submit button runs clic,
 * which schedules a repeating alarm that broadcasts ACTION_APPWIDGET_UPDATE to Widget for this id
 * and then returns RESULT_OK. Until clic succeeds, the result stays RESULT_CANCELED.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

import yuku.ambilwarna.AmbilWarnaDialog;

public class WidgetConfig extends Activity {
	/**
	 * Index into Widget.updatePeriodsMinutes that clic uses; at 0 it picks the first entry, 60
	 * minutes.
	 */
	int update = 0; // время обновления виджета
	/**
	 * Stays INVALID_APPWIDGET_ID when the launching intent has no extras, and colorPicker then
	 * writes to that id.
	 */
	private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	Context context ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainwiget);
		context = this;
		// flurry
					new FlurryAgent.Builder()
							.withLogEnabled(true)
							.withCaptureUncaughtExceptions(true)
							.withContinueSessionMillis(10000)
							.withLogLevel(Log.VERBOSE)
							.build(this, context.getString(R.string.flurry));

		// Set the result to CANCELED. This will cause the widget host to cancel
		// out of the widget placement if the user presses the back button.
		setResult(RESULT_CANCELED);
		Button btnActPost = (Button) findViewById(R.id.submit);
		btnActPost.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				clic(); // вызываем обработчик нажатия
			}
		});
		// поиск WidgetId у appWidget
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			// Static, so it holds the extras of the most recently opened configuration screen.
			Widget.SuperExtras = extras;
		}

		Button colorpic = (Button) findViewById(R.id.color);
		colorpic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				colorPicker(); // вызываем обработчик нажатия
			}
		});
		
	}

	public void colorPicker() {
		
		
		
		// Starting colour of the picker, written as an opaque ARGB int.
		int mDefaultColor = 0xff023995;
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, mDefaultColor,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						AppWidgetManager appWidgetManager = AppWidgetManager
								.getInstance(getBaseContext());
						RemoteViews views = new RemoteViews(getBaseContext()
								.getPackageName(), R.layout.widget);

						String text;
						double k;

						// Math.random is in [0, 1), so the truncated k is a valid row index; for
						// example, 500 rows and 0.9995 give 499.
						k = Math.random() * PK.world.length;
						text = Widget.GetString((int) k, 1);
						views.setTextViewText(R.id.name, text);
						views.setInt(R.id.name, "setTextColor", color);
						// The tap opens the menu as after the widget's own update, and the colour
						// is kept for the updates to come.
						Intent tap = new Intent(getBaseContext(), Widgetact.class).setData(Uri.parse("t" + mAppWidgetId))
								.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Request code 0 with a per-widget data URI keeps this PendingIntent apart
						// from other widgets' ones, matching how Widget.buildUpdate builds it.
						views.setOnClickPendingIntent(R.id.main_layout, PendingIntent.getActivity(getBaseContext(), 0, tap,
								PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
						// commit writes synchronously, so the colour is stored before the widget
						// is redrawn and before any later periodic update reads it.
						getSharedPreferences(Play.APP_PREFERENCES, MODE_PRIVATE).edit().putInt("WidgetColor" + mAppWidgetId, color).commit();
						appWidgetManager.updateAppWidget(mAppWidgetId, views);
						// flurry
						Map<String, String> params = new HashMap<String, String>();
						params.put("Color", Integer.toString(color));
						
						FlurryAgent.logEvent("WidgetPref", params );
					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
					}
				});

		dialog.show();
	}

	public void clic() {

		Intent intent = getIntent();
		try {
			Bundle extras = intent.getExtras();
			// Read again from the intent instead of the field. If there are no extras, this line
			// throws NullPointerException, and the catch below skips the alarm and the OK result.
			int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);

			// flurry
						Map<String, String> params = new HashMap<String, String>();
						params.put("Minute", Integer.toString(Widget.updatePeriodsMinutes[update]));
						
						FlurryAgent.logEvent("WidgetPref", params );
			
			// The data URI carries the widget id, so each widget gets its own broadcast
			// PendingIntent; Widget.onDeleted builds the same class, action and data to cancel it.
			Intent intentAlarm = new Intent(getApplicationContext(), Widget.class);
			intentAlarm.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intentAlarm.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { mAppWidgetId });
			intentAlarm.setData(Uri.withAppendedPath(
					Uri.parse(Widget.URI_SCHEME + "://widget/id/"),
					String.valueOf(mAppWidgetId)));
			PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
					intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

			AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(
					Context.ALARM_SERVICE);
			long firstTime = SystemClock.elapsedRealtime();
			// With ELAPSED_REALTIME the alarm does not wake the device. At 60 minutes the interval
			// is 60 * 60000 = 3,600,000 ms, and the first update fires one hour from now.
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, firstTime + Widget.updatePeriodsMinutes[update]
					* 60000, Widget.updatePeriodsMinutes[update] * 60000, pendingIntent);

			Intent resultValue = new Intent();
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			// RESULT_OK with the widget id tells the host to keep the widget it is placing.
			setResult(RESULT_OK, resultValue);
		} catch (NullPointerException e) {

		}
		// Runs even after the catch, in which case the activity closes with RESULT_CANCELED.
		finish(); // закрываем активность
	}

	protected void onStop() {
		super.onStop();

	};

	@Override
	public void onStart() {
		super.onStart();

		
		

	}
}

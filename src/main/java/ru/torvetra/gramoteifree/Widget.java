package ru.torvetra.gramoteifree;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.RemoteViews;

/**
 * App widget provider. Each update shows a randomly picked entry from PK.world, and tapping
 * the widget opens Widgetact.
 */
public class Widget extends AppWidgetProvider {

	public String Desc;
	public static Bundle SuperExtras;
	public static String Right;

	public static String URI_SCHEME = "gramotei_widget";
	public Thread PlayThread;
	/**
	 * Update intervals in minutes, chosen by index in WidgetConfig. Each value is multiplied by
	 * 60000 for the alarm, so 180 gives 10,800,000 ms.
	 */
	public static int[] updatePeriodsMinutes = { 60, 180, 360, 720, 1440 };

	public RemoteViews views;

	public RemoteViews buildUpdate(Context context, int appWidgetId) {

		views = new RemoteViews(context.getPackageName(), R.layout.widget);

		String text;
		double k;

		// Truncating the cast keeps the index in 0..length-1. An empty world gives 0, which
		// GetString turns into "".
		k = Math.random() * PK.world.length;
		text = GetString((int) k, 1);
		// Kept static so Widgetact can build its search link from the word on screen.
		Right = text;
		views.setTextViewText(R.id.name, text);
		// The text colour picked in WidgetConfig for this widget, if any.
		SharedPreferences prefs = context.getSharedPreferences(Play.APP_PREFERENCES, Context.MODE_PRIVATE);
		if (prefs.contains("WidgetColor" + appWidgetId))
			views.setInt(R.id.name, "setTextColor", prefs.getInt("WidgetColor" + appWidgetId, 0));
		Intent intent = new Intent(context, Widgetact.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Data named by the widget id makes each widget's intent distinct under Intent equality.
		// Otherwise request code 0 with FLAG_UPDATE_CURRENT would make all widgets share one
		// PendingIntent and overwrite its widget id.
		intent.setData(Uri.parse("t" + appWidgetId));

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		views.setOnClickPendingIntent(R.id.main_layout, pendingIntent);
		return views;

	}

	/**
	 * Returns column s-1 of row i, so s is 1-based, with every byte XORed with 0x12. XOR is its
	 * own inverse, so the same routine also encodes. An out-of-range i or s gives "" instead of
	 * throwing.
	 */
	public static String GetString(int i, int s) {
		String TempSTR;
		try {
			TempSTR = "";
			byte[] mas, mas2;
			mas = PK.world[i][s - 1].getBytes();
			mas2 = new byte[mas.length];

			for (int k = 0; k < mas.length; k++) {
				mas2[k] = (byte) (mas[k] ^ 0x12);
			}

			TempSTR = new String(mas2);

			return TempSTR;
		} catch (ArrayIndexOutOfBoundsException ex) {
			System.out.println("Exeption. Вышло за пределы массива");
			return "";
		}
	}

	@Override
	public void onDeleted(final Context context, final int[] appWidgetIds) {
		// Cancelling runs on a separate thread, so onDeleted returns before the alarms are gone.
		Thread t = new Thread(new Runnable() {
			// метод run() вызывается на запущенном потоке при старте метода
			// start()
			public void run() {

				for (int i = 0; i < appWidgetIds.length; i++) {
					// отменяем периодическое обновление этого виджета
					Intent intent = new Intent(context, Widget.class);
					intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetIds[i] });
					// Class, action and data must match the intent built in WidgetConfig.clic so that
					// cancel finds the same PendingIntent. Extras do not take part in that match.
					intent.setData(Uri.withAppendedPath(Uri.parse(URI_SCHEME + "://widget/id/"),
							String.valueOf(appWidgetIds[i])));
					PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
							PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

					AlarmManager alarmManager = (AlarmManager) context
							.getSystemService(Context.ALARM_SERVICE);
					alarmManager.cancel(pendingIntent);
				}
			}
		});
		t.start();
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager,
			final int[] ids) {

		Thread t = new Thread(new Runnable() {
			// метод run() вызывается на запущенном потоке при старте метода
			// start()
			public void run() {

				for (int i = 0; i < ids.length; i++) {
					appWidgetManager.updateAppWidget(ids[i], buildUpdate(context, ids[i]));
				}
			}
		});
		t.start();

		super.onUpdate(context, appWidgetManager, ids);
	}

}

/*
 * Shows a menu for the widget that was tapped, as a dialog over a window with no title. The dialog
 * lists five rows drawn by WidgetMySimpleArrayAdapter, and the row index picks the action. Row 0
 * searches the web for Widget.Right. Row 1 redraws the widget with a new random entry. Row 2 opens
 * one of two apps or a store page. Row 3 opens WidgetConfig, and row 4 opens a link. Choosing a
 * row, cancelling or pressing back all finish the activity.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;

public class Widgetact extends Activity {
	final int DIALOG_EXIT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.actwiget);

		// flurry
		new FlurryAgent.Builder().withLogEnabled(true)
				.withCaptureUncaughtExceptions(true).withContinueSessionMillis(10000)
				.withLogLevel(Log.VERBOSE)
				.build(this, getString(R.string.flurry));

		// СТАТИСТИКА

		FlurryAgent.logEvent("WidgetMenu");

		// создаем билдер обычным методом...
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// ... но перед созданием выводим его на экран методом show()
		builder.setTitle("      " + getString(R.string.app_namew));
		// Returns false, so the dialog still does its own key handling after the activity is
		// closed here.
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					finish();
				}

				if (event.getAction() == KeyEvent.KEYCODE_BACK) {
					dialog.cancel();
					finish();
				}

				return false;
			}

		});
		// Covers cancels that do not pass through the key listener, such as a touch outside the
		// dialog.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		// The order must match the icon positions in WidgetMySimpleArrayAdapter and the which
		// values tested below.
		final String[] values = new String[] { getString(R.string.tolk),
				getString(R.string.next), getString(R.string.play_gramo),
				getString(R.string.pref), getString(R.string.vk) };

		WidgetMySimpleArrayAdapter adapter = new WidgetMySimpleArrayAdapter(this, values);

		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				try {

					if (which == 3) {
						FlurryAgent.logEvent("WidgetGoPref");
						Intent preferencesActivity = new Intent(Widgetact.this,
								WidgetConfig.class);
						// Passes on the widget id extras, so WidgetConfig configures the widget
						// that was tapped.
						preferencesActivity.putExtras(getIntent().getExtras());
						startActivity(preferencesActivity);
					}

					if (which == 0) {
						FlurryAgent.logEvent("WidgetGoYan");
						// Widget.Right is static and holds the last entry shown by any widget, so
						// with several widgets the query uses whichever was drawn last.
						Uri address = Uri.parse(getString(R.string.yandex) + Widget.Right + " "
								+ getString(R.string.yandex2));
						Intent open_browser = new Intent(Intent.ACTION_VIEW, address)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(open_browser);
					}

					if (which == 4) {
						FlurryAgent.logEvent("WidgetGoVk");
						Uri address = Uri.parse(getString(R.string.govk));
						Intent open_browser = new Intent(Intent.ACTION_VIEW, address)
								.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(open_browser);
					}

					if (which == 1) {
						FlurryAgent.logEvent("WidgetGoNext");
						String text;
						double k;
						Bundle extras = getIntent().getExtras();
						if (extras != null) {

							int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
									AppWidgetManager.INVALID_APPWIDGET_ID);

							AppWidgetManager appWidgetManager = AppWidgetManager
									.getInstance(getBaseContext());
							RemoteViews views = new RemoteViews(getBaseContext().getPackageName(),
									R.layout.widget);

							k = Math.random() * PK.world.length;
							text = Widget.GetString((int) k, 1);
							views.setTextViewText(R.id.name, text);
							Widget.Right = text;
							// Reuses this activity's own intent, so tapping the redrawn widget
							// opens this menu again for the same widget id.
							views.setOnClickPendingIntent(R.id.main_layout, PendingIntent.getActivity(getBaseContext(), 0,
									getIntent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
							appWidgetManager.updateAppWidget(mAppWidgetId, views);
						}
					}

					if (which == 2) {
						FlurryAgent.logEvent("WidgetGoPlay");
						PackageManager packman;
						String packName = getString(R.string.gopaid);
						packman = getPackageManager();

						// Returns null when the package has no launchable activity, which sends
						// control to the second package and then to the store page.
						Intent temp = packman.getLaunchIntentForPackage(packName);
						if (temp == null) {
							packName = getString(R.string.gofree);
							packman = getPackageManager();

							temp = packman.getLaunchIntentForPackage(packName);
							if (temp == null) {
								// A market URI is opened by whatever store app handles that
								// scheme.
								Uri address = Uri.parse("market://details?id="
										+ getString(R.string.gofree));
								Intent open_browser = new Intent(Intent.ACTION_VIEW, address)
										.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(open_browser);
							} else {
								startActivity(temp);
							}

						} else {

							startActivity(temp);
						}

					}

				} catch (Exception ex) {
				}

				// Runs after any choice, including one that threw an exception swallowed by the
				// catch above, so the menu never stays open.
				finish();
			}

		});
		builder.show();

	}

	protected void onStop() {
		super.onStop();

	};

	@Override
	public void onStart() {
		super.onStart();

	}

	public static Bundle Extras;
}

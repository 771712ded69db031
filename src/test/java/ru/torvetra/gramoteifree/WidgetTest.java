package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPackageManager;

/** Home-screen widget: provider update, its tap menu (Widgetact) and its configuration screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	private Application app;
	private AppWidgetManager awm;
	private ShadowAppWidgetManager shadowAwm;
	private final Set<String> words = new HashSet<String>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		awm = AppWidgetManager.getInstance(app);
		shadowAwm = shadowOf(awm);
		Widget.Right = null;
		for (int i = 0; i < PK.world.length; i++) {
			words.add(Widget.GetString(i, 1));
		}
	}

	/** The word the widget shows; the provider fills it on its own thread, so wait for it. */
	private String shown(int id, String old) throws InterruptedException {
		TextView name = (TextView) shadowAwm.getViewFor(id).findViewById(R.id.name);
		for (int t = 0; t < 300 && name.getText().toString().equals(old); t++) {
			Thread.sleep(10);
		}
		return name.getText().toString();
	}

	/** Taps the widget; returns what its PendingIntent starts. */
	private Intent tap(int id) throws InterruptedException {
		Intent started = null;
		// The update thread sets the word before the tap's PendingIntent: wait for both.
		for (int t = 0; t < 300 && started == null; t++) {
			shadowAwm.getViewFor(id).findViewById(R.id.main_layout).performClick();
			started = shadowOf(app).getNextStartedActivity();
			if (started == null) Thread.sleep(10);
		}
		return started;
	}

	/** Opens the menu as the widget's tap does and picks an item. */
	private Activity menu(Intent tap, int item) {
		Activity a = Robolectric.buildActivity(Widgetact.class, tap).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(5, dialog.getListView().getAdapter().getCount());
		shadowOf(dialog).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
		return a;
	}

	// Every placed widget shows a decoded word; its tap opens Widgetact for that widget.
	@Test
	public void updateShowsWordsAndTapOpensMenu() throws Exception {
		int[] ids = shadowAwm.createWidgets(Widget.class, R.layout.widget, 2);
		for (int id : ids) {
			assertTrue(words.contains(shown(id, "")));
		}
		assertTrue(words.contains(Widget.Right));

		// one update of both widgets, as the home screen sends it: each tap keeps its own widget id
		for (int round = 0; round < 10; round++) {
			for (int id : ids) ((TextView) shadowAwm.getViewFor(id).findViewById(R.id.name)).setText("");
			app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, Widget.class)
					.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
			shadowOf(Looper.getMainLooper()).idle();
			for (int id : ids) {
				assertTrue(words.contains(shown(id, "")));
				Intent tap = tap(id);
				assertEquals(Widgetact.class.getName(), tap.getComponent().getClassName());
				assertEquals(id, tap.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
			}
		}
	}

	// Each menu choice does its work and closes the menu.
	@Test
	public void menuChoices() throws Exception {
		int id = shadowAwm.createWidget(Widget.class, R.layout.widget);
		String first = shown(id, "");
		Intent tap = tap(id);

		Activity a = menu(tap, 0);
		Intent look = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, look.getAction());
		assertEquals(Uri.parse(app.getString(R.string.yandex) + first + " " + app.getString(R.string.yandex2)),
				look.getData());

		shadowAwm.setAlwaysRecreateViewsDuringUpdate(true); // the home screen lays the widget out afresh
		menu(tap, 1);
		String next = shown(id, "");
		assertEquals(Widget.Right, next);
		assertTrue(words.contains(next));
		assertNotNull(tap(id)); // the new word still opens the menu
		shadowAwm.setAlwaysRecreateViewsDuringUpdate(false);

		// Play: the paid edition if installed, else the free one (this app), else its store page.
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		assertEquals(new ComponentName(app, StartScreen.class), shadowOf(menu(tap, 2)).getNextStartedActivity().getComponent());
		ComponentName paid = new ComponentName(app.getString(R.string.gopaid), "Start");
		pm.addActivityIfNotPresent(paid);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(paid, launcher);
		assertEquals(paid, shadowOf(menu(tap, 2)).getNextStartedActivity().getComponent());
		pm.clearIntentFilterForActivity(paid);
		pm.clearIntentFilterForActivity(new ComponentName(app, StartScreen.class));
		Intent store = shadowOf(menu(tap, 2)).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=" + app.getString(R.string.gofree)), store.getData());

		a = menu(tap, 3);
		Intent pref = shadowOf(a).getNextStartedActivity();
		assertEquals(WidgetConfig.class.getName(), pref.getComponent().getClassName());
		assertEquals(id, pref.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));

		a = menu(tap, 4);
		assertEquals(Uri.parse(app.getString(R.string.govk)), shadowOf(a).getNextStartedActivity().getData());
	}

	// Colour OK recolours the word, Submit schedules the update alarm and returns the id;
	// the alarm updates the widget; deleting the widget cancels the alarm.
	@Test
	public void configRecoloursSchedulesAndDeleteCancels() throws Exception {
		int id = shadowAwm.createWidget(Widget.class, R.layout.widget);
		shown(id, "");
		Intent host = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
		WidgetConfig c = Robolectric.buildActivity(WidgetConfig.class, host).setup().get();

		c.findViewById(R.id.color).performClick();
		AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
		View hue = picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_viewHue);
		long now = SystemClock.uptimeMillis();
		hue.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, hue.getHeight() / 2f, 0));
		int picked = ((ColorDrawable) picker.findViewById(yuku.ambilwarna.R.id.ambilwarna_newColor).getBackground()).getColor();
		assertNotEquals(0xff023995, picked);
		shadowAwm.setAlwaysRecreateViewsDuringUpdate(true); // the home screen lays the widget out afresh
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		TextView name = (TextView) shadowAwm.getViewFor(id).findViewById(R.id.name);
		assertEquals(picked, name.getCurrentTextColor());
		assertTrue(words.contains(name.getText().toString()));
		assertNotNull(tap(id)); // the recoloured widget still opens the menu
		shadowAwm.setAlwaysRecreateViewsDuringUpdate(false);

		c.findViewById(R.id.submit).performClick();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.type);
		assertEquals(60 * 60000L, alarm.interval);
		Intent update = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, update.getAction());
		assertEquals(id, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)[0]);
		// The alarm reaches the widget, which shows a word again.
		name.setText("");
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(words.contains(shown(id, "")));
		shadowAwm.reconstructWidgetViewAsIfPhoneWasRotated(id); // laid out afresh from the alarm's update
		name = (TextView) shadowAwm.getViewFor(id).findViewById(R.id.name);
		assertEquals(picked, name.getCurrentTextColor()); // the picked colour stays
		assertEquals(Activity.RESULT_OK, shadowOf(c).getResultCode());
		assertEquals(id, shadowOf(c).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertTrue(c.isFinishing());

		shadowAwm.getAppWidgetProviderFor(id).onReceive(app,
				new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
		for (int t = 0; t < 300 && !alarms.getScheduledAlarms().isEmpty(); t++) {
			Thread.sleep(10);
		}
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	// Error path: started without extras, Submit schedules nothing and cancels placement.
	@Test
	public void configWithoutExtrasCancels() {
		WidgetConfig c = Robolectric.buildActivity(WidgetConfig.class).setup().get();
		c.findViewById(R.id.submit).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(c).getResultCode());
		assertTrue(c.isFinishing());
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}
}

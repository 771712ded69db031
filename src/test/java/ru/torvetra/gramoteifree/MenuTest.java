/*
 * Checks the launcher's menu under Robolectric: the name prompt, choosing a mode and level, the
 * share chooser, the locked mistakes item, and how Music starts, pauses and replaces tracks as the
 * menu and Play pass through their lifecycles. Each test starts from a new StartScreen whose
 * create records a BuyLaunch intent, and that intent is taken off first, so later checks of
 * started activities see only what the clicks record. Clicks are followed by idling the main
 * looper so that posted dialog and click work has run. Music's state is static and shared across
 * activities, which the last test relies on when Play pauses and resumes the menu's track.
 */
package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The menu as the launcher StartScreen shows it: name, mode and level, share, mistakes, music. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	private ActivityController<StartScreen> menu;
	private StartScreen a;
	private SharedPreferences prefs;

	@Before
	public void startMenu() {
		// Clears the no-ads flag so that no earlier test changes what the menu shows.
		StartScreen.bbrek = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // Music.play's task runs in place
		menu = Robolectric.buildActivity(StartScreen.class).setup();
		a = menu.get();
		prefs = a.getSharedPreferences("mysettings", 0);
		shadowOf(a).getNextStartedActivity(); // BuyLaunch, started on every create
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		// Idles after the click so that dialogs shown by posted work are in place.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void enterName(String text) {
		click(R.id.name);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.name_for_score), shadowOf(d).getTitle().toString());
		((EditText) shadowOf(d).getView()).setText(text);
		// The prompt's view is the EditText itself, and the positive button saves its text.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void nameIsCutToElevenAndEmptyShowsPromptAgain() {
		Button name = a.findViewById(R.id.name);
		// The 19-letter name is cut to its first 11 letters, both in the preferences and on the
		// button.
		enterName("Константинопольский");
		assertEquals("Константино", prefs.getString("Name", null));
		assertEquals("Константино", name.getText().toString());

		// An empty name is stored as empty, and the button shows the prompt text instead.
		enterName("");
		assertEquals("", prefs.getString("Name", null));
		assertEquals("Введите имя", name.getText().toString());
	}

	@Test
	public void modeIsStoredAndOnlyFirstLevelStartsPlay() {
		// The mode is written under Game as the string "true" or "false" before the level dialog
		// opens.
		click(R.id.classic);
		assertEquals("true", prefs.getString("Game", null));
		AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Выберите сложность", shadowOf(levels).getTitle().toString());
		assertEquals(4, shadowOf(levels).getItems().length);
		// Levels 1 to 3 are stored, but each one only toasts the full-version notice and starts
		// nothing.
		for (int i = 1; i < 4; i++) {
			shadowOf(levels).clickOnItem(i);
			assertEquals(i, prefs.getInt("level", -1));
			assertEquals("Уровни доступны только в полной версии, в этой версии доступен только \"Общий\"",
					ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(a).getNextStartedActivity());
		}

		// memory writes "false", and level 0 starts Play and closes the dialog.
		click(R.id.memory);
		assertEquals("false", prefs.getString("Game", null));
		levels = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(levels).clickOnItem(0);
		assertEquals(0, prefs.getInt("level", -1));
		assertEquals(Play.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertFalse(levels.isShowing());
	}

	@Test
	public void shareOpensChooserAndMistakesNeedFullVersion() {
		// Share wraps an ACTION_SEND plain-text intent in a chooser with its own title.
		click(R.id.sharetext);
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Поделиться ссылкой на игру", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Мне понравилась игра\nГрамотей"));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=ru.torvetra.gramoteifree"));

		// In this version the mistakes button only shows a toast.
		click(R.id.butOsh);
		assertEquals("Этот пункт меню доступен только в полной версии", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void menuPlaysLoopingTrackWhichStopsUnlessLeftWithBack() {
		List<MediaPlayer> players = new ArrayList<>();
		// Every data source reports a duration of 100 ms and no preparation delay, so each player
		// can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		// Records each player as it is created.
		ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));

		// The listener was set after setup, so only the player made by this resume is counted.
		menu.pause().resume(); // the track starts on resume
		assertEquals(1, players.size());
		MediaPlayer track = players.get(0);
		assertTrue(track.isLooping());
		assertEquals(State.STARTED, shadowOf(track).getState());

		menu.pause(); // left other than with Back, e.g. Home
		// Pausing releases the player, leaving it in END.
		assertEquals(State.END, shadowOf(track).getState());

		// Resuming creates a new player, the second one in the list.
		menu.resume();
		track = players.get(1);
		assertEquals(State.STARTED, shadowOf(track).getState());

		// Play pauses the running track with itself and resumes it.
		prefs.edit().putString("Game", "true").putInt("level", 0).commit();
		ActivityController<Play> play = Robolectric.buildActivity(Play.class).setup();
		// Creating Play while the menu's track runs leaves that track playing.
		assertEquals(State.STARTED, shadowOf(track).getState());
		// Play's pause and resume pause and restart the same player.
		play.pause();
		assertEquals(State.PAUSED, shadowOf(track).getState());
		play.resume();
		assertEquals(State.STARTED, shadowOf(track).getState());

		// After Back the menu finishes, and its pause keeps the track playing.
		a.onBackPressed();
		menu.pause();
		assertTrue(a.isFinishing());
		assertEquals(State.STARTED, shadowOf(track).getState());

		// a one-shot track, then a sound resource, each takes the place of the one playing
		Music.playNoLooping("/sdcard/a.mp3");
		// The one-shot player is the last one created, and the looping track was released before
		// it started.
		MediaPlayer one = players.get(players.size() - 1);
		assertEquals(State.END, shadowOf(track).getState());
		assertEquals(State.STARTED, shadowOf(one).getState());
		// A sound resource likewise releases the one-shot player and starts a new one.
		Music.playRes(a, R.raw.plus);
		assertEquals(State.END, shadowOf(one).getState());
		assertEquals(State.STARTED, shadowOf(players.get(players.size() - 1)).getState());
		// Stops the last player so that none is left running for the next test, since Music's
		// state is static.
		Music.stop();
	}
}

/*
 * Plays the classic mode through its own UI under Robolectric: Play hosts the Memory view,
 * questions are read through Memory's accessibility node provider, and answers are given as touch
 * events sent to the window. Memory's Finish and FinishFlag change while the test sleeps, so the
 * helpers poll them with short waits and then draw a frame, because answers are booked and the
 * results dialog opens while drawing. Shared state lives in statics such as Play.M, Play.next,
 * Play.reiting and StartScreen.bbrek, and in the "mysettings" preferences, all reset before each
 * test. The tests cover scoring and sounds, the results dialog and mistakes list, quitting, the
 * house ad, signed-in submission and a restored two-player game.
 */
package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeProvider;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The classic game (Play hosting Memory) played through its own taps, from start to results. */
@RunWith(RobolectricTestRunner.class)
public class ClassicGameTest {
	/**
	 * Static, so the public static helper answer and the other helpers can use them without an
	 * instance.
	 */
	static Context ctx;
	static SharedPreferences prefs;
	/** Right spelling of the question answered last. */
	static String lastRight;

	@Before
	public void reset() {
		ctx = RuntimeEnvironment.getApplication();
		prefs = ctx.getSharedPreferences("mysettings", 0);
		// a device has an id; the game's counters are keyed with it
		Settings.Secure.putString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
		// Clears the system property so that no test inherits a player id set by another.
		System.clearProperty("games.player.id");
		StartScreen.bbrek = false;
		// Play.M and Play.M2 are static; clearing them ensures Play.M read after startClassic
		// belongs to the new game.
		Play.M = null;
		Play.M2 = null;
		Play.next = Play.nextOpenLevel = false;
		// The rating starts at 0, which the signed-in test relies on when it expects a score of 20
		// plus the earlier 0.
		Play.reiting = 0;
	}

	/** Starts Play as the menu does (classic, level 0) with the shortest pause between questions. */
	static ActivityController<Play> startClassic() {
		// Game "true" is the classic mode and level 0 the open level, as the menu writes them;
		// commit is synchronous, so Play reads both values at once.
		prefs.edit().putString("Game", "true").putInt("level", 0).commit();
		// The speed setting lives in the default preferences, not in mysettings, and entry 0 of
		// the speed array is used.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString("speed", ctx.getResources().getStringArray(R.array.speed)[0]).commit();
		return Robolectric.buildActivity(Play.class, new Intent(ctx, Play.class)).setup();
	}

	/** One frame of the view; returns the texts it drew. */
	static List<String> frame(View v) {
		// Idles first so that posted invalidations and dialogs are in place before the view is
		// drawn.
		shadowOf(Looper.getMainLooper()).idle();
		// The bitmap takes the laid-out size, and createBitmap throws if either side is 0, so the
		// view must be laid out first.
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		List<String> texts = new ArrayList<>();
		// Robolectric's shadow canvas records each drawText call, and their texts are collected in
		// the order they were drawn.
		for (int i = 0; i < shadowOf(c).getTextHistoryCount(); i++) texts.add(shadowOf(c).getDrawnTextEvent(i).text);
		return texts;
	}

	/** Waits for the next question, taps the right option or a wrong one; returns the PK.world row asked. */
	public static int answer(Memory m, boolean right) throws InterruptedException {
		// Finish is true between questions; the loop waits at most 500 times 10 ms, about 5 s, and
		// then goes on anyway.
		for (int i = 0; i < 500 && m.Finish; i++) Thread.sleep(10);
		frame(m);
		// Virtual views 1 to 4 of the provider are the four answer options, and their texts are
		// the spellings shown.
		AccessibilityNodeProvider p = m.getAccessibilityNodeProvider();
		List<String> shown = new ArrayList<>();
		for (int r = 1; r <= 4; r++) shown.add(p.createAccessibilityNodeInfo(r).getText().toString());
		int word = -1;
		// Each PK.world row's four spellings are matched against the options, and a row that
		// shares a cell with a PK.Rus row is replaced by that whole row, so the comparison uses
		// the texts the screen shows; the set comparison ignores order, and column 0 of the match
		// is the right spelling.
		for (int i = 0; i < PK.world.length; i++) {
			List<String> row = new ArrayList<>();
			for (int c = 1; c <= 4; c++) row.add(Widget.GetString(i, c));
			for (String[] rus : PK.Rus)
				for (int c = 0; c < 4; c++) if (rus[c].equals(row.get(c))) row = Arrays.asList(rus);
			if (new HashSet<>(row).equals(new HashSet<>(shown))) { word = i; lastRight = row.get(0); }
		}
		assertTrue("options of one PK.world row: " + shown, word >= 0);
		// indexOf gives 0 to 3, so r becomes the option's virtual view id, 1 to 4.
		int r = shown.indexOf(lastRight) + 1;
		// A wrong tap takes the next option, wrapping around: r = 2 gives 3, and r = 4 gives 4 % 4
		// + 1 = 1.
		if (!right) r = r % 4 + 1;
		Rect b = new Rect();
		p.createAccessibilityNodeInfo(r).getBoundsInParent(b);
		tap(m, b.centerX(), b.centerY());
		// The tap must land on an option only, because a house-ad link would show up as a recorded
		// activity start.
		assertNull("no house-ad link opened", started((android.app.Activity) m.getContext()));
		frame(m); // the answer is booked when it is drawn
		return word;
	}

	/** A finger's tap at (x, y) of the view, given to the activity's window as Android gives it. */
	static void tap(View v, float x, float y) {
		int[] at = new int[2];
		// The bounds are in the view's own coordinates, and the window offset turns them into the
		// decor view's coordinates, where the event is routed by position.
		v.getLocationInWindow(at);
		View window = ((android.app.Activity) v.getContext()).getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		// DOWN and UP share one timestamp, so the tap has no length, and the meta state is 0.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x + at[0], y + at[1], 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x + at[0], y + at[1], 0));
		shadowOf(Looper.getMainLooper()).idle(); // a click is posted on the finger's release
	}

	/** Waits for the end of the game and draws it: the results dialog opens. */
	static Dialog results(Memory m) throws InterruptedException {
		// FinishFlag marks the end of the game, with the same 5 s limit as answer.
		for (int i = 0; i < 500 && !m.FinishFlag; i++) Thread.sleep(10);
		frame(m);
		return ShadowDialog.getLatestDialog();
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	static String started(android.app.Activity a) {
		// Takes the next recorded start and so consumes it; the helper returns null when none is
		// left.
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	@Test
	public void classicGameScoresTapsAndKeepsMistakes() throws Exception {
		ActivityController<Play> c = startClassic();
		Memory m = Play.M;
		// Music.soundPool is static, and its shadow records every resource it plays.
		ShadowSoundPool sounds = shadowOf(Music.soundPool);
		// The first answer is wrong, so the minus sound plays and the plus sound does not; the row
		// asked is kept so it can be checked later as a stored mistake.
		int missed = answer(m, false);
		assertTrue(sounds.wasResourcePlayed(R.raw.minus));
		assertFalse(sounds.wasResourcePlayed(R.raw.plus));
		// Clears the record so the plus check below sees only the second answer.
		sounds.clearPlayed();
		answer(m, true);
		assertTrue(sounds.wasResourcePlayed(R.raw.plus));
		// Score counts right answers: one after a wrong answer and then a right one.
		assertEquals(1, m.Score);
		// Rounds 2 to 19 are right, which makes 19 right out of 20.
		for (int i = 2; i < 20; i++) answer(m, true);
		Dialog d = results(m);
		assertEquals("Правильных ответов: 19 из 20", text(d, R.id.message));
		assertTrue(frame(m).contains(ctx.getString(R.string.m2))); // the mark for 19 of 20

		d.findViewById(R.id.button2).performClick(); // back to the menu
		assertTrue(c.get().isFinishing());
		// Leaving the results screen goes through Ads.
		assertEquals(Ads.class.getName(), started(c.get()));
		c.pause();
		// The mistake is written by the time the activity pauses, under LISTOSH0 followed by the
		// row of the missed word.
		assertTrue(prefs.getBoolean("LISTOSH0 " + missed, false));
	}

	@Test
	public void resultDialogShowsMistakesLookupAndPlaysAgain() throws Exception {
		ActivityController<Play> c = startClassic();
		Memory m = Play.M;
		answer(m, false);
		// The right spelling of the first, wrong, answer is the word that should head the mistakes
		// list.
		String word = lastRight;
		// Rounds 1 and 2 are wrong too and rounds 3 to 19 right, so the total is 17 of 20.
		for (int i = 1; i < 20; i++) answer(m, i >= 3);
		Dialog d = results(m);
		assertEquals("Правильных ответов: 17 из 20", text(d, R.id.message));
		assertEquals("Играть еще раз", text(d, R.id.button1)); // below 90 %: no next level
		// In the signed-in test, 20 of 20 writes Kuzia1, while 17 of 20 leaves it absent.
		assertFalse(prefs.contains("Kuzia1"));

		// button3 opens the list of missed words, and clicking a word opens its look-up page.
		d.findViewById(R.id.button3).performClick();
		AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(word, shadowOf(list).getItems()[0].toString());
		shadowOf(list).clickOnItem(0);
		AlertDialog web = ShadowAlertDialog.getLatestAlertDialog();
		// Child 1 of the page dialog's view is the WebView.
		WebView wv = (WebView) ((ViewGroup) shadowOf(web).getView()).getChildAt(1);
		// The look-up URL is the yandex string, then the word, a space and the yandex2 string.
		assertEquals(ctx.getString(R.string.yandex) + word + " " + ctx.getString(R.string.yandex2), shadowOf(wv).getLastLoadedUrl());
		assertTrue(shadowOf(wv).getWebViewClient() instanceof AppWebViewClients);
		web.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		list.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(web.isShowing());
		// Closing the page and then the list with their neutral buttons brings back a new results
		// dialog, not the first one.
		Dialog again = ShadowDialog.getLatestDialog();
		assertNotSame(d, again);
		assertTrue(again.isShowing());

		// button1 here plays again: it sets Play.next and leaves through Ads.
		again.findViewById(R.id.button1).performClick();
		assertTrue(Play.next);
		assertTrue(c.get().isFinishing());
		assertEquals(Ads.class.getName(), started(c.get())); // 20 rounds and no interstitial to show
		// the next game starts before the old screen is destroyed; the new one keeps its storage
		Robolectric.buildActivity(Play.class, new Intent(ctx, Play.class)).setup();
		c.destroy();
		// A value written after the old screen's destroy must still read back.
		Play.Put("True", 7);
		assertEquals(7, Play.Get("True"));

		// the mistakes review with fewer than eight questions restarts at once
		prefs.edit().putBoolean("LISTOSH0 3", true).commit();
		ActivityController<RabNadOsh> r = Robolectric.buildActivity(RabNadOsh.class, new Intent(ctx, RabNadOsh.class)).setup();
		RabNadOshView v = RabNadOsh.RV;
		// RabNadOshView uses the same Finish and FinishFlag polling as Memory.
		for (int i = 0; i < 500 && v.Finish; i++) Thread.sleep(10);
		frame(v);
		tap(v, v.getWidth() / 2, v.getHeight() / 3 + v.size);
		for (int i = 0; i < 500 && !v.FinishFlag; i++) Thread.sleep(10);
		frame(v);
		// button1 of its results dialog restarts it: RabNadOsh finishes and records a start of
		// itself.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertTrue(r.get().isFinishing());
		assertEquals(RabNadOsh.class.getName(), started(r.get()));
	}

	@Test
	public void backAsksToQuitAndAfterFiveRoundsShowsAds() throws Exception {
		ActivityController<Play> c = startClassic();
		frame(Play.M);
		// Back asks for confirmation with the realy_quit title, and the positive button confirms.
		c.get().onBackPressed();
		AlertDialog q = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ctx.getString(R.string.realy_quit), shadowOf(q).getTitle().toString());
		q.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
		assertNull(started(c.get())); // under five rounds no interstitial path

		// In a second game, five right answers reach the number of rounds after which quitting
		// goes through Ads.
		c = startClassic();
		for (int i = 0; i < 5; i++) answer(Play.M, true);
		// The counters are read before quitting so that the increments can be compared.
		int right = Play.Get("True"), wrong = Play.Get("False");
		c.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(c.get().isFinishing());
		assertEquals(Ads.class.getName(), started(c.get()));
		// signed in: the quit path books 5 right and 20-1-5 wrong, then Ach books 5 right and 20-5 wrong
		assertEquals(right + 10, Play.Get("True"));
		assertEquals(wrong + 29, Play.Get("False"));
		// ListMasTrue holds numbers separated by spaces, and 13 are expected.
		assertEquals(13, Play.GetString("ListMasTrue").trim().split(" ").length); // a count per level
	}

	@Test
	public void houseAdWhenBannerFindsNoAdOpensItsLink() {
		ActivityController<Play> c = startClassic();
		shadowOf(Looper.getMainLooper()).idle(); // the banner answers "no fill"
		// The first child of the activity's content is the game layout, and its ImageView child is
		// the house ad.
		ViewGroup layout = (ViewGroup) ((ViewGroup) c.get().findViewById(android.R.id.content)).getChildAt(0);
		ImageView rek = null;
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i) instanceof ImageView) rek = (ImageView) layout.getChildAt(i);
		// The ten house images, indexed in step with PK.RekUrlMas, so the index k of the image
		// shown picks the expected link.
		int[] images = { R.drawable.r1, R.drawable.r3, R.drawable.r6, R.drawable.r7, R.drawable.r9,
				R.drawable.r11, R.drawable.r12, R.drawable.r13, R.drawable.r14, R.drawable.r15 };
		// getCreatedFromResId gives the resource the bitmap was decoded from, and the loop finds
		// its index among the images.
		int shown = shadowOf(((BitmapDrawable) rek.getDrawable()).getBitmap()).getCreatedFromResId();
		int k = 0;
		while (images[k] != shown) k++;
		// the house image lies in the banner slot at the bottom, clear of the options
		Rect slot = new Rect(rek.getLeft(), rek.getTop(), rek.getRight(), rek.getBottom());
		assertEquals(layout.getHeight(), slot.bottom);
		frame(Play.M);
		// None of the four option bounds may cross the image's rectangle.
		for (int r = 1; r <= 4; r++) {
			Rect b = new Rect();
			Play.M.getAccessibilityNodeProvider().createAccessibilityNodeInfo(r).getBoundsInParent(b);
			assertFalse("option " + r + " under the house image", Rect.intersects(slot, b));
		}
		// Tapping the middle of the image must record an ACTION_VIEW for the link at index k.
		tap(rek, rek.getWidth() / 2, rek.getHeight() / 2);
		Intent link = shadowOf(c.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(PK.RekUrlMas[k], link.getDataString());
	}

	@Test
	public void signedInEndOfGameSubmitsAndKeepsLevelProgress() throws Exception {
		startClassic();
		Memory m = Play.M;
		for (int i = 0; i < 20; i++) answer(m, true);
		results(m);
		// Lets the posted submissions finish before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The test reads scores and achievements from the play_games preferences, keyed by player
		// and id.
		SharedPreferences games = ctx.getSharedPreferences("play_games", 0);
		assertEquals(20, games.getLong("score/player1/CgkI8OG36uYREAIQAQ", -1)); // rating: score + earlier 0
		assertEquals(PK.world.length, games.getLong("score/player1/CgkI8OG36uYREAIQAg", -1)); // words known
		assertTrue(games.getBoolean("achievement/player1/CgkI8OG36uYREAIQBQ", false)); // 90 % game
		assertTrue(games.getBoolean("achievement/player1/CgkI8OG36uYREAIQJQ", false)); // 90 % of level 0
		assertEquals("true", prefs.getString("Kuzia1", null));
		// ListTrue0 has one character per PK.world row, and after this game every one of them is
		// expected to be '1'; new char[n] is all '\0', so the replace yields n ones.
		assertEquals(new String(new char[PK.world.length]).replace('\0', '1'), Play.GetString("ListTrue0"));
		// ListMasTrue is expected to start with the known count for level 0 and then 0.
		assertTrue(Play.GetString("ListMasTrue").startsWith(PK.world.length + " 0 "));
	}

	@Test
	public void twoPlayerGameAfterRestoredFinishedOneBuildsItsWordTable() {
		// Game "false" chooses the other mode, at level 3.
		prefs.edit().putString("Game", "false").putInt("level", 3).commit();
		ActivityController<Play> c = Robolectric.buildActivity(Play.class, new Intent(ctx, Play.class)).setup();
		// The flag is static, so it is still set when the recreated Play restores.
		Memory2.MegaFinishFlag = true; // the two-player game has ended
		c.recreate(); // saved and restored
		// After that restore StartStart is true, and the next fresh Play clears it and gives M2
		// the PK.worldC table itself, since assertSame checks identity.
		assertTrue(Play.StartStart);
		Robolectric.buildActivity(Play.class, new Intent(ctx, Play.class)).setup();
		assertFalse(Play.StartStart);
		assertSame(PK.worldC, Play.M2.WOW);
	}
}

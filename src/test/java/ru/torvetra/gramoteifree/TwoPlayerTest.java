package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

/** Two players on one device: Play hosting Memory2 (Game "false"). */
@RunWith(RobolectricTestRunner.class)
public class TwoPlayerTest {

	private Memory2 v;
	private ShadowCanvas shown;

	@Before
	public void setUp() {
		Play.StartStart = false;
		Context ctx = RuntimeEnvironment.getApplication();
		// the quickest pace (entry 0 gives one second between questions)
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString("speed", ctx.getResources().getStringArray(R.array.speed)[0]).commit();
		ctx.getSharedPreferences("mysettings", 0).edit().putString("Game", "false").commit();
	}

	private void start() throws InterruptedException {
		Robolectric.buildActivity(Play.class).setup();
		v = Play.M2;
		nextQuestion();
	}

	/** Waits for the view's question thread, then draws a frame as Android does after invalidate. */
	private void nextQuestion() throws InterruptedException {
		Thread t = v.PlayThread;
		if (t != null) t.join(10000);
		for (int i = 0; v.Finish && i < 1000; i++) Thread.sleep(5);
		frame();
	}

	private void frame() {
		shadowOf(Looper.getMainLooper()).idle();
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		shown = shadowOf(c);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the option drawn with this text, a little above its baseline. */
	private void tap(String text) {
		for (int i = 0; i < shown.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent e = shown.getDrawnTextEvent(i);
			if (e.text.equals(text)) {
				ClassicGameTest.tap(v, e.x + 5, e.y - 10);
				frame();
				return;
			}
		}
		throw new AssertionError("not shown: " + text);
	}

	private boolean drawn(String text) {
		for (int i = 0; i < shown.getTextHistoryCount(); i++)
			if (shown.getDrawnTextEvent(i).text.equals(text)) return true;
		return false;
	}

	private String wrong() {
		for (String s : new String[] { v.Str1, v.Str2, v.Str3, v.Str4 })
			if (!s.equals(v.StrRight)) return s;
		throw new AssertionError();
	}

	@Test
	public void bothPlayersAreScoredAndTheEndShowsBothResults() throws Exception {
		start();
		for (int r = 0; r < 20; r++) {
			if (r > 0) nextQuestion();
			assertTrue(drawn(v.getResources().getString(R.string.player_1)));
			tap(v.StrRight);
			// player 1 has answered: the prompt turns to player 2
			assertTrue(drawn(v.getResources().getString(R.string.player_2)));
			tap(r % 2 == 0 ? v.StrRight : wrong());
		}
		v.FinishThread.join(10000);
		frame();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("Игрок 1 ответил правильно на 20 вопр.\nИгрок 2 ответил правильно на 10 вопр.",
				message.getText().toString());
	}

	@Test
	public void missedFirstRowOnLevel5ListsTheRightWord() throws Exception {
		// level 5 is a full-version level; Play reads it from the stored settings
		RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0).edit().putInt("level", 5).commit();
		start();
		// both players tap the first row until it holds a wrong spelling
		while (v.Str1.equals(v.StrRight)) {
			tap(v.Str1);
			tap(v.Str1);
			nextQuestion();
		}
		String right = v.StrRight;
		tap(v.Str1);
		tap(v.Str1);
		assertEquals(right, v.List.get(v.List.size() - 1));
	}
}

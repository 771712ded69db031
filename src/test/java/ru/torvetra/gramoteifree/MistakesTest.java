/*
 * Robolectric tests of the RabNadOsh screen: each seeds "LISTOSH" flags in the "mysettings"
 * preferences, starts the activity and drives its view RabNadOsh.RV by drawing frames onto bitmap
 * canvases and tapping where answer texts landed. start builds the activity and waits for the
 * first question. nextQuestion waits on the view's PlayThread, then polls Finish and Round before
 * drawing. drawn and tap read the text history of the last frame, so a frame must be drawn before
 * a tap can find its target.
 */
package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;

import ru.torvetra.gramoteiwallpaper.LiveWallpaperPainting;

/** Work on mistakes: RabNadOsh asks the words Play's pause saved as "LISTOSH<level> <row>". */
@RunWith(RobolectricTestRunner.class)
public class MistakesTest {

	private SharedPreferences settings;
	private ActivityController<RabNadOsh> screen;
	private RabNadOshView v;
	private ShadowCanvas shown;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		// Writes the first entry of R.array.speed as the "speed" preference before start() builds
		// the activity.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit()
				.putString("speed", ctx.getResources().getStringArray(R.array.speed)[0]).commit();
		settings = ctx.getSharedPreferences("mysettings", 0);
	}

	private void start() throws InterruptedException {
		screen = Robolectric.buildActivity(RabNadOsh.class).setup();
		v = RabNadOsh.RV;
		nextQuestion();
	}

	/** Waits for the view's question thread, then draws a frame as Android does after invalidate. */
	private void nextQuestion() throws InterruptedException {
		Thread t = v.PlayThread;
		if (t != null) t.join(10000);
		// Polls every 5 ms, at most 1000 times (about 5 s), while Finish is set and Round is above
		// zero. The wait ends as soon as either condition clears.
		for (int i = 0; v.Finish && v.Round > 0 && i < 1000; i++) Thread.sleep(5);
		frame();
	}

	private void frame() {
		// Runs queued main-thread work before drawing, and again after it, so posted invalidates
		// and dialogs are handled around the frame.
		shadowOf(Looper.getMainLooper()).idle();
		Canvas c = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
		v.draw(c);
		shown = shadowOf(c);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first event whose text matches exactly, or null if the last frame did not draw
	 * it. tap dereferences the result, so a missing text fails there with a NullPointerException.
	 */
	private ShadowCanvas.TextHistoryEvent drawn(String text) {
		for (int i = 0; i < shown.getTextHistoryCount(); i++)
			if (shown.getDrawnTextEvent(i).text.equals(text)) return shown.getDrawnTextEvent(i);
		return null;
	}

	/** Taps the option drawn with this text, a little above its baseline. */
	private void tap(String text) {
		ShadowCanvas.TextHistoryEvent e = drawn(text);
		// A baseline at (100, 300) gives a tap at (105, 290), just inside the glyphs.
		ClassicGameTest.tap(v, e.x + 5, e.y - 10);
		frame();
	}

	/** The four spellings of a saved PK.world row are shown again. */
	private void assertAsked(int row) {
		// Checks columns 1 to 4 of the row; each failed assertion is labelled with the missing
		// spelling.
		for (int col = 1; col <= 4; col++)
			assertTrue(LiveWallpaperPainting.GetString(row, col), drawn(LiveWallpaperPainting.GetString(row, col)) != null);
	}

	@Test
	public void savedMistakesAreAskedAgainAndRightAnswersClearedOnPause() throws Exception {
		// Marks rows 0 and 2 of level 0 as mistakes. By the assertions below, column 1 of row 0
		// counts as right and column 2 of row 2 as wrong.
		settings.edit().putBoolean("LISTOSH0 0", true).putBoolean("LISTOSH0 2", true).commit();
		start();
		assertAsked(0);
		tap(LiveWallpaperPainting.GetString(0, 1));
		nextQuestion();
		assertAsked(2);
		tap(LiveWallpaperPainting.GetString(2, 2));
		// Waits for the end-of-round thread, then draws so that the result dialog exists.
		v.FinishThread.join(10000);
		frame();
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		assertEquals("Правильных ответов: 1 из 2", message.getText().toString());
		screen.pause();
		// The default is true, so a false result means the key was written as false rather than
		// just left unset.
		assertFalse(settings.getBoolean("LISTOSH0 0", true));
		// The default is false, so true means the missed row stays saved.
		assertTrue(settings.getBoolean("LISTOSH0 2", false));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // so the paint measures text with the script's font
	public void withNoSavedMistakesTheInstructionsShow() throws Exception {
		// a cleared key does not count as a mistake
		settings.edit().putBoolean("LISTOSH0 1", false).commit();
		start();
		final Map<String, Float> ends = new HashMap<String, Float>();
		// Records, for each drawn text, where it ends: the x position plus the width the paint
		// measures.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint p) {
				ends.put(text, x + p.measureText(text));
				super.drawText(text, x, y, p);
			}
		});
		for (int id : new int[] { R.string.rabnadosh1, R.string.rabnadosh2, R.string.rabnadosh3, R.string.rabnadosh4 }) {
			Float end = ends.get(v.getResources().getString(id));
			// A null end means the instruction was not drawn at all; otherwise it must end within
			// the view's width.
			assertTrue(v.getResources().getString(id) + " ends at " + end, end != null && end <= v.getWidth());
		}
	}
}

/*
 * Tests of the records table that reuse ClassicGameTest's state. reset clears that state through a
 * fresh ClassicGameTest, and prefs is its static preferences. play19 plays a whole classic game
 * through ClassicGameTest's helpers. One test follows the menu to the Records screen and reads
 * what it draws; the other seeds ten entries and checks where the new score is inserted.
 */
package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** The records table: kept at the end of a single-player classic game, drawn by the Records screen. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	SharedPreferences prefs;

	@Before
	public void reset() {
		new ClassicGameTest().reset();
		prefs = ClassicGameTest.prefs;
		// Sets the player name that the first test looks for on the Records screen.
		prefs.edit().putString("Name", "Вася").commit();
	}

	/** Plays a classic game with the first question missed: 19 of 20, mark "5". */
	static void play19() throws Exception {
		ClassicGameTest.startClassic();
		// i > 0 is false only for the first question, so 19 answers are given as right.
		for (int i = 0; i < 20; i++) ClassicGameTest.answer(Play.M, i > 0);
		ClassicGameTest.results(Play.M);
	}

	@Test
	public void endOfGameResultIsDrawnOnRecordsScreen() throws Exception {
		play19();
		StartScreen menu = Robolectric.buildActivity(StartScreen.class).setup().get();
		menu.findViewById(R.id.butRecord).performClick();
		Intent i;
		// Pops started intents in order until one targets Records, skipping any others the menu
		// started on setup. If none matches, the loop ends in a NullPointerException.
		do i = shadowOf(menu).getNextStartedActivity(); while (!i.getComponent().getClassName().equals(Records.class.getName()));
		Records r = Robolectric.buildActivity(Records.class, i).setup().get();
		List<String> drawn = ClassicGameTest.frame(r.RT);
		assertTrue(drawn.toString(), drawn.contains("Вася"));
		// The entry's date is expected in dd.MM.yyyy form for today.
		assertTrue(drawn.contains(new SimpleDateFormat("dd.MM.yyyy").format(new Date())));
		assertTrue(drawn.contains(r.getString(R.string.m2)));
	}

	@Test
	public void tableKeepsTenBestByScore() throws Exception {
		// Scores are in descending order: 19 sorts after both 20s and before 18, so it lands in
		// slot 2. Old slots 2 to 8 shift down by one, and the old slot 9 (score 11) is dropped,
		// leaving 12 as Score9.
		int[] scores = { 20, 20, 18, 17, 16, 15, 14, 13, 12, 11 };
		SharedPreferences.Editor e = prefs.edit();
		for (int i = 0; i < 10; i++)
			e.putString("Nickname" + i, "P" + i).putString("Time" + i, "01.01.2020").putString("Mark" + i, "m" + i).putInt("Score" + i, scores[i]);
		e.commit();
		play19();
		String[] names = new String[10];
		for (int i = 0; i < 10; i++) names[i] = prefs.getString("Nickname" + i, null);
		assertEquals("[P0, P1, Вася, P2, P3, P4, P5, P6, P7, P8]", java.util.Arrays.toString(names));
		assertEquals(19, prefs.getInt("Score2", 0));
		assertEquals(ClassicGameTest.ctx.getString(R.string.m2), prefs.getString("Mark2", null));
		assertEquals("m2", prefs.getString("Mark3", null));
		assertEquals(12, prefs.getInt("Score9", 0));
		// The table holds only slots 0 to 9; no eleventh entry is written.
		assertFalse(prefs.contains("Nickname10"));
	}
}

/*
 * Drives MultiActivity under Robolectric as a player would: it clicks buttons on the match screen,
 * answers the Play Games activities it starts (opponent picker, inbox, leaderboard) with
 * receiveResult, and reads matches back from TurnBasedMultiplayer's static MATCHES map. Two
 * players share one process by switching the games.player.id system property. Play's end of a turn
 * is reproduced by calling MultiActivity's static Revenue methods directly. Static state on
 * MultiActivity and the player property carries across tests, so reset and player1 restore it
 * around each one. Most assertions trace the rating, which moves by a result times the level's
 * weight.
 */
package ru.torvetra.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMultiplayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import ru.torvetra.gramoteifree.ClassicGameTest;
import ru.torvetra.gramoteifree.Memory;
import ru.torvetra.gramoteifree.MySimpleArrayAdapter;
import ru.torvetra.gramoteifree.PK;
import ru.torvetra.gramoteifree.Play;
import ru.torvetra.gramoteifree.R;
import ru.torvetra.gramoteifree.StartScreen;
import ru.torvetra.gramoteifree.Widget;

/** Online matches over the Play Games stand-in, started as the network-game button started them. */
@RunWith(RobolectricTestRunner.class)
public class MultiActivityTest {

	@Before
	public void reset() {
		// These statics outlive one test in the same JVM; left set, a match, a pending stop or
		// cancel, or a loser score from an earlier test would steer the next one.
		MultiActivity.StopGame = false;
		MultiActivity.CancelGame = false;
		MultiActivity.ScoreLooser = -1;
		MultiActivity.mMatch = null;
		MultiActivity.mTurnData = null;
		StartScreen.bbdop = StartScreen.bbdop2 = StartScreen.bbpoly = StartScreen.bbpoly2 = false;
		// With the property cleared the default player acts, whose leaderboard score lands under
		// score/player1/.
		System.clearProperty("games.player.id");
		// A device has an ANDROID_ID (Robolectric's has none); the rating is kept bound to it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
	}

	@After
	public void player1() {
		// Tests acting as player2 set the property; clearing it keeps later tests on the default
		// player.
		System.clearProperty("games.player.id");
	}

	private static ActivityController<MultiActivity> controller() {
		// setup() runs create, start and resume, after which sign-in has finished, as
		// startSignsInAndShowsRating checks.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MultiActivity.class).putExtra("fromstart", false);
		return Robolectric.buildActivity(MultiActivity.class, i).setup();
	}

	private static MultiActivity start() {
		return controller().get();
	}

	private static void click(Activity a, String text) {
		find(a.findViewById(R.id.matchup_layout), text).performClick();
		// Clicks post work to the main Looper (started activities, dialogs); idling runs it so the
		// test sees the outcome at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Depth-first search for a Button whose text equals the given text exactly; returns the first
	 * found in child order, or null when none matches.
	 */
	private static View find(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private static Intent next(Activity a) {
		// Each call pops one started intent, so it returns null once nothing new was started, as
		// the forfeit check relies on.
		return shadowOf(a).getNextStartedActivity();
	}

	/** The inbox button, handing back the match the player picks there. */
	private static void inbox(MultiActivity a, TurnBasedMatch m) {
		click(a, "Мои игры");
		Intent inbox = next(a);
		assertEquals("com.google.android.gms.games.SHOW_INBOX", inbox.getAction());
		// The picked match travels back as the EXTRA_TURN_BASED_MATCH extra of an OK result to the
		// inbox request.
		shadowOf(a).receiveResult(inbox, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH, m));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The match as the Play Games servers (the stand-in) hold it, as the inbox would list it. */
	@SuppressWarnings("unchecked")
	private static TurnBasedMatch held(String id) throws Exception {
		// MATCHES is private and static, so it is read by reflection; it maps match ids to
		// matches.
		Field f = TurnBasedMultiplayer.class.getDeclaredField("MATCHES");
		f.setAccessible(true);
		return ((Map<String, TurnBasedMatch>) f.get(null)).get(id);
	}

	/** A match in a state the stand-in never reaches by itself (expired, auto-matching), as the inbox hands it over. */
	private static TurnBasedMatch match(String id, int status, Turn data) {
		// Fields must follow the order TurnBasedMatch.CREATOR reads: id, status, a null, the
		// persisted Turn bytes, a null, then participant ids, player ids and display names.
		Parcel p = Parcel.obtain();
		p.writeString(id);
		p.writeInt(status);
		p.writeString(null);
		p.writeByteArray(data.persist());
		p.writeString(null);
		p.writeStringArray(new String[] { "p1", "p2" });
		p.writeStringArray(new String[] { "player1", "player2" });
		p.writeStringArray(new String[] { "Player", "player2" });
		// Rewinds the parcel so reading starts again at the id.
		p.setDataPosition(0);
		return TurnBasedMatch.CREATOR.createFromParcel(p);
	}

	private static void assertWarning(String title, String message) {
		// Only the most recent alert dialog is checked, so this must run before a later dialog
		// replaces it.
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(title, d.getTitle().toString());
		assertEquals(message, d.getMessage().toString());
	}

	private static String shownRating(Activity a) {
		return ((TextView) a.findViewById(R.id.name_field)).getText().toString();
	}

	/**
	 * Twenty rounds as Memory records them for the first player (rows 0 to 7 of level 0, where the
	 * first PK.Rus row matching a column stands in for its row): four options, then pick, right word, kind.
	 */
	private static String[][] words() {
		String[][] w = new String[20][4];
		for (int i = 0; i < 20; i++) {
			// Rows come from GetString rows 0 to 7 and cycle through i % 8, so round 8 repeats
			// round 0.
			for (int j = 0; j < 4; j++) w[i][j] = Widget.GetString(i % 8, j + 1);
			// raw keeps the GetString values, as w[i] may be replaced mid-scan and later PK.Rus
			// rows must still be compared with the originals.
			String[] raw = w[i].clone();
			// Scanning from the last PK.Rus row down lets the lowest-index row with any matching
			// column win, since each later match overwrites w[i].
			for (int k = PK.Rus.length - 1; k >= 0; k--)
				for (int j = 0; j < 4; j++) if (PK.Rus[k][j].equals(raw[j])) w[i] = PK.Rus[k].clone();
		}
		return w;
	}

	private static String[][] answers() {
		String[][] o = new String[20][3];
		// The pick i % 4 + 1 cycles 1 to 4, so round index 2 picks "3"; the right word is the
		// row's first column and the kind is always "false".
		for (int i = 0; i < 20; i++) o[i] = new String[] { "" + (i % 4 + 1), words()[i][0], "false" };
		return o;
	}

	/** Player 1 invites player2 through the opponent picker and ends the first turn as Play does. */
	private static String firstTurnFor(String opponent) {
		MultiActivity a = start();
		click(a, "Выбрать соперника");
		Intent pick = next(a);
		assertEquals("com.google.android.gms.games.SHOW_SELECT_OPPONENTS", pick.getAction());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<>(Arrays.asList(opponent))));
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = next(a);
		assertEquals(Play.class.getName(), play.getComponent().getClassName());
		// MultiFirst marks the player who plays the opening turn.
		assertTrue(play.getBooleanExtra("MultiFirst", false));
		String id = MultiActivity.mMatch.getMatchId();
		// Play's end of the first player's game (Play.multi), then Play drops the turn data.
		MultiActivity.RevenueFromPlay(words(), answers(), 15, 0);
		MultiActivity.mTurnData = null;
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, a.findViewById(R.id.progressLayout).getVisibility());
		return id;
	}

	@Test
	public void startSignsInAndShowsRating() {
		MultiActivity a = start();
		assertEquals(View.GONE, a.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.matchup_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.progressLayout).getVisibility());
		// A new player starts at 1000.
		assertEquals("Ваш счет он-лайн рекордов: 1000", shownRating(a));
		assertEquals(1000, MultiActivity.Get("multirait"));
		// Kept scrambled under "LImultirait", which is also where Play now reads it (place b).
		SharedPreferences prefs = a.getSharedPreferences("mysettings", 0);
		assertTrue(prefs.contains("LImultirait"));
		assertFalse(prefs.getString("LImultirait", "").contains("1000"));

		// a failed sign-in keeps the login screen, as nothing on the match screen works unconnected
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MultiActivity.class).putExtra("fromstart", false);
		MultiActivity failed = Robolectric.buildActivity(MultiActivity.class, i).create().get();
		failed.onConnectionFailed(new ConnectionResult());
		assertEquals(View.VISIBLE, failed.findViewById(R.id.login_layout).getVisibility());
		assertEquals(View.GONE, failed.findViewById(R.id.matchup_layout).getVisibility());
	}

	@Test
	public void quickMatchOpensPlayAsFirstPlayer() {
		MultiActivity a = start();
		click(a, "Быстрая игра");
		Intent play = next(a);
		assertEquals(Play.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getBooleanExtra("Multi", false));
		assertTrue(play.getBooleanExtra("MultiFirst", false));
		// The new match is this player's to move, as the first player plays before handing it on.
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, MultiActivity.mMatch.getTurnStatus());
		SharedPreferences prefs = a.getSharedPreferences("mysettings", 0);
		// No level picked: GoPlay's default level 0, and half its weight (40) is staked.
		assertEquals(0, prefs.getInt("level", -1));
		assertEquals("true", prefs.getString("Game", ""));
		// The stake is taken up front: 1000 − 40 / 2 = 980, and the forfeit below submits that
		// same 980.
		assertEquals(980, MultiActivity.Get("multirait"));

		Play p = Robolectric.buildActivity(Play.class, play).setup().get();
		assertTrue(Play.Multi);
		assertTrue(Play.MultiFirst);
		assertEquals(0, Play.MultiLevel);

		// Leaving at once loses the match: Play submits the rating it reads through MultiActivity.Get (place b).
		Play.M.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		p.onBackPressed();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Тогда этот матч будет считаться проигранным, и ваш рейтинг понизится", shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(MultiActivity.CancelGame);
		// The leaderboard submission is kept in the "play_games" preferences under score/ plus the
		// player id, here player1.
		assertEquals(980, a.getSharedPreferences("play_games", 0).getLong("score/player1/", 0));
	}

	@Test
	public void invitedMatchFirstTurnIsHandedToOpponent() throws Exception {
		String id = firstTurnFor("player2");
		TurnBasedMatch m = held(id);
		assertEquals(TurnBasedMatch.MATCH_STATUS_ACTIVE, m.getStatus());
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, m.getTurnStatus());
		Turn t = Turn.unpersist(m.getData());
		String[] mas = t.MultiMas.split("//");
		// 20 rounds × 4 words joined by "//"; the word at row 3, column 2 therefore sits at 3 × 4
		// + 2 = 14.
		assertEquals(80, mas.length);
		assertEquals(words()[3][2], mas[3 * 4 + 2]);
		// 20 answers × 3 fields = 60.
		assertEquals(60, t.MultiOtvet.split("//").length);
		assertEquals(15, t.Score);
		assertEquals(980, t.GlobScore);

		// Routed from the inbox: the opponent is to move, so player 1 is asked to wait.
		inbox(start(), m);
		assertWarning("Ожидайте", "Идет ход противника");
		System.setProperty("games.player.id", "player2");
		// From player2's side the same match is now theirs to move.
		assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, held(id).getTurnStatus());
	}

	@Test
	public void secondPlayerPlaysOpponentsWordsOnceThenForfeits() throws Exception {
		String id = firstTurnFor("player2");
		// From here the activity acts as player2, opening the match player 1 handed on.
		System.setProperty("games.player.id", "player2");
		MultiActivity b = start();
		inbox(b, held(id));
		Intent play = next(b);
		assertFalse(play.getBooleanExtra("MultiFirst", true));
		// MultiName is the opponent's display name, "Player", taken from the participant names.
		assertEquals("Player", play.getStringExtra("MultiName"));
		assertEquals(id, play.getStringExtra("MatchId"));
		// 980 is player 1's rating after the stake, carried over as GlobScore.
		assertEquals(980, play.getIntExtra("MultiGlobScore", 0));

		Robolectric.buildActivity(Play.class, play).setup();
		assertFalse(Play.MultiFirst);
		// The second player is asked the first player's words: round 19's arrive unchanged.
		assertEquals(words()[19][3], Play.MultiMas[19][3]);
		// Round index 2 was answered with pick 2 % 4 + 1 = 3.
		assertEquals("3", Play.MultiOtvet[2][0]);
		assertEquals(15, Play.Score);
		assertEquals("Игра с Player (980 очков). Уровень: Введение",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// answers are booked under the words asked: rounds 1 and 2 ask rows 0 and 1
		ClassicGameTest.answer(Play.M, true);
		ClassicGameTest.answer(Play.M, true);
		// ListTrue collects the row of each word answered right: rows 0 and 1.
		assertEquals(Arrays.asList(0, 1), Memory.ListTrue);
		// Polls up to 500 times at 10 ms, about five seconds, until virtual view 1 shows round 3's
		// first word, so the next inbox entry falls mid-game.
		for (int t = 0; t < 500 && !Play.MultiMas[2][0].equals(String.valueOf(
				Play.M.getAccessibilityNodeProvider().createAccessibilityNodeInfo(1).getText())); t++) Thread.sleep(10); // round 3 asked

		// A second entry into the same match is a forfeit, with no rematch offered.
		inbox(b, held(id));
		// No Play is started; the match is completed as a forfeit instead.
		assertNull(next(b));
		assertWarning("Игра закончена!", "В данный матч можно зайти только один раз");
		TurnBasedMatch m = held(id);
		assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, m.getStatus());
		Turn t = Turn.unpersist(m.getData());
		assertEquals("Player сдался.\nPlayer победил!", t.MultiOtvet);
		assertEquals(1.0, t.zn, 0);
	}

	@Test
	public void finishReachesFirstPlayerOnceAndOffersRematch() throws Exception {
		String id = firstTurnFor("player2");
		System.setProperty("games.player.id", "player2");
		MultiActivity b = start();
		inbox(b, held(id));
		next(b);
		// Play's end of the second player's game: the first player won, so the payload carries 1.5.
		String text = "Player получил 5.\nИгрок 2 получил 3.\nПобедил Player!";
		// zn 1.5 is carried to player 1, who is later credited 1.5 × level 0's weight 40 = 60.
		MultiActivity.RevenueFromFinish(text, MultiActivity.Get("multirait"), 1.5, 0, id, "Player");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, held(id).getStatus());
		assertEquals(text, Turn.unpersist(held(id).getData()).MultiOtvet);

		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Хотите начать матч-реванш?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent rematch = next(b);
		assertEquals(Play.class.getName(), rematch.getComponent().getClassName());
		assertTrue(rematch.getBooleanExtra("MultiFirst", false));
		// Once the rematch is made from it, the finished match can no longer be rematched.
		assertFalse(held(id).canRematch());
		// The rematch is the match whose first turn will be handed on.
		assertNotEquals(id, MultiActivity.mMatch.getMatchId());

		click(b, "Рейтинг");
		assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", next(b).getAction());

		// Player 1's device, which never entered the match as second player.
		System.clearProperty("games.player.id");
		// Both players share one preferences file here; the key named by the match id marks that
		// this device entered the match, so removing it makes this look like player 1's own
		// device.
		b.getSharedPreferences("mysettings", 0).edit().remove(id).commit();
		MultiActivity a = start();
		int before = MultiActivity.Get("multirait");
		inbox(a, held(id));
		assertWarning("Результаты игры", text);
		assertEquals(before + 60, MultiActivity.Get("multirait"));
		assertEquals("Ваш счет он-лайн рекордов: " + (before + 60), shownRating(a));
		inbox(a, held(id));
		// Viewing the same result again credits nothing more.
		assertEquals(before + 60, MultiActivity.Get("multirait"));
	}

	@Test
	public void canceledOrExpiredMatchAwardsHalfWeightOnce() throws Exception {
		ActivityController<MultiActivity> c = controller();
		MultiActivity a = c.get();
		click(a, "Быстрая игра");
		String id = MultiActivity.mMatch.getMatchId();
		// Play gives up an unplayed first turn with CancelGame; back on this screen the match is canceled.
		MultiActivity.CancelGame = true;
		// Going through the full lifecycle lets the activity act on CancelGame when it comes back
		// to the front.
		c.pause().stop().restart().start().resume();
		assertEquals(TurnBasedMatch.MATCH_STATUS_CANCELED, held(id).getStatus());

		int before = MultiActivity.Get("multirait");
		inbox(a, held(id));
		assertWarning("Игра отменена", "Эта игра была отменена");
		// Half of level 0's weight, 40 / 2 = 20, is credited for the canceled match.
		assertEquals(before + 20, MultiActivity.Get("multirait"));
		inbox(a, held(id));
		assertEquals(before + 20, MultiActivity.Get("multirait"));

		// Level 7 weighs 70, so the expired match credits 70 / 2 = 35.
		Turn level7 = new Turn();
		level7.MultiLevel = 7;
		inbox(a, match("expired-1", TurnBasedMatch.MATCH_STATUS_EXPIRED, level7));
		assertWarning("Игра закончена", "Временной лимит игры истек");
		assertEquals(before + 20 + 35, MultiActivity.Get("multirait"));
		// The same expired match id handed over twice is credited once.
		inbox(a, match("expired-1", TurnBasedMatch.MATCH_STATUS_EXPIRED, level7));
		assertEquals(before + 20 + 35, MultiActivity.Get("multirait"));
		assertEquals("Ваш счет он-лайн рекордов: " + (before + 55), shownRating(a));

		inbox(a, match("auto-1", TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING, level7));
		assertWarning("Ждите", "Игра ожидает противника");
		// A match still waiting for an opponent leaves the rating as it was.
		assertEquals(before + 55, MultiActivity.Get("multirait"));
	}

	@Test
	public void levelPickerSavesLevelZeroAndOffersFullVersionForLocked() {
		MultiActivity a = start();
		click(a, "Уровень");
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = d.getListView();
		assertTrue(list.getAdapter() instanceof MySimpleArrayAdapter);
		// One entry per level, 0 to 11.
		assertEquals(12, list.getAdapter().getCount());

		shadowOf(list).performItemClick(0);
		assertEquals("Сложность сохранена", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = a.getSharedPreferences("mysettings", 0);
		// Free version: -1, which GoPlay turns into level 0 at the next match.
		assertEquals(-1, prefs.getInt("levelMultilevel", 5));

		click(a, "Уровень");
		// Item 4 is locked in the free version, so picking it offers the full version instead of
		// saving a level.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog().getListView()).performItemClick(4);
		AlertDialog buy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Приобретите полную версию игры для доступа к данной опции", shadowOf(buy).getTitle().toString());
		// The neutral button opens the store page for the app's package.
		buy.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = next(a);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=ru.torvetra.gramoteifree", store.getDataString());
	}

	// Rule: the rating moves by zn times the level's weight, truncated.
	@Test
	public void ratingWeightsByLevel() {
		start();
		// Weights for levels 0 to 11; with zn 1 each level adds its full weight to 1000.
		int[] weight = { 40, 50, 60, 15, 25, 40, 50, 70, 80, 40, 50, 60 };
		for (int level = 0; level < 12; level++) {
			MultiActivity.Put("multirait", 1000);
			MultiActivity.multireit(-1, 1, level);
			assertEquals("level " + level, 1000 + weight[level], MultiActivity.Get("multirait"));
		}
		MultiActivity.Put("multirait", 1000);
		MultiActivity.multireit(-1, -0.5, 3);
		// 1000 + (−0.5 × 15) = 992.5, stored as 992.
		assertEquals(992, MultiActivity.Get("multirait"));
		MultiActivity.Put("multirait", 0);
		MultiActivity.multireit(-1, 0.5, 8);
		// From a stored 0 the expected 1040 = 1000 + 0.5 × 80, as if a zero rating counted as the
		// starting 1000.
		assertEquals(1040, MultiActivity.Get("multirait"));
	}
}

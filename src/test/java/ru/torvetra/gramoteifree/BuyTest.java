/*
 * Drives the add-on screen Buy, the BuyLaunch activity it asks for and the StartScreen launcher
 * under Robolectric, and checks what each store answer leaves in the static flags, the ticks and
 * the "mysettings" preferences. The flags on StartScreen and Buy are static, so they outlive every
 * activity and are reset before each test. The helpers take the path Android would: a click only
 * records an intent, and the test then builds the activity that intent names. restart repeats the
 * launcher's own start of BuyLaunch, so a stored purchase can be followed across starts. Further
 * tests check that levels stay locked and that banners depend on the no-ads flag.
 */
package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ru.torvetra.gramotei.IabResult;
import ru.torvetra.gramotei.Purchase;
import ru.torvetra.multi.MultiActivity;

/** Add-ons: requests reach billing, the unpaid store owns nothing, a paid purchase is kept. */
@RunWith(RobolectricTestRunner.class)
public class BuyTest {

	@Before
	public void reset() {
		// The owned and requested flags are static fields, so a value set in one test would carry
		// into the next without this reset.
		StartScreen.bbrek = StartScreen.bbpoly = StartScreen.bbpoly2 = StartScreen.bbdop = StartScreen.bbdop2 = false;
		StartScreen.brek = StartScreen.bpoly = StartScreen.bpoly2 = StartScreen.bdop = StartScreen.bdop2 = false;
		// Every StartScreen create sets btest to true, so it is cleared for tests that never start
		// the launcher.
		StartScreen.btest = false;
		// Buy keeps its own copies of the request flags, and they are cleared along with the
		// launcher's.
		Buy.brek = Buy.bpoly = Buy.bpoly2 = Buy.bdop = Buy.bdop2 = false;
	}

	private static void idle() {
		// Runs every task posted to the main looper, so posted callbacks have finished before the
		// next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Buy startBuy() {
		// setup() runs create, start and resume and makes the window visible, so the buttons can
		// be clicked straight away.
		return Robolectric.buildActivity(Buy.class).setup().get();
	}

	/** Clicks a Buy button and starts the BuyLaunch it asks for, as Android would. */
	private static BuyLaunch request(Buy buy, int button) {
		buy.findViewById(button).performClick();
		// Robolectric does not start activities; it records the intent, which is taken here and
		// must name BuyLaunch.
		Intent i = shadowOf(buy).getNextStartedActivity();
		assertEquals(BuyLaunch.class.getName(), i.getComponent().getClassName());
		// Building BuyLaunch from the recorded intent keeps its extras, so it sees which item was
		// asked for.
		return Robolectric.buildActivity(BuyLaunch.class, i).setup().get();
	}

	/** A new launcher start and the add-on restore it starts. */
	private static void restart() {
		// The launcher's create records an intent for BuyLaunch with btest set to true, and
		// building from that intent runs the restore.
		StartScreen s = Robolectric.buildActivity(StartScreen.class).setup().get();
		Robolectric.buildActivity(BuyLaunch.class, shadowOf(s).getNextStartedActivity()).setup();
		// Lets the restore's posted work finish before the caller reads the flags.
		idle();
	}

	private static SharedPreferences prefs() {
		// Mode 0 is Context.MODE_PRIVATE; the tests read the markers and the in-app count from
		// this file.
		return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", 0);
	}

	@Test
	public void requestReachesBillingAndUnpaidStoreOwnsNothing() {
		Buy buy = startBuy();
		BuyLaunch launch = request(buy, R.id.dop);
		// setup finished, the flow for dop was launched and the stand-in declined it
		assertTrue(launch.isFinishing());
		// After a declined flow, neither copy of the dop request flag may still be set.
		assertFalse(StartScreen.bdop || Buy.bdop);
		assertFalse(StartScreen.bbdop);
		// INVISIBLE rather than GONE, so a hidden tick keeps its place in the layout.
		assertEquals(View.INVISIBLE, buy.findViewById(R.id.tickDop).getVisibility());
		// After a declined flow, neither a LIST_OSH3 marker nor an in-app count may have been
		// written.
		assertFalse(prefs().contains("LIST_OSH3"));
		assertFalse(prefs().contains("in-app"));
	}

	@Test
	public void secondItemsNeedFirstAndOwnedItemsShowTick() {
		Buy buy = startBuy();
		// dop2 and poly2 are second items: while the first of each pair is not owned, a click only
		// shows a toast.
		buy.findViewById(R.id.dop2).performClick();
		assertEquals(buy.getString(R.string.no_dop1), ShadowToast.getTextOfLatestToast());
		buy.findViewById(R.id.poly2).performClick();
		assertEquals(buy.getString(R.string.no_poly1), ShadowToast.getTextOfLatestToast());
		// Null shows that neither of the two clicks recorded an intent.
		assertNull(shadowOf(buy).getNextStartedActivity());
		assertFalse(StartScreen.bdop2 || StartScreen.bpoly2);

		// Setting ownership before Buy is created shows the dop tick from the start, while the
		// dop2 tick stays hidden because bbdop2 is false.
		StartScreen.bbdop = true;
		buy = startBuy();
		assertEquals(View.VISIBLE, buy.findViewById(R.id.tickDop).getVisibility());
		assertEquals(View.INVISIBLE, buy.findViewById(R.id.tickDop2).getVisibility());
		// An owned item is not bought again: the click gives a toast and no launch.
		buy.findViewById(R.id.dop).performClick();
		assertEquals(buy.getString(R.string.this_dop_buy), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(buy).getNextStartedActivity());
		// With dop owned, dop2 now reaches BuyLaunch, which finishes once the flow is declined.
		assertTrue(request(buy, R.id.dop2).isFinishing());
	}

	@Test
	public void fullVersionOpensStorePageOfPaidApp() {
		Buy buy = startBuy();
		buy.findViewById(R.id.full).performClick();
		Intent i = shadowOf(buy).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		// The link is the market scheme plus the package id held in the gopaid string resource.
		assertEquals("market://details?id=" + buy.getString(R.string.gopaid), i.getDataString());
		// checkActivities(true) makes a start fail when no activity can handle the intent, so the
		// second click must record nothing and must not throw.
		shadowOf(buy.getApplication()).checkActivities(true); // a device with no store app
		buy.findViewById(R.id.full).performClick();
		assertNull(shadowOf(buy).getNextStartedActivity());
	}

	@Test
	public void paidPurchaseIsKeptRestoredAndClearedWhenStoreDoesNotHoldIt() {
		Buy buy = startBuy();
		BuyLaunch launch = request(buy, R.id.poly);
		// a paid store answers the flow for poly
		launch.onIabPurchaseFinished(new IabResult(0, "ok"), new Purchase(BuyLaunch.SKUpoly));
		assertTrue(StartScreen.bbpoly);
		assertEquals(View.VISIBLE, buy.findViewById(R.id.tickPoly).getVisibility());
		// The marker's value is kept only to compare it after the next start, and it must not be
		// empty.
		String marker = prefs().getString("LIST_OSH1", "");
		assertFalse(marker.isEmpty());
		// One paid purchase leaves 100 in the in-app count.
		assertEquals(100, prefs().getInt("in-app", 0));

		// next start: the marker is read back, then the empty inventory clears it
		StartScreen.bbpoly = false;
		// bbpoly was cleared first, so it can come back true only from the stored marker.
		restart();
		assertTrue(StartScreen.bbpoly);
		// Only the poly marker exists, so every other owned flag stays false.
		assertFalse(StartScreen.bbrek || StartScreen.bbdop || StartScreen.bbdop2 || StartScreen.bbpoly2);
		// The empty inventory rewrites LIST_OSH1, so the old marker no longer matches.
		assertNotEquals(marker, prefs().getString("LIST_OSH1", ""));

		// the start after that owns nothing
		StartScreen.bbpoly = false;
		// The marker is rewritten and the inventory is still empty, so nothing restores bbpoly.
		restart();
		assertFalse(StartScreen.bbpoly);
	}

	// The purchase check stays in force
	@Test
	public void forgedOrFailedPurchaseUnlocksNothing() {
		startBuy();
		// This BuyLaunch is built from an intent with no extras, not through Buy.
		BuyLaunch launch = Robolectric.buildActivity(BuyLaunch.class, new Intent()).setup().get();
		idle();
		// Code 4 with a null purchase is a failed answer, so no owned flag and no in-app count may
		// follow.
		launch.onIabPurchaseFinished(new IabResult(4, "Item unavailable"), null);
		assertFalse(StartScreen.bbrek || StartScreen.bbpoly || StartScreen.bbdop);
		assertFalse(prefs().contains("in-app"));

		SharedPreferences.Editor e = prefs().edit();
		// Plain "true" markers are written by hand for ids 0 to 4, and the restore must not take
		// them as ownership, so every flag stays false.
		for (int id = 0; id < 5; id++) e.putString("LIST_OSH" + id, "true");
		e.commit();
		restart();
		assertFalse(StartScreen.bbrek || StartScreen.bbpoly || StartScreen.bbpoly2 || StartScreen.bbdop || StartScreen.bbdop2);
	}

	// Locked levels
	@Test
	public void lockedLevelsStayLockedWithUnpaidStore() {
		StartScreen s = Robolectric.buildActivity(StartScreen.class).setup().get();
		s.findViewById(R.id.classic).performClick();
		// Item 1 is the first locked level, so the click only toasts the full-version notice.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Уровни доступны только в полной версии"));
		// The first recorded intent is the launcher's BuyLaunch restore, and nothing may come
		// after it.
		shadowOf(s).getNextStartedActivity(); // the restore
		assertNull(shadowOf(s).getNextStartedActivity());

		MultiActivity m = Robolectric.buildActivity(MultiActivity.class,
				new Intent().putExtra("fromstart", false)).setup().get();
		m.onPrefClicked(null);
		AlertDialog levels = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = levels.getListView();
		// Row 0 is drawn black, and rows 1 to 11 in argb(255, 244, 158, 158), the colour of a
		// locked row, so twelve rows are checked in all.
		assertEquals(Color.BLACK, rowColor(list, 0));
		for (int row = 1; row < 12; row++) assertEquals(Color.argb(255, 244, 158, 158), rowColor(list, row));
		shadowOf(levels).clickOnItem(1);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		// Clicking a locked row opens a second dialog, an offer, instead of choosing the level.
		assertNotEquals(levels, offer);
		offer.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The neutral button's work is posted, so idling lets it record the market intent.
		idle();
		Intent store = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://details?id="));
	}

	private static int rowColor(ListView list, int row) {
		// Builds the row as the list would and reads the text colour of its label.
		View v = list.getAdapter().getView(row, null, list);
		return ((TextView) v.findViewById(R.id.label)).getCurrentTextColor();
	}

	// Ads
	@Test
	public void adsShownUnlessNoAdsOwned() {
		// With the no-ads flag false, Play's window must hold at least one AdView; with the flag
		// true, it must hold none.
		assertTrue(countAds(startPlay()) > 0);
		StartScreen.bbrek = true;
		assertEquals(0, countAds(startPlay()));
	}

	/** Level 0 from the menu starts Play, as a player would. */
	private static View startPlay() {
		StartScreen s = Robolectric.buildActivity(StartScreen.class).setup().get();
		// Takes off the BuyLaunch intent recorded on create, so the next recorded intent is Play.
		shadowOf(s).getNextStartedActivity();
		s.findViewById(R.id.classic).performClick();
		// Item 0 is the one level that is open in this version.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Play p = Robolectric.buildActivity(Play.class, shadowOf(s).getNextStartedActivity()).setup().get();
		return p.getWindow().getDecorView();
	}

	private static int countAds(View v) {
		// Counts AdView instances depth-first through every ViewGroup below v, v itself included.
		int n = v instanceof com.google.android.gms.ads.AdView ? 1 : 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += countAds(((ViewGroup) v).getChildAt(i));
		return n;
	}
}

/*
 * Builds the Help, Market and Ads activities with Robolectric and clicks their controls. Each
 * check reads the next intent the activity started and whether the activity is finishing. Market
 * and Ads are rebuilt for every control, because each click finishes the instance.
 */
package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help, Market and Ads, each started as its own Activity. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void helpShowsTextAndMarketYesOpensStoreNoCloses() {
		Help help = Robolectric.buildActivity(Help.class).setup().get();
		ViewGroup root = help.findViewById(android.R.id.content);
		// Takes the first child of the content root's first child as the help text, so this
		// depends on the layout's nesting.
		TextView text = (TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("Грамотей — орфографическая викторина."));

		Market market = Robolectric.buildActivity(Market.class).setup().get();
		market.findViewById(R.id.yes).performClick();
		Intent store = shadowOf(market).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=ru.torvetra.gramoteifree", store.getDataString());
		assertTrue(market.isFinishing());

		market = Robolectric.buildActivity(Market.class).setup().get();
		market.findViewById(R.id.no).performClick();
		assertNull(shadowOf(market).getNextStartedActivity());
		assertTrue(market.isFinishing());

		// a device with no store app: yes still closes the screen
		shadowOf(market.getApplication()).checkActivities(true);
		market = Robolectric.buildActivity(Market.class).setup().get();
		market.findViewById(R.id.yes).performClick();
		assertTrue(market.isFinishing());
	}

	/** The row of PK.RekName whose name and text the screen shows. */
	private static int shownRow(Ads ads) {
		String name = ((TextView) ads.findViewById(R.id.name)).getText().toString();
		String text = ((TextView) ads.findViewById(R.id.text)).getText().toString();
		for (int k = 0; k < PK.RekName.length; k++) {
			if (PK.RekName[k][0].equals(name) && PK.RekName[k][1].equals(text)) return k;
		}
		throw new AssertionError("no promotion shown: " + name + " / " + text);
	}

	@Test
	public void adsShowsOnePromotionWhoseIconAndButtonOpenItsLinkAndExitOrBackClose() {
		// Runs the same check for the icon and the download button, each on a fresh Ads instance.
		for (int id : new int[] { R.id.icon, R.id.down }) {
			Ads ads = Robolectric.buildActivity(Ads.class).setup().get();
			assertFalse(ads.isFinishing());
			int row = shownRow(ads);
			ads.findViewById(id).performClick();
			Intent link = shadowOf(ads).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, link.getAction());
			// The opened link is column 2 of the same row the screen showed.
			assertEquals(PK.RekName[row][2], link.getDataString());
			assertTrue(ads.isFinishing());
		}

		Ads ads = Robolectric.buildActivity(Ads.class).setup().get();
		ads.findViewById(R.id.exit).performClick();
		assertNull(shadowOf(ads).getNextStartedActivity());
		assertTrue(ads.isFinishing());

		ads = Robolectric.buildActivity(Ads.class).setup().get();
		// Back must close the screen without starting anything.
		ads.onBackPressed();
		assertNull(shadowOf(ads).getNextStartedActivity());
		assertTrue(ads.isFinishing());
	}
}

/*
 * Builds StartScreen through its full lifecycle and checks the name button's label, that each menu
 * control exists, that the static user preferences are set, and which activity starts first.
 */
package ru.torvetra.gramoteifree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher starts as Android starts it and shows the menu. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

	@Test
	public void startShowsMenuAndRestoresAddOns() {
		StartScreen a = Robolectric.buildActivity(StartScreen.class).setup().get();
		assertEquals("Введите имя", ((Button) a.findViewById(R.id.name)).getText().toString());
		for (int id : new int[] { R.id.classic, R.id.memory, R.id.butRecord, R.id.butOsh, R.id.sharetext }) {
			assertNotNull(a.findViewById(id));
		}
		assertNotNull(StartScreen.mUserSharedPrefs);
		// The first intent started is BuyLaunch with "btest" set to true; the false default makes
		// a missing extra fail.
		Intent restore = shadowOf(a).getNextStartedActivity();
		assertEquals(BuyLaunch.class.getName(), restore.getComponent().getClassName());
		assertEquals(true, restore.getBooleanExtra("btest", false));
	}
}

/*
 * Runs Google Play in-app billing for five fixed SKUs and keeps a per-device record on the phone
 * of which ones are owned. onCreate opens the "mysettings" preferences and starts IabHelper setup.
 * When setup ends, onIabSetupFinished launches a purchase for each item flagged in StartScreen or
 * Buy, and runs test() to re-check ownership when the launching intent carries "btest". Purchase
 * results return through onActivityResult to onIabPurchaseFinished, and inventory results go to
 * mGotInventoryListener. Both set the shared StartScreen ownership flags, show the matching tick
 * in Buy when it exists, and write or clear an encoded marker per SKU in preferences.
 */
package ru.torvetra.gramoteifree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import ru.torvetra.gramotei.IabHelper;
import ru.torvetra.gramotei.IabResult;
import ru.torvetra.gramotei.Inventory;
import ru.torvetra.gramotei.Purchase;

public class BuyLaunch extends Activity implements
		IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.OnIabSetupFinishedListener {
	public static Typeface mTypeFace;
	protected static final String TAG = null;
	IabHelper mHelper;
	IInAppBillingService mService;
	/**
	 * Static so that the static edit() can reach it; it stays null until onCreate has run, so
	 * edit() must not be called before then.
	 */
	public static SharedPreferences mUserSharedPrefs;
	/**
	 * Each SKU string is the Play product id and, through OSH, OSHget and OSHdel, also selects
	 * preference slot 0 to 4.
	 */
	public static final String SKUrek = "publicidad";
	public static final String SKUpoly = "poliglotta";
	public static final String SKUpoly2 = "poliglotta2";
	public static final String SKUdop = "maspalabras";
	public static final String SKUdop2 = "maspalabras2";
	boolean mActive = true;

	@Override
	protected void onCreate(Bundle istate) {
		mActive = true;
		super.onCreate(istate);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_purchase);
		mUserSharedPrefs = getSharedPreferences("mysettings",
				Context.MODE_PRIVATE);
		// Result code 0 is Activity.RESULT_CANCELED, and no other setResult call exists in this
		// class.
		setResult(0);
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		// Setup is asynchronous and reports to onIabSetupFinished, which is where every purchase
		// launch and the inventory check begin.
		mHelper.startSetup(this);
		Intent thisIntent = getIntent();
		// The same "btest" extra is read again in onIabSetupFinished to decide whether test()
		// runs.
		if (thisIntent.getBooleanExtra("btest", false)) {
			fin();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		mActive = false;
		this.finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void tost() {
	}

	public void tostLog() {
		Toast.makeText(this, getString(R.string.buy_swarm), Toast.LENGTH_LONG)
				.show();
	}

	public void toster() {
		Toast.makeText(this, getString(R.string.buy_ok), Toast.LENGTH_SHORT)
				.show();
	}

	public void fin() {
		this.finish();
	}

	/**
	 * Every buy method uses request code 10001 with this activity as listener; an
	 * IllegalStateException from the helper is dropped, so in that case no purchase flow starts.
	 */
	public void buyrek() {
		try {
			mHelper.launchPurchaseFlow(this, SKUrek, 10001, this);
		} catch (IllegalStateException e) {
		}
	}

	public void buypoly() {
		try {
			mHelper.launchPurchaseFlow(this, SKUpoly, 10001, this);
		} catch (IllegalStateException e) {
		}
	}

	public void buypoly2() {
		try {
			mHelper.launchPurchaseFlow(this, SKUpoly2, 10001, this);
		} catch (IllegalStateException e) {
		}
	}

	public void buydop() {
		try {
			mHelper.launchPurchaseFlow(this, SKUdop, 10001, this);
		} catch (IllegalStateException e) {
		}
	}

	public void buydop2() {
		try {
			mHelper.launchPurchaseFlow(this, SKUdop2, 10001, this);
		} catch (IllegalStateException e) {
		}
	}

	public void DethToso() {
		Toast.makeText(getApplicationContext(), "DethToso ", Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * First restores StartScreen flags from the markers already stored on the device, then asks
	 * Play for the current inventory. The listener can raise flags and rewrite markers, but it
	 * never lowers a flag raised here.
	 */
	public void test() {

		if (OSHget(SKUrek)) {
			StartScreen.bbrek = true;
		}

		if (OSHget(SKUpoly)) {
			StartScreen.bbpoly = true;
		}
		if (OSHget(SKUpoly2)) {
			StartScreen.bbpoly2 = true;
		}
		if (OSHget(SKUdop)) {
			StartScreen.bbdop = true;
		}
		if (OSHget(SKUdop2)) {
			StartScreen.bbdop2 = true;
		}

		List<String> skulist = new ArrayList<String>();
		skulist.add(SKUrek);
		skulist.add(SKUpoly);
		skulist.add(SKUdop);
		skulist.add(SKUdop2);
		skulist.add(SKUpoly2);
		try {
			mHelper.queryInventoryAsync(true, skulist, mGotInventoryListener);
		} catch (IllegalStateException e) {
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passing the result to the helper lets it match request code 10001 and report through
		// onIabPurchaseFinished.
		mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIabPurchaseFinished(final IabResult result,
			final Purchase purchase) {
		// A failure is only logged. On success, exactly one SKU branch sets its flag, shows its
		// tick and stores its marker, and edit() then records the purchase.
		if (result.isFailure()) {
			Log.d(TAG, "Error purchasing: " + result);
			tost();
		} else {
			if (purchase.getSku().equals(SKUrek)) {
				StartScreen.bbrek = true;
				try {
					// The NullPointerException is swallowed when Buy's tick view does not exist,
					// so the purchase is still recorded without it.
					Buy.tickRek.setVisibility(View.VISIBLE);
				} catch (NullPointerException e) {
				}
				OSH(SKUrek);
			} else if (purchase.getSku().equals(SKUpoly)) {
				StartScreen.bbpoly = true;
				try {
					Buy.tickPoly.setVisibility(View.VISIBLE);
				} catch (NullPointerException e) {
				}
				OSH(SKUpoly);
			} else if (purchase.getSku().equals(SKUpoly2)) {
				StartScreen.bbpoly2 = true;
				try {
					Buy.tickPoly2.setVisibility(View.VISIBLE);
				} catch (NullPointerException e) {
				}
				OSH(SKUpoly2);
			} else if (purchase.getSku().equals(SKUdop)) {
				StartScreen.bbdop = true;
				try {
					Buy.tickDop.setVisibility(View.VISIBLE);
				} catch (NullPointerException e) {
				}
				OSH(SKUdop);
			} else if (purchase.getSku().equals(SKUdop2)) {
				StartScreen.bbdop2 = true;
				try {
					Buy.tickDop2.setVisibility(View.VISIBLE);
				} catch (NullPointerException e) {
				}
				OSH(SKUdop2);
			}
			edit();
		}
		// On both success and failure the helper is disposed and cleared before finish(), so each
		// instance handles a single purchase result.
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
		fin();
	}

	/**
	 * Writes the fixed value 100 under "in-app" on every successful purchase, whatever the SKU;
	 * commit() writes synchronously.
	 */
	public static void edit() {
		final SharedPreferences.Editor editor = mUserSharedPrefs.edit();
		editor.putInt("in-app", 100);
		editor.commit();
	}

	@Override
	public void onIabSetupFinished(final IabResult result) {
		// A failed setup is only logged; the launches below still run, and the catches in the buy
		// methods absorb any helper exception.
		if (!result.isSuccess()) {
			Log.d(TAG, "Problem setting up In-app Billing: " + result);
		}
		// Each block checks the StartScreen flag first and clears both StartScreen's and Buy's
		// flag after launching. If reading StartScreen's flag throws NullPointerException, Buy's
		// flag alone decides. When several flags are set, launches run in the order rek, poly,
		// poly2, dop, dop2.
		try {
			if (StartScreen.brek) {
				buyrek();
				StartScreen.brek = false;
				Buy.brek = false;
			}
		} catch (NullPointerException e) {
			if (Buy.brek) {
				buyrek();
				Buy.brek = false;
			}
		}
		try {
			if (StartScreen.bpoly) {
				buypoly();
				StartScreen.bpoly = false;
				Buy.bpoly = false;
			}
		} catch (NullPointerException e) {
			if (Buy.bpoly) {
				buypoly();
				Buy.bpoly = false;
			}
		}
		try {
			if (StartScreen.bpoly2) {
				buypoly2();
				StartScreen.bpoly2 = false;
				Buy.bpoly2 = false;
			}
		} catch (NullPointerException e) {
			if (Buy.bpoly2) {
				buypoly2();
				Buy.bpoly2 = false;
			}
		}
		try {
			if (StartScreen.bdop) {
				buydop();
				StartScreen.bdop = false;
				Buy.bdop = false;
			}
		} catch (NullPointerException e) {
			if (Buy.bdop) {
				buydop();
				Buy.bdop = false;
			}
		}
		try {
			if (StartScreen.bdop2) {
				buydop2();
				StartScreen.bdop2 = false;
				Buy.bdop2 = false;
			}
		} catch (NullPointerException e) {
			if (Buy.bdop2) {
				buydop2();
				Buy.bdop2 = false;
			}
		}
		try {
			// Uses the intent's extra rather than StartScreen.btest to decide; the static flag is
			// only cleared afterwards.
			Intent thisIntent = getIntent();
			if (thisIntent.getBooleanExtra("btest", false)) {
				test();
				StartScreen.btest = false;
			}
		} catch (NullPointerException e) {
		}
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(final IabResult result,
				final Inventory inventory) {
			// On failure the helper is neither disposed nor nulled, and no markers change.
			if (result.isFailure()) {
				Log.d(TAG, "Error purchasing: " + result);
				tost();
			} else {
				if (inventory.hasPurchase(SKUrek)) {
					StartScreen.bbrek = true;
					try {
						Buy.tickRek.setVisibility(View.VISIBLE);
					} catch (NullPointerException f) {
					}
					OSH(SKUrek);
				} else {
					// When Play reports the item as not owned, the slot is overwritten with an
					// encoding of a fixed string, so OSHget no longer matches it for this device.
					OSHdel(SKUrek);
				}
				if (inventory.hasPurchase(SKUpoly)) {
					StartScreen.bbpoly = true;
					try {
						Buy.tickPoly.setVisibility(View.VISIBLE);
					} catch (NullPointerException f) {
					}
					OSH(SKUpoly);
				} else {
					OSHdel(SKUpoly);
				}
				if (inventory.hasPurchase(SKUpoly2)) {
					StartScreen.bbpoly2 = true;
					try {
						Buy.tickPoly2.setVisibility(View.VISIBLE);
					} catch (NullPointerException f) {
					}
					OSH(SKUpoly2);
				} else {
					OSHdel(SKUpoly2);
				}
				if (inventory.hasPurchase(SKUdop)) {
					StartScreen.bbdop = true;
					try {
						Buy.tickDop.setVisibility(View.VISIBLE);
					} catch (NullPointerException f) {
					}
					OSH(SKUdop);
				} else {
					OSHdel(SKUdop);
				}
				if (inventory.hasPurchase(SKUdop2)) {
					StartScreen.bbdop2 = true;
					try {
						Buy.tickDop2.setVisibility(View.VISIBLE);
					} catch (NullPointerException f) {
					}
					OSH(SKUdop2);
				} else {
					OSHdel(SKUdop2);
				}
				// Disposed only on the success path, after all five slots have been written or
				// cleared.
				if (mHelper != null)
					mHelper.dispose();
				mHelper = null;
			}
		}
	};

	/**
	 * Uses the same SKU-to-slot mapping as OSHget and OSH, so all three always touch the same key.
	 */
	private void OSHdel(final String buy) {
		// Any SKU outside the five keeps id 0 and shares slot "LIST_OSH0" with SKUrek.
		int id = 0;
		if (buy.equals(SKUrek)) {
			id = 0;
		}
		if (buy.equals(SKUpoly)) {
			id = 1;
		}
		if (buy.equals(SKUpoly2)) {
			id = 2;
		}
		if (buy.equals(SKUdop)) {
			id = 3;
		}
		if (buy.equals(SKUdop2)) {
			id = 4;
		}
		final SharedPreferences.Editor editor = mUserSharedPrefs.edit();
		editor.putString("LIST_OSH" + id, GetS("ff132e13fasd"));
		editor.commit();
	}

	/**
	 * Returns true only when the stored string equals the value OSH would write right now; a
	 * missing slot reads as the empty default. The key includes ANDROID_ID, so a marker copied to
	 * another device does not match.
	 */
	private boolean OSHget(final String buy) {
		int id = 0;
		if (buy.equals(SKUrek)) {
			id = 0;
		}
		if (buy.equals(SKUpoly)) {
			id = 1;
		}
		if (buy.equals(SKUpoly2)) {
			id = 2;
		}
		if (buy.equals(SKUdop)) {
			id = 3;
		}
		if (buy.equals(SKUdop2)) {
			id = 4;
		}
		return (mUserSharedPrefs.getString("LIST_OSH" + id, "")).equals(GetS(R.string.app_name
				+ buy
				+ id
				+ Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID) + id));
	}

	/**
	 * For SKUdop the id is 3, so the key is "LIST_OSH3". GetS receives R.string.app_name,
	 * "maspalabras", 3, ANDROID_ID and 3, joined in that order.
	 */
	private void OSH(String buy) {
		int id = 0;
		if (buy.equals(SKUrek)) {
			id = 0;
		}
		if (buy.equals(SKUpoly)) {
			id = 1;
		}
		if (buy.equals(SKUpoly2)) {
			id = 2;
		}
		if (buy.equals(SKUdop)) {
			id = 3;
		}
		if (buy.equals(SKUdop2)) {
			id = 4;
		}
		SharedPreferences.Editor editor = mUserSharedPrefs.edit();
		editor.putString("LIST_OSH" + id, GetS(R.string.app_name + buy + id
				+ Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID) + id));
		editor.commit();
	}

	// XORs every byte of the string with 0x12
	private String GetS(final String osh) {
		// Uses the platform default charset for both encoding and decoding. Output bytes stay
		// below 0x80 for ASCII input, so applying GetS twice gives back the input; for example 'a'
		// (0x61) becomes 0x73, which is 's'. An empty input returns an empty string.
		String orig = "";
		try {
			byte ori[] = osh.getBytes();
			byte end[] = new byte[ori.length];
			for (int i = 0; i < ori.length; i++) {
				end[i] = (byte) (ori[i] ^ 0x12);
			}
			orig = new String(end);
		} catch (ArrayIndexOutOfBoundsException ia) {
			System.out.println("Exeption. Вышло за пределы массива");
		}
		return orig;
	}
}

package ru.torvetra.gramoteifree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * The launcher: the menu of Main, plus the state the other screens share. bb* flags mark owned
 * add-ons, b* flags the ones requested on the Buy screen.
 */
public class StartScreen extends Main {

	public static boolean bbrek, bbpoly, bbpoly2, bbdop, bbdop2;
	public static boolean brek, bpoly, bpoly2, bdop, bdop2;
	public static boolean btest;
	public static boolean Guest;
	public static boolean LoginCancel;
	public static boolean IntYes;
	public static boolean mIsGameSatred;
	public static TurnBasedMatch mTurnBasedMatch;
	public static SharedPreferences mUserSharedPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserSharedPrefs = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
		// BuyLaunch restores the owned add-ons from the store's inventory.
		btest = true;
		Intent i = new Intent(this, BuyLaunch.class);
		i.putExtra("btest", true);
		startActivity(i);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Music.play(this, R.raw.dviz);
	}
}

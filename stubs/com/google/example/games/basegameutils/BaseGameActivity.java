/* Stand-in for the BaseGameUtils sample helper of Google Play Games (not served here): an Activity
 * that builds its GoogleApiClient in onCreate, signs in (connects) in onStart and disconnects in
 * onStop. The device's player is signed in, so every connection calls onSignInSucceeded. */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public abstract class BaseGameActivity extends Activity {
	private GoogleApiClient mClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
			@Override
			public void onConnected(Bundle connectionHint) {
				onSignInSucceeded();
			}

			@Override
			public void onConnectionSuspended(int cause) {
			}
		}).addApi(Games.API).addScope(Games.SCOPE_GAMES).build();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mClient;
	}

	/** Signs in now; when already signed in, reports it again. */
	public void beginUserInitiatedSignIn() {
		if (mClient.isConnected()) onSignInSucceeded();
		else mClient.connect();
	}

	public abstract void onSignInFailed();

	public abstract void onSignInSucceeded();
}

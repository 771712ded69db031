/* Stand-in for Google Play Games achievements (not served here): an unlock is remembered on the
 * device, in the SharedPreferences file "play_games" of the client's context, as the boolean
 * true under "achievement/<player id>/<achievement id>". */
package com.google.android.gms.games.achievement;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

public final class Achievements {
	public Achievements() {
	}

	public void unlock(GoogleApiClient client, String id) {
		client.getContext().getSharedPreferences("play_games", Context.MODE_PRIVATE).edit()
				.putBoolean("achievement/" + Games.Players.getCurrentPlayerId(client) + "/" + id, true).commit();
	}
}

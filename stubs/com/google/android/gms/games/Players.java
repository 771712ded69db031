/* Stand-in for Google Play Games services (not served here): the device's signed-in player. Its
 * id and display name are the Java system properties "games.player.id" (default "player1") and
 * "games.player.name" (default "Player"); the client argument is not needed for them. */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {
	Players() {
	}

	public Player getCurrentPlayer(GoogleApiClient client) {
		return new Player(System.getProperty("games.player.name", "Player"));
	}

	public String getCurrentPlayerId(GoogleApiClient client) {
		return System.getProperty("games.player.id", "player1");
	}
}

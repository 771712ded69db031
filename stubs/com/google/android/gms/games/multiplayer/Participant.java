/* Stand-in for Google Play Games multiplayer (not served here): a player taking part in a match. */
package com.google.android.gms.games.multiplayer;

public final class Participant {
	private final String displayName;

	public Participant(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayName() {
		return displayName;
	}
}

/* Stand-in for Google Play Games multiplayer (not served here): the Intent extras through which
 * the inbox hands back the chosen match and the opponent picker its auto-match counts. */
package com.google.android.gms.games.multiplayer;

public interface Multiplayer {
	/** A TurnBasedMatch (Parcelable). */
	String EXTRA_TURN_BASED_MATCH = "turn_based_match";
	/** An int: how many auto-matched opponents at least (also a key of the auto-match criteria). */
	String EXTRA_MIN_AUTOMATCH_PLAYERS = "min_automatch_players";
	/** An int: how many auto-matched opponents at most (also a key of the auto-match criteria). */
	String EXTRA_MAX_AUTOMATCH_PLAYERS = "max_automatch_players";
}

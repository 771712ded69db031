/* Stand-in for Google Play Games leaderboards (not served here): submitted scores are kept on the
 * device, the best (highest) per player and board, as a long in the SharedPreferences file
 * "play_games" of the client's context under "score/<player id>/<board id>". Loading the current
 * player's score answers at once from there, STATUS_OK, with a null score for a board that has
 * none. The leaderboard screen is a plain Intent. */
package com.google.android.gms.games.leaderboard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

public final class Leaderboards {

	public static final class LoadPlayerScoreResult implements Result {
		private final LeaderboardScore score;

		LoadPlayerScoreResult(LeaderboardScore score) {
			this.score = score;
		}

		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public LeaderboardScore getScore() {
			return score;
		}
	}

	public Leaderboards() {
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES");
	}

	public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
		SharedPreferences prefs = prefs(client);
		String key = key(client, leaderboardId);
		if (!prefs.contains(key) || prefs.getLong(key, 0) < score) prefs.edit().putLong(key, score).commit();
	}

	/** Time span and collection are not told apart: the board keeps one score per player. */
	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		SharedPreferences prefs = prefs(client);
		String key = key(client, leaderboardId);
		LeaderboardScore score = prefs.contains(key) ? new LeaderboardScore(prefs.getLong(key, 0)) : null;
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult(score));
	}

	private static SharedPreferences prefs(GoogleApiClient client) {
		return client.getContext().getSharedPreferences("play_games", Context.MODE_PRIVATE);
	}

	private static String key(GoogleApiClient client, String leaderboardId) {
		return "score/" + Games.Players.getCurrentPlayerId(client) + "/" + leaderboardId;
	}
}

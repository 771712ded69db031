/* Stand-in for Google Play Games leaderboards (not served here): the variant constants the app
 * passes, with the library's public values. The stand-in keeps one all-time score per board. */
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
	int TIME_SPAN_ALL_TIME = 2;
	int COLLECTION_PUBLIC = 0;
}

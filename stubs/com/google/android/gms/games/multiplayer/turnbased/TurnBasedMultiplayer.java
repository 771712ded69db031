/* Stand-in for Google Play Games turn-based multiplayer (not served here): matches are kept in
 * this process (a static map by match id, ids "match-1", "match-2", ...). createMatch makes an
 * active match with no data whose turn is the creator's: participant "p1" is the current player,
 * then "p2", ... the invited players (named by their player ids), then one slot per auto-matched
 * opponent (no player id, named "Opponent"). takeTurn stores the data and gives the turn to the
 * participant named; finishMatch completes the match (keeping the data if none is given);
 * leaveMatchDuringTurn and cancelMatch cancel it (a two-player match cannot go on without one of
 * them); rematch makes a new active match with no data, of the same participants, on the caller's
 * turn, and marks the old one rematched (TurnBasedMatch.canRematch). Every call answers at once
 * with STATUS_OK and the match as it now stands (an id not made here throws
 * IllegalArgumentException). The inbox and the opponent picker are plain Intents: the caller
 * hands their results back through onActivityResult (see Multiplayer and Games.EXTRA_PLAYER_IDS). */
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TurnBasedMultiplayer {

	public interface InitiateMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	public interface UpdateMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	public interface LeaveMatchResult extends Result {
		TurnBasedMatch getMatch();
	}

	public interface CancelMatchResult extends Result {
		String getMatchId();
	}

	private static final class Answer implements InitiateMatchResult, UpdateMatchResult, LeaveMatchResult, CancelMatchResult {
		private final TurnBasedMatch match;

		Answer(TurnBasedMatch match) {
			this.match = match;
		}

		public Status getStatus() {
			return new Status(GamesStatusCodes.STATUS_OK);
		}

		public TurnBasedMatch getMatch() {
			return match;
		}

		public String getMatchId() {
			return match.matchId;
		}
	}

	private static final Map<String, TurnBasedMatch> MATCHES = new HashMap<String, TurnBasedMatch>();
	private static int lastMatchNumber;

	public TurnBasedMultiplayer() {
	}

	public Intent getInboxIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.games.SHOW_INBOX");
	}

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers, boolean allowAutomatch) {
		return new Intent("com.google.android.gms.games.SHOW_SELECT_OPPONENTS");
	}

	public PendingResult<InitiateMatchResult> createMatch(GoogleApiClient client, TurnBasedMatchConfig config) {
		List<String> playerIds = new ArrayList<String>();
		List<String> names = new ArrayList<String>();
		playerIds.add(Games.Players.getCurrentPlayerId(client));
		names.add(Games.Players.getCurrentPlayer(client).getDisplayName());
		for (String invited : config.invitedPlayerIds) {
			playerIds.add(invited);
			names.add(invited);
		}
		Bundle criteria = config.autoMatchCriteria;
		int autoMatched = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
		for (int i = 0; i < autoMatched; i++) {
			playerIds.add(null);
			names.add("Opponent");
		}
		String[] participantIds = new String[playerIds.size()];
		for (int i = 0; i < participantIds.length; i++) participantIds[i] = "p" + (i + 1);
		TurnBasedMatch m = newMatch(participantIds, playerIds.toArray(new String[0]), names.toArray(new String[0]), "p1");
		return new PendingResult<>(new Answer(m));
	}

	public PendingResult<UpdateMatchResult> takeTurn(GoogleApiClient client, String matchId, byte[] matchData,
			String pendingParticipantId) {
		TurnBasedMatch m = find(matchId);
		return new PendingResult<>(new Answer(save(m, m.status, pendingParticipantId, matchData, m.rematchId)));
	}

	public PendingResult<UpdateMatchResult> finishMatch(GoogleApiClient client, String matchId, byte[] matchData) {
		TurnBasedMatch m = find(matchId);
		byte[] data = matchData != null ? matchData : m.data;
		return new PendingResult<>(new Answer(save(m, TurnBasedMatch.MATCH_STATUS_COMPLETE, null, data, m.rematchId)));
	}

	public PendingResult<LeaveMatchResult> leaveMatchDuringTurn(GoogleApiClient client, String matchId,
			String pendingParticipantId) {
		TurnBasedMatch m = find(matchId);
		return new PendingResult<>(new Answer(save(m, TurnBasedMatch.MATCH_STATUS_CANCELED, pendingParticipantId, m.data, m.rematchId)));
	}

	public PendingResult<CancelMatchResult> cancelMatch(GoogleApiClient client, String matchId) {
		TurnBasedMatch m = find(matchId);
		return new PendingResult<>(new Answer(save(m, TurnBasedMatch.MATCH_STATUS_CANCELED, null, m.data, m.rematchId)));
	}

	public PendingResult<InitiateMatchResult> rematch(GoogleApiClient client, String matchId) {
		TurnBasedMatch m = find(matchId);
		TurnBasedMatch next = newMatch(m.participantIds, m.playerIds, m.displayNames,
				m.getParticipantId(Games.Players.getCurrentPlayerId(client)));
		save(m, m.status, m.pendingParticipantId, m.data, next.matchId);
		return new PendingResult<>(new Answer(next));
	}

	private static TurnBasedMatch find(String matchId) {
		TurnBasedMatch m = MATCHES.get(matchId);
		if (m == null) throw new IllegalArgumentException("No match " + matchId + " in this process");
		return m;
	}

	private static TurnBasedMatch newMatch(String[] participantIds, String[] playerIds, String[] names, String firstTurn) {
		TurnBasedMatch m = new TurnBasedMatch("match-" + (++lastMatchNumber), TurnBasedMatch.MATCH_STATUS_ACTIVE,
				firstTurn, null, null, participantIds, playerIds, names);
		MATCHES.put(m.matchId, m);
		return m;
	}

	private static TurnBasedMatch save(TurnBasedMatch m, int status, String pendingParticipantId, byte[] data, String rematchId) {
		TurnBasedMatch changed = new TurnBasedMatch(m.matchId, status, pendingParticipantId, data, rematchId,
				m.participantIds, m.playerIds, m.displayNames);
		MATCHES.put(changed.matchId, changed);
		return changed;
	}
}

/* Stand-in for Google Play Games turn-based matches (not served here): one unchanging state of a
 * match as TurnBasedMultiplayer handed it out (each change gives a new object). Turn status and
 * the opponent are seen from the device's current player (see Players). Parcelable with all its
 * state, so it can come back through an Intent extra (Multiplayer.EXTRA_TURN_BASED_MATCH). */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Participant;

public final class TurnBasedMatch implements Parcelable {
	public static final int MATCH_STATUS_AUTO_MATCHING = 0;
	public static final int MATCH_STATUS_ACTIVE = 1;
	public static final int MATCH_STATUS_COMPLETE = 2;
	public static final int MATCH_STATUS_EXPIRED = 3;
	public static final int MATCH_STATUS_CANCELED = 4;

	public static final int MATCH_TURN_STATUS_INVITED = 0;
	public static final int MATCH_TURN_STATUS_MY_TURN = 1;
	public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
	public static final int MATCH_TURN_STATUS_COMPLETE = 3;

	final String matchId;
	final int status;
	/** The participant whose turn it is; null when no one's. */
	final String pendingParticipantId;
	final byte[] data;
	/** The id of the match this one was rematched into; null while not rematched. */
	final String rematchId;
	/** Participants, by index: participant id, player id (null for an auto-match slot), name. */
	final String[] participantIds;
	final String[] playerIds;
	final String[] displayNames;

	TurnBasedMatch(String matchId, int status, String pendingParticipantId, byte[] data, String rematchId,
			String[] participantIds, String[] playerIds, String[] displayNames) {
		this.matchId = matchId;
		this.status = status;
		this.pendingParticipantId = pendingParticipantId;
		this.data = data;
		this.rematchId = rematchId;
		this.participantIds = participantIds;
		this.playerIds = playerIds;
		this.displayNames = displayNames;
	}

	public String getMatchId() {
		return matchId;
	}

	public int getStatus() {
		return status;
	}

	/** Null until a turn has stored data. */
	public byte[] getData() {
		return data;
	}

	public int getTurnStatus() {
		if (status != MATCH_STATUS_ACTIVE) return MATCH_TURN_STATUS_COMPLETE;
		String me = getParticipantId(Games.Players.getCurrentPlayerId(null));
		return me != null && me.equals(pendingParticipantId) ? MATCH_TURN_STATUS_MY_TURN : MATCH_TURN_STATUS_THEIR_TURN;
	}

	public boolean canRematch() {
		return status == MATCH_STATUS_COMPLETE && rematchId == null;
	}

	/** The participant id of the given player in this match, or null if the player is not in it. */
	public String getParticipantId(String playerId) {
		for (int i = 0; i < participantIds.length; i++) {
			if (playerId != null && playerId.equals(playerIds[i])) return participantIds[i];
		}
		return null;
	}

	/** The first participant who is not the current player: the opponent. */
	public Participant getDescriptionParticipant() {
		int i = descriptionIndex();
		return i < 0 ? null : new Participant(displayNames[i]);
	}

	public String getDescriptionParticipantId() {
		int i = descriptionIndex();
		return i < 0 ? null : participantIds[i];
	}

	private int descriptionIndex() {
		String me = getParticipantId(Games.Players.getCurrentPlayerId(null));
		for (int i = 0; i < participantIds.length; i++) {
			if (!participantIds[i].equals(me)) return i;
		}
		return -1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(matchId);
		out.writeInt(status);
		out.writeString(pendingParticipantId);
		out.writeByteArray(data);
		out.writeString(rematchId);
		out.writeStringArray(participantIds);
		out.writeStringArray(playerIds);
		out.writeStringArray(displayNames);
	}

	public static final Parcelable.Creator<TurnBasedMatch> CREATOR = new Parcelable.Creator<TurnBasedMatch>() {
		@Override
		public TurnBasedMatch createFromParcel(Parcel in) {
			return new TurnBasedMatch(in.readString(), in.readInt(), in.readString(), in.createByteArray(),
					in.readString(), in.createStringArray(), in.createStringArray(), in.createStringArray());
		}

		@Override
		public TurnBasedMatch[] newArray(int size) {
			return new TurnBasedMatch[size];
		}
	};
}

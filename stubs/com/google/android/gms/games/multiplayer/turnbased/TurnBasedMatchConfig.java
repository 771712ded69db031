/* Stand-in for Google Play Games turn-based matches (not served here): who a new match is for,
 * the invited player ids and/or auto-match criteria (see RoomConfig). */
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import java.util.ArrayList;

public final class TurnBasedMatchConfig {
	final ArrayList<String> invitedPlayerIds;
	final Bundle autoMatchCriteria;

	private TurnBasedMatchConfig(ArrayList<String> invitedPlayerIds, Bundle autoMatchCriteria) {
		this.invitedPlayerIds = invitedPlayerIds;
		this.autoMatchCriteria = autoMatchCriteria;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private final ArrayList<String> invitedPlayerIds = new ArrayList<String>();
		private Bundle autoMatchCriteria;

		private Builder() {
		}

		public Builder addInvitedPlayers(ArrayList<String> playerIds) {
			invitedPlayerIds.addAll(playerIds);
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
			this.autoMatchCriteria = autoMatchCriteria;
			return this;
		}

		public TurnBasedMatchConfig build() {
			return new TurnBasedMatchConfig(invitedPlayerIds, autoMatchCriteria);
		}
	}
}

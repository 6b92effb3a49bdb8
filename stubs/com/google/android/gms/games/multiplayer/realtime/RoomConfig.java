// Stand-in for Play Games' room configuration: the listeners of the participant who creates or
// joins a room, the players to invite to a new room, or the invitation to accept.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;

public final class RoomConfig {
	private final RoomUpdateListener mUpdateListener;
	private RealTimeMessageReceivedListener mMessageListener;
	private final ArrayList<String> mInvitedPlayerIds = new ArrayList<String>();
	private String mInvitationId;

	private RoomConfig(RoomUpdateListener updateListener) {
		mUpdateListener = updateListener;
	}

	public static Builder builder(RoomUpdateListener updateListener) {
		return new Builder(updateListener);
	}

	public RoomUpdateListener getRoomUpdateListener() {
		return mUpdateListener;
	}

	public RealTimeMessageReceivedListener getMessageReceivedListener() {
		return mMessageListener;
	}

	public ArrayList<String> getInvitedPlayerIds() {
		return new ArrayList<String>(mInvitedPlayerIds);
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public static final class Builder {
		private final RoomConfig mConfig;

		private Builder(RoomUpdateListener updateListener) {
			mConfig = new RoomConfig(updateListener);
		}

		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			mConfig.mMessageListener = listener;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mConfig.mInvitedPlayerIds.addAll(playerIds);
			return this;
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			mConfig.mInvitationId = invitationId;
			return this;
		}

		/**
		 * Returns the builder's own config, not a new one as the real builder does, so later
		 * builder calls still change it.
		 */
		public RoomConfig build() {
			return mConfig;
		}
	}
}

// Stand-in for a Play Games invitation to a real-time room, kept by the in-process
// PlayGamesService for the invited player.
package com.google.android.gms.games.multiplayer;

public final class Invitation {
	private final String mInvitationId;
	private final Participant mInviter;
	private final String mRoomId;
	private final String mInviteeId;

	public Invitation(String invitationId, Participant inviter, String roomId, String inviteeId) {
		mInvitationId = invitationId;
		mInviter = inviter;
		mRoomId = roomId;
		mInviteeId = inviteeId;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public Participant getInviter() {
		return mInviter;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public String getInviteeId() {
		return mInviteeId;
	}
}

// Stand-in for Play Games' buffer of invitations, handed to OnInvitationsLoadedListener.
package com.google.android.gms.games.multiplayer;

import java.util.ArrayList;
import java.util.List;

public final class InvitationBuffer {
	private final List<Invitation> mInvitations;

	public InvitationBuffer(List<Invitation> invitations) {
		mInvitations = new ArrayList<Invitation>(invitations);
	}

	public int getCount() {
		return mInvitations.size();
	}

	public Invitation get(int index) {
		return mInvitations.get(index);
	}
}

// Stand-in for a Play Games participant: the inviter of an Invitation.
package com.google.android.gms.games.multiplayer;

public final class Participant {
	private final String mDisplayName;

	public Participant(String displayName) {
		mDisplayName = displayName;
	}

	public String getDisplayName() {
		return mDisplayName;
	}
}

// Stand-in for Play Games' callback of loadInvitations.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationsLoadedListener {
	void onInvitationsLoaded(int statusCode, InvitationBuffer buffer);
}

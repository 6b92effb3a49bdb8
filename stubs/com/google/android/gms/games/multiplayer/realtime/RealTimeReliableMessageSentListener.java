// Stand-in for Play Games' callback of a reliable message once it is delivered (or not).
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeReliableMessageSentListener {
	void onRealTimeMessageSent(int statusCode, int token, String recipientParticipantId);
}

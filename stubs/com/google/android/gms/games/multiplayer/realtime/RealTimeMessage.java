// Stand-in for a real-time message: who sent it and its bytes.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {
	private final String mSenderParticipantId;
	private final byte[] mData;

	public RealTimeMessage(String senderParticipantId, byte[] data) {
		mSenderParticipantId = senderParticipantId;
		mData = data.clone();
	}

	public String getSenderParticipantId() {
		return mSenderParticipantId;
	}

	public byte[] getMessageData() {
		return mData.clone();
	}
}

// Stand-in for a Play Games real-time room, kept by the in-process PlayGamesService: who created
// it, who has joined (a participant id is the player id here) and how many are expected.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Room {
	private final String mRoomId;
	private final String mCreatorId;
	private final int mExpected;
	private final Map<String, RoomConfig> mJoined = new LinkedHashMap<String, RoomConfig>();

	public Room(String roomId, String creatorId, int expectedParticipants) {
		mRoomId = roomId;
		mCreatorId = creatorId;
		mExpected = expectedParticipants;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public String getCreatorId() {
		return mCreatorId;
	}

	public ArrayList<String> getParticipantIds() {
		return new ArrayList<String>(mJoined.keySet());
	}

	public String getParticipantId(String playerId) {
		return mJoined.containsKey(playerId) ? playerId : null;
	}

	/** Service side: the configs of the joined participants, by participant id. */
	public Map<String, RoomConfig> joined() {
		return mJoined;
	}

	public boolean isFull() {
		return mJoined.size() == mExpected;
	}
}

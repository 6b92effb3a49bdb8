// Stand-in for the Play Games service itself (Google's sign-in and game server), which can't be
// had here: one in-process service per application, shared by every GamesClient of its
// activities. It keeps the players, who is remembered as signed in, each player's achievements,
// the leaderboards' best scores, the waiting invitations and the real-time rooms. A new
// application (each Robolectric test has one) gets a new, empty service.
package com.google.android.gms.games;

import android.content.Context;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.realtime.Room;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PlayGamesService {
	/** The one player of this device; a test may sign a second device in as another. */
	public static final String LOCAL_PLAYER_ID = "local-player";
	public static final String LOCAL_PLAYER_NAME = "Local Player";

	private static Context sApplication;
	private static PlayGamesService sService;

	final Map<String, String> mNames = new HashMap<String, String>();
	final Set<String> mRemembered = new HashSet<String>();
	private final Map<String, Map<String, Integer>> mSteps = new HashMap<String, Map<String, Integer>>();
	private final Map<String, Set<String>> mUnlocked = new HashMap<String, Set<String>>();
	final Map<String, Map<String, Long>> mBoards = new HashMap<String, Map<String, Long>>();
	final List<Invitation> mInvitations = new ArrayList<Invitation>();
	final Map<String, Room> mRooms = new HashMap<String, Room>();
	private int mNextId;
	int mMessageCount;

	private PlayGamesService() {
		mNames.put(LOCAL_PLAYER_ID, LOCAL_PLAYER_NAME);
	}

	public static synchronized PlayGamesService get(Context context) {
		Context application = context.getApplicationContext();
		if (application != sApplication) {
			sApplication = application;
			sService = new PlayGamesService();
		}
		return sService;
	}

	public boolean isUnlocked(String playerId, String achievementId) {
		Set<String> unlocked = mUnlocked.get(playerId);
		return unlocked != null && unlocked.contains(achievementId);
	}

	public int getSteps(String playerId, String achievementId) {
		Map<String, Integer> steps = mSteps.get(playerId);
		Integer count = steps == null ? null : steps.get(achievementId);
		return count == null ? 0 : count;
	}

	public Long getBestScore(String leaderboardId, String playerId) {
		Map<String, Long> board = mBoards.get(leaderboardId);
		return board == null ? null : board.get(playerId);
	}

	String nextId(String kind) {
		return kind + "-" + (++mNextId);
	}

	void unlock(String playerId, String achievementId) {
		mUnlocked.computeIfAbsent(playerId, k -> new HashSet<String>()).add(achievementId);
	}

	void increment(String playerId, String achievementId, int numSteps) {
		mSteps.computeIfAbsent(playerId, k -> new HashMap<String, Integer>()).merge(achievementId, numSteps, Integer::sum);
	}

	/** Keeps the player's best score on the leaderboard. */
	void submit(String leaderboardId, String playerId, long score) {
		mBoards.computeIfAbsent(leaderboardId, k -> new LinkedHashMap<String, Long>()).merge(playerId, score, Math::max);
	}

	/** Drops a room that nobody is in any more, with the invitations to it. */
	void removeIfEmpty(Room room) {
		if (!room.getParticipantIds().isEmpty())
			return;
		mRooms.remove(room.getRoomId());
		for (Iterator<Invitation> i = mInvitations.iterator(); i.hasNext();)
			if (i.next().getRoomId().equals(room.getRoomId()))
				i.remove();
	}
}

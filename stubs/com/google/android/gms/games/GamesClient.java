// Stand-in for Play Games' GamesClient, which no reachable registry serves: each activity's
// connection to the in-process PlayGamesService, as one player. Callbacks are made at once, on
// the calling thread. The Play Games app's own screens (achievements, leaderboard, player picker,
// invitation inbox) are Intents only; a picker's result carries the picked player ids under
// EXTRA_PLAYERS and the inbox's result the picked invitation's id under EXTRA_INVITATION.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeReliableMessageSentListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GamesClient {
	public static final int STATUS_OK = 0;
	public static final int STATUS_INTERNAL_ERROR = 1;
	public static final String EXTRA_PLAYERS = "players";
	public static final String EXTRA_INVITATION = "invitation";

	/** What the client tells its activity when a sign-in succeeds or fails. */
	public interface ConnectionCallbacks {
		void onConnected();

		void onConnectionFailed();
	}

	private final PlayGamesService mService;
	private final ConnectionCallbacks mCallbacks;
	private String mPlayerId = PlayGamesService.LOCAL_PLAYER_ID;
	private boolean mConnected;

	public GamesClient(Context context, ConnectionCallbacks callbacks) {
		mService = PlayGamesService.get(context);
		mCallbacks = callbacks;
	}

	/** Signs in silently only if this player signed in before and has not signed out since. */
	public void connect() {
		mConnected = mService.mRemembered.contains(mPlayerId);
		if (mConnected)
			mCallbacks.onConnected();
		else
			mCallbacks.onConnectionFailed();
	}

	/** The sign-in button's flow: the player signs in and is remembered on this device. */
	public void signIn() {
		mService.mRemembered.add(mPlayerId);
		connect();
	}

	/** Test hook: this client becomes a second device, signed in as another player. */
	public void signInAs(String playerId, String displayName) {
		mPlayerId = playerId;
		mService.mNames.put(playerId, displayName);
		signIn();
	}

	public void signOut() {
		mService.mRemembered.remove(mPlayerId);
		mConnected = false;
	}

	public boolean isConnected() {
		return mConnected;
	}

	private void requireConnected() {
		if (!mConnected)
			throw new IllegalStateException("GamesClient is not connected");
	}

	public String getCurrentPlayerId() {
		requireConnected();
		return mPlayerId;
	}

	public void unlockAchievement(String id) {
		requireConnected();
		mService.unlock(mPlayerId, id);
	}

	public void incrementAchievement(String id, int numSteps) {
		requireConnected();
		mService.increment(mPlayerId, id, numSteps);
	}

	public void submitScoreImmediate(OnScoreSubmittedListener listener, String leaderboardId, long score) {
		requireConnected();
		mService.submit(leaderboardId, mPlayerId, score);
		listener.onScoreSubmitted(STATUS_OK, new SubmitScoreResult());
	}

	/**
	 * Entries ranked by score, rank 1 the best, at most maxResults of them around this player. The
	 * social collection is the public one here; the time span is all time.
	 */
	public void loadPlayerCenteredScores(OnLeaderboardScoresLoadedListener listener, String leaderboardId,
			int span, int leaderboardCollection, int maxResults, boolean forceReload) {
		requireConnected();
		List<Map.Entry<String, Long>> ranked = new ArrayList<Map.Entry<String, Long>>();
		if (mService.mBoards.containsKey(leaderboardId))
			ranked.addAll(mService.mBoards.get(leaderboardId).entrySet());
		ranked.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));

		int me = 0;
		for (int i = 0; i < ranked.size(); i++)
			if (ranked.get(i).getKey().equals(mPlayerId))
				me = i;
		int start = Math.max(0, Math.min(me - maxResults / 2, ranked.size() - maxResults));
		List<LeaderboardScore> page = new ArrayList<LeaderboardScore>();
		for (int i = start; i < Math.min(ranked.size(), start + maxResults); i++) {
			String playerId = ranked.get(i).getKey();
			page.add(new LeaderboardScore(new Player(playerId), mService.mNames.get(playerId),
					String.format("%,d", ranked.get(i).getValue()), ranked.get(i).getValue(), i + 1));
		}
		listener.onLeaderboardScoresLoaded(STATUS_OK, new Leaderboard(), new LeaderboardScoreBuffer(page));
	}

	public Intent getAchievementsIntent() {
		return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
	}

	public Intent getLeaderboardIntent(String leaderboardId) {
		return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES").putExtra("leaderboardId",
				leaderboardId);
	}

	public Intent getSelectPlayersIntent(int minPlayers, int maxPlayers) {
		return new Intent("com.google.android.gms.games.SELECT_PLAYERS").putExtra("minPlayers", minPlayers)
				.putExtra("maxPlayers", maxPlayers);
	}

	public Intent getInvitationInboxIntent() {
		return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
	}

	/** The invitations waiting for this player. */
	public void loadInvitations(OnInvitationsLoadedListener listener) {
		requireConnected();
		List<Invitation> mine = new ArrayList<Invitation>();
		for (Invitation invitation : mService.mInvitations)
			if (invitation.getInviteeId().equals(mPlayerId))
				mine.add(invitation);
		listener.onInvitationsLoaded(STATUS_OK, new InvitationBuffer(mine));
	}

	/** A new room with this player in it; each invited player gets an invitation to it. */
	public void createRoom(RoomConfig config) {
		requireConnected();
		List<String> invited = config.getInvitedPlayerIds();
		Room room = new Room(mService.nextId("room"), mPlayerId, 1 + invited.size());
		room.joined().put(mPlayerId, config);
		mService.mRooms.put(room.getRoomId(), room);
		for (String playerId : invited)
			mService.mInvitations.add(new Invitation(mService.nextId("invitation"),
					new Participant(mService.mNames.get(mPlayerId)), room.getRoomId(), playerId));
		config.getRoomUpdateListener().onRoomCreated(STATUS_OK, room);
	}

	/** Accepts the config's invitation; once everybody is in, every participant is told. */
	public void joinRoom(RoomConfig config) {
		requireConnected();
		Invitation accepted = null;
		for (Invitation invitation : mService.mInvitations)
			if (invitation.getInvitationId().equals(config.getInvitationId())
					&& invitation.getInviteeId().equals(mPlayerId))
				accepted = invitation;
		Room room = accepted == null ? null : mService.mRooms.get(accepted.getRoomId());
		if (room == null) {
			config.getRoomUpdateListener().onJoinedRoom(STATUS_INTERNAL_ERROR, null);
			return;
		}
		mService.mInvitations.remove(accepted);
		room.joined().put(mPlayerId, config);
		config.getRoomUpdateListener().onJoinedRoom(STATUS_OK, room);
		if (room.isFull())
			for (RoomConfig participant : new ArrayList<RoomConfig>(room.joined().values()))
				participant.getRoomUpdateListener().onRoomConnected(STATUS_OK, room);
	}

	public void leaveRoom(RoomUpdateListener listener, String roomId) {
		Room room = mService.mRooms.get(roomId);
		if (room != null) {
			room.joined().remove(mPlayerId);
			mService.removeIfEmpty(room);
		}
		listener.onLeftRoom(STATUS_OK, roomId);
	}

	/** Delivers the bytes to the recipient's message listener if it is in the room. */
	public int sendReliableRealTimeMessage(RealTimeReliableMessageSentListener listener, byte[] messageData,
			String roomId, String recipientParticipantId) {
		requireConnected();
		Room room = mService.mRooms.get(roomId);
		RoomConfig recipient = room == null ? null : room.joined().get(recipientParticipantId);
		int status = STATUS_INTERNAL_ERROR;
		if (recipient != null && recipient.getMessageReceivedListener() != null) {
			recipient.getMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(mPlayerId,
					messageData));
			status = STATUS_OK;
		}
		int token = ++mService.mMessageCount;
		if (listener != null)
			listener.onRealTimeMessageSent(status, token, recipientParticipantId);
		return token;
	}
}

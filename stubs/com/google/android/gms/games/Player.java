// Stand-in for Play Games' player: one player of the in-process PlayGamesService.
package com.google.android.gms.games;

public final class Player {
	private final String mPlayerId;

	Player(String playerId) {
		mPlayerId = playerId;
	}

	public String getPlayerId() {
		return mPlayerId;
	}
}

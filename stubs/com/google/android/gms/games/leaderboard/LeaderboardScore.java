// Stand-in for one ranked entry of a Play Games leaderboard.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public final class LeaderboardScore {
	private final Player mHolder;
	private final String mHolderName;
	private final String mDisplayScore;
	private final long mRawScore;
	private final long mRank;

	/** displayScore is rawScore formatted for the device's locale. */
	public LeaderboardScore(Player holder, String holderName, String displayScore, long rawScore, long rank) {
		mHolder = holder;
		mHolderName = holderName;
		mDisplayScore = displayScore;
		mRawScore = rawScore;
		mRank = rank;
	}

	public Player getScoreHolder() {
		return mHolder;
	}

	public String getScoreHolderDisplayName() {
		return mHolderName;
	}

	public String getDisplayScore() {
		return mDisplayScore;
	}

	public long getRawScore() {
		return mRawScore;
	}

	public long getRank() {
		return mRank;
	}
}

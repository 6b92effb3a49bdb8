// Stand-in for Play Games' buffer of leaderboard entries.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Iteration only; the real buffer also has getCount and get.
 */
public final class LeaderboardScoreBuffer implements Iterable<LeaderboardScore> {
	private final List<LeaderboardScore> mScores;

	public LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		mScores = new ArrayList<LeaderboardScore>(scores);
	}

	@Override
	public Iterator<LeaderboardScore> iterator() {
		return mScores.iterator();
	}
}

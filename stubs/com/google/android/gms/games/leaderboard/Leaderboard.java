// Stand-in for Play Games' leaderboard metadata, handed to OnLeaderboardScoresLoadedListener; the
// app reads nothing from it.
package com.google.android.gms.games.leaderboard;

public final class Leaderboard {
}

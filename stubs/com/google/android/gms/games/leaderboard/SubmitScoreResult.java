// Stand-in for Play Games' result of a score submission; the app reads nothing from it.
package com.google.android.gms.games.leaderboard;

public final class SubmitScoreResult {
}

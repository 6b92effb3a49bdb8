/*
 * Collects program-wide static values in one class: six fixed request codes, then point amounts
 * for games, wins and milestones, and time-trial durations split by difficulty. The request codes
 * are final, while every other field is a mutable static int, so any code that assigns one changes
 * the value for all readers.
 */
package uk.co.evtalor.tictactoe;

public class Globals {
	// Request codes, each distinct from the others
	public static final int REQUEST_ACHIEVEMENTS = 1001;
	public static final int REQUEST_LEADERBOARD = 1002;
	public static final int REQUEST_INVITE_SOMEONE = 1003;
	public static final int REQUEST_AUTO_MATCH = 1004;
	public static final int REQUEST_LOOK_AT_MATCHES = 1005;
	public static final int REQUEST_WAITING_ROOM = 1006;
	
	public static int FIRST_TIME_POINTS = 10;

	public static int POINTS_PER_GAME = 1;
	public static int POINTS_PER_WIN = 2;
	public static int POINTS_PER_TIME_TRIAL_GAME = 2;
	public static int POINTS_PER_TIME_TRIAL_WIN_EASY = 4;
	public static int POINTS_PER_TIME_TRIAL_WIN_MEDIUM = 6;
	public static int POINTS_PER_TIME_TRIAL_WIN_HARD = 8;

	/**
	 * Milestone awards scale with their thresholds; for example, the time-trial in-a-row awards
	 * are five times the streak, so 5 wins gives 25.
	 */
	public static int WON_5_GAMES_POINTS = 5;
	public static int WON_10_GAMES_POINTS = 10;
	public static int WON_15_GAMES_POINTS = 15;
	public static int PLAYED_100_GAMES_POINTS = 10;
	public static int PLAYED_500_GAMES_POINTS = 50;
	public static int PLAYED_1000_GAMES_POINTS = 100;
	public static int WON_5_GAMES_IN_A_ROW_POINTS = 5;
	public static int WON_10_GAMES_IN_A_ROW_POINTS = 10;
	public static int WON_15_GAMES_IN_A_ROW_POINTS = 15;
	public static int WON_5_TIME_TRIAL_GAMES_POINTS = 10;
	public static int WON_10_TIME_TRIAL_GAMES_POINTS = 20;
	public static int WON_15_TIME_TRIAL_GAMES_POINTS = 30;
	public static int WON_25_TIME_TRIAL_GAMES_POINTS = 50;
	public static int WON_50_TIME_TRIAL_GAMES_POINTS = 100;
	public static int WON_5_TIME_TRIAL_GAMES_IN_A_ROW_POINTS = 25;
	public static int WON_10_TIME_TRIAL_GAMES_IN_A_ROW_POINTS = 50;
	public static int WON_15_TIME_TRIAL_GAMES_IN_A_ROW_POINTS = 75;

	/**
	 * Easy time trials get 90 against 60 for the other levels, and easy also has the largest
	 * per-game value below.
	 */
	public static int TIME_TRIAL_TIME_LEFT_NOT_EASY = 60;
	public static int TIME_TRIAL_TIME_LEFT_EASY = 90;

	public static int TIME_TRIAL_TIME_PER_GAME_EASY = 15;
	public static int TIME_TRIAL_TIME_PER_GAME_MEDIUM = 10;
	public static int TIME_TRIAL_TIME_PER_GAME_HARD = 5;
}

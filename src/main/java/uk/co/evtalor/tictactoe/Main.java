/*
 * Runs a tic-tac-toe board in three modes: one player against the computer, two players on one
 * device, and a timed one-player trial. The mode comes from the "Basket" extras in onCreate. The
 * options menu calls startNewGame or ResetGame. Each board button has a ButtonClickListener that
 * places moves through setMove and reads TicTacToeGame.checkForWinner. That listener updates the
 * win, tie and loss counters, the score and, when mSignedIn is true, achievements. The score is
 * loaded from and saved to SharedPreferences and sent to a leaderboard by updateHighscore. In time
 * trial, a session clock and a per-game clock share the flags timerHasStarted, mGameOver and
 * mLostDueToTime with the click handler.
 */
package uk.co.evtalor.tictactoe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.leaderboard.OnScoreSubmittedListener;
import com.google.android.gms.games.leaderboard.SubmitScoreResult;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.lang.reflect.Field;

public class Main extends BaseGameActivity implements View.OnClickListener,
		View.OnTouchListener 
	{
	/**
	 * Current streak of one-player wins. A tie or loss resets it to zero, and the in-a-row
	 * achievement checks compare it against 5, 10 and 15.
	 */
	int mWonInARow = 0;
	TextView tvCountdown;
	TextView tvCountdownGame;
	CountDownTimer countDownTimer;
	CountDownTimer countDownTimerGame;
	/**
	 * Length of the whole time-trial session in milliseconds, set from the difficulty in onCreate.
	 */
	long startTime;
	/**
	 * Length of one time-trial game in milliseconds. Each startNewGame gives a new game the full
	 * period.
	 */
	long gamePeriod;
	/**
	 * Tick period for both timers: one second, so each countdown display changes once per second.
	 */
	final long interval = 1 * 1000;
	String difficulty;
	/**
	 * Points added for each time-trial win in place of Globals.POINTS_PER_WIN.
	 */
	long pointsPerWin;
	Context cThis;

	/**
	 * True while the time-trial session clock is running. Its onFinish and ResetGame clear it, and
	 * while it is false the click handler treats a time-trial game as over.
	 */
	boolean timerHasStarted = false;

	/**
	 * Running score, loaded from "HIGHSCORE" and saved back under the same key.
	 */
	long score;
	SharedPreferences savedSettings;
	public static String fileNameSettings = "Settings";

	private AdView adView;

	TicTacToeGame mGame;

	Button[] mBoardButtons;

	TextView mInfoTextView;
	TextView mPlayerOneCount;
	TextView mTieCount;
	TextView mPlayerTwoCount;
	TextView mPlayerOneText;
	TextView mPlayerTwoText;

	int mPlayerOneCounter;
	int mTieCounter;
	int mPlayerTwoCounter;

	/**
	 * Which side opens the next game. startNewGame flips it each time, so openings alternate
	 * between the two sides.
	 */
	boolean mPlayerOneFirst = true;
	boolean mIsSinglePlayer = false;
	boolean mIsTimeTrial = false;
	/**
	 * Two-player mode only: whose mark the next click places.
	 */
	boolean mIsPlayerOneTurn = true;
	/**
	 * While true, board clicks place no marks and only settle a pending loss on time.
	 */
	boolean mGameOver = false;
	/**
	 * Set only by the per-game timer's onFinish when the game was still being played, and cleared
	 * once that loss is counted.
	 */
	public boolean mLostDueToTime = false;

	boolean mSignedIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		cThis = this;

		// Reads the saved score before anything can add to it.
		loadSavedInfo();

		// Pretend there is no hardware menu key so the overflow menu is shown
		try {
			ViewConfiguration config = ViewConfiguration.get(this);
			Field menuKeyField = ViewConfiguration.class
					.getDeclaredField("sHasPermanentMenuKey");
			// getDeclaredField throws NoSuchFieldException instead of returning null when the
			// field is absent. The empty catch swallows that and leaves the menu-key setting as
			// the device reports it.
			if (menuKeyField != null) {
				menuKeyField.setAccessible(true);
				menuKeyField.setBoolean(config, false);
			}
		} catch (Exception ex) {
		}

		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.google_ad));
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layoutAd = (LinearLayout) findViewById(R.id.layoutAd);
		LinearLayout.LayoutParams adsParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutAd.addView(adView, adsParams);

		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
		adView.loadAd(adRequest);

		mSignedIn = isSignedIn();

		if (mSignedIn) {
			Log.d(mDebugTag, "Signed into Google Play Games");
		} else {
			Log.d(mDebugTag, "NOT signed into Google Play Games");
			// The sign-in state is read again right after connect. onSignInSucceeded and
			// onSignInFailed also update mSignedIn later.
			getGamesClient().connect();

			mSignedIn = isSignedIn();

			if (mSignedIn) {
				Log.d(mDebugTag, "Signed into Google Play Games");
			} else {
				Log.d(mDebugTag, "NOT signed into Google Play Games");
			}

		}

		mGame = new TicTacToeGame();

		// Board cells are indexed 0 to 8 in the order of the button ids below, and the same index
		// is passed to TicTacToeGame.setMove.
		mBoardButtons = new Button[mGame.getBOARD_SIZE()];
		mBoardButtons[0] = (Button) findViewById(R.id.one);
		mBoardButtons[1] = (Button) findViewById(R.id.two);
		mBoardButtons[2] = (Button) findViewById(R.id.three);
		mBoardButtons[3] = (Button) findViewById(R.id.four);
		mBoardButtons[4] = (Button) findViewById(R.id.five);
		mBoardButtons[5] = (Button) findViewById(R.id.six);
		mBoardButtons[6] = (Button) findViewById(R.id.seven);
		mBoardButtons[7] = (Button) findViewById(R.id.eight);
		mBoardButtons[8] = (Button) findViewById(R.id.nine);

		mInfoTextView = (TextView) findViewById(R.id.information);
		mPlayerOneCount = (TextView) findViewById(R.id.playeroneCount);
		mTieCount = (TextView) findViewById(R.id.tiesCount);
		mPlayerTwoCount = (TextView) findViewById(R.id.playertwoCount);
		mPlayerOneText = (TextView) findViewById(R.id.playerone);
		mPlayerTwoText = (TextView) findViewById(R.id.playertwo);

		tvCountdown = (TextView) findViewById(R.id.textViewCountdown);
		tvCountdownGame = (TextView) findViewById(R.id.textViewCountdownGame);
		countDownTimer = new MyCountdownTimer(startTime, interval);
		tvCountdown
				.setText(getString(R.string.time_left) + startTime / 1000);

		countDownTimerGame = new MyCountdownTimer(startTime, interval);
		tvCountdownGame
				.setText(getString(R.string.time_left) + gamePeriod / 1000);

		Intent passedIn = getIntent();

		// If the Basket bundle or its "Players" entry is missing, the calls below throw into the
		// catch. A toast is shown and mIsSinglePlayer stays false, so the game runs as two
		// players.
		Bundle getBasket = passedIn.getBundleExtra("Basket");

		try {

			// "One" is tested before "TimeTrial", so a value containing both is treated as plain
			// one-player.
			if (getBasket.getString("Players").contains("One")) {

				mIsSinglePlayer = true;
			} else if (getBasket.getString("Players").contains("TimeTrial")) {

				mIsSinglePlayer = true;
				mIsTimeTrial = true;
				tvCountdown.setVisibility(View.VISIBLE);

				tvCountdownGame.setVisibility(View.VISIBLE);

				difficulty = getBasket.getString("DIFFICULTY");
				
				// The difficulty is matched by substring against the resource strings, and
				// anything that matches neither gets the easy settings. The Globals values are in
				// seconds and are scaled to milliseconds here. If the value is null, the exception
				// reaches the catch after the time-trial flags are already set.
				if (difficulty.contains(getString(R.string.medium))) {
					startTime = Globals.TIME_TRIAL_TIME_LEFT_NOT_EASY * 1000;
					gamePeriod = Globals.TIME_TRIAL_TIME_PER_GAME_MEDIUM * 1000;
					pointsPerWin = Globals.POINTS_PER_TIME_TRIAL_WIN_MEDIUM;
				} else if (difficulty.contains(getString(R.string.hard))) {
					startTime = Globals.TIME_TRIAL_TIME_LEFT_NOT_EASY * 1000;
					gamePeriod = Globals.TIME_TRIAL_TIME_PER_GAME_HARD * 1000;
					pointsPerWin = Globals.POINTS_PER_TIME_TRIAL_WIN_HARD;
				} else {
					startTime = Globals.TIME_TRIAL_TIME_LEFT_EASY * 1000;
					gamePeriod = Globals.TIME_TRIAL_TIME_PER_GAME_EASY * 1000;
					pointsPerWin = Globals.POINTS_PER_TIME_TRIAL_WIN_EASY;
				}
			} else {
				mIsSinglePlayer = false;
			}

		} catch (Exception ex) {
			Toast.makeText(this, "Oops there has been a problem. " + ex.getMessage(), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
		}

		// The counters are still zero here, so each label starts at "0".
		mPlayerOneCount.setText(Integer.toString(mPlayerOneCounter));
		mTieCount.setText(Integer.toString(mTieCounter));
		mPlayerTwoCount.setText(Integer.toString(mPlayerTwoCounter));

	}

	private void loadSavedInfo() {

		savedSettings = getSharedPreferences(fileNameSettings,
				Context.MODE_PRIVATE);

		score = savedSettings.getLong("HIGHSCORE", 0);

		Log.d(mDebugTag, "Loading Score - " + score);

	}

	/**
	 * commit writes synchronously, so the score is on disk when this returns.
	 */
	private void saveInfo() {

		SharedPreferences.Editor editor = savedSettings.edit();
		editor.putLong("HIGHSCORE", score);
		editor.commit();

	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			EasyTracker.getInstance(this).activityStart(this);

			getGamesClient().connect();

			mSignedIn = isSignedIn();

		} catch (Exception ex) {
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		try {
			EasyTracker.getInstance(this).activityStop(this);

			saveInfo();
			// Stopping the activity both persists the score locally and resubmits it to the
			// leaderboard when signed in.
			updateHighscore(score);
		} catch (Exception ex) {
		}

	}

	private void startNewGame(boolean isSingle) {

		mIsSinglePlayer = isSingle;

		// The session clock is created and started once per session. Later new games leave it
		// running until its onFinish or ResetGame clears timerHasStarted.
		if (mIsTimeTrial && !timerHasStarted) {
			countDownTimer = new MyCountdownTimer(startTime, interval);

			countDownTimer.start();
			timerHasStarted = true;
		}

		if (mIsTimeTrial) {
			// The old per-game clock is cancelled before it is replaced, so its onFinish cannot
			// mark the new game as lost.
			countDownTimerGame.cancel();
			countDownTimerGame = new MyGameCountdownTimer(gamePeriod, interval);
			countDownTimerGame.start();
		}

		if (mSignedIn) {
			getGamesClient().incrementAchievement(
					getString(R.string.highscore_played_100), 1);
			getGamesClient().incrementAchievement(
					getString(R.string.highscore_played_500), 1);
			getGamesClient().incrementAchievement(
					getString(R.string.highscore_played_1000), 1);

			// Points for starting a game are added only when signed in: POINTS_PER_GAME for
			// one-player, POINTS_PER_TIME_TRIAL_GAME for time trial, and none for two players.
			if (mIsSinglePlayer && !mIsTimeTrial) {
				score += Globals.POINTS_PER_GAME;
			} else if (mIsTimeTrial) {
				score += Globals.POINTS_PER_TIME_TRIAL_GAME;
			}

			updateHighscore(score);
		}

		mGame.clearBoard();
		for (int i = 0; i < mBoardButtons.length; i++) {
			mBoardButtons[i].setText("");
			mBoardButtons[i].setEnabled(true);

			// Each new game installs a fresh listener bound to that button's cell index.
			mBoardButtons[i].setOnClickListener(new ButtonClickListener(i));
		}

		if (mIsSinglePlayer) {
			mPlayerOneText.setText("Human:");
			mPlayerTwoText.setText("Android:");

			// When the computer opens, it places an 'O' at once and the human then plays 'X'.
			if (mPlayerOneFirst) {
				mInfoTextView.setText(R.string.first_human);

				mPlayerOneFirst = false;
			} else {
				mInfoTextView.setText(R.string.turn_computer);

				int move = mGame.getComputerMove();
				setMove('O', move);

				mPlayerOneFirst = true;
			}
		} else {
			mPlayerOneText.setText("Player One:");
			mPlayerTwoText.setText("Player Two:");

			// The player whose turn it is follows the same alternation as the one-player opener.
			mIsPlayerOneTurn = mPlayerOneFirst;
			if (mPlayerOneFirst) {
				mInfoTextView.setText(R.string.turn_player_one);

				mPlayerOneFirst = false;
			} else {
				mInfoTextView.setText(R.string.turn_player_two);

				mPlayerOneFirst = true;
			}
		}

		mGameOver = false;

	}

	/**
	 * Zeroes the counters and streak but keeps the score, which is resubmitted as it is. mGameOver
	 * is set so clicks do nothing until a new game is chosen. In time trial, both clocks are
	 * rebuilt at full length but not started.
	 */
	private void ResetGame() {
		mPlayerOneCounter = 0;
		mPlayerTwoCounter = 0;
		mTieCounter = 0;
		mWonInARow = 0;

		updateHighscore(score);

		mPlayerOneCount.setText(Integer.toString(mPlayerOneCounter));
		mPlayerTwoCount.setText(Integer.toString(mPlayerTwoCounter));
		mTieCount.setText(Integer.toString(mTieCounter));

		mInfoTextView.setText(R.string.turn_player_one);

		mGameOver = true;
		mPlayerOneFirst = true;

		if (mIsTimeTrial) {
			countDownTimer.cancel();
			countDownTimer = new MyCountdownTimer(startTime, interval);
			tvCountdown.setText(getString(R.string.time_left)
					+ startTime / 1000);

			timerHasStarted = false;

			countDownTimerGame.cancel();
			countDownTimerGame = new MyGameCountdownTimer(gamePeriod, interval);
			tvCountdownGame.setText(getString(R.string.time_left)
					+ gamePeriod / 1000);
		}

		mGame.clearBoard();
		for (int i = 0; i < mBoardButtons.length; i++) {
			mBoardButtons[i].setText("");
			mBoardButtons[i].setEnabled(true);

			mBoardButtons[i].setOnClickListener(new ButtonClickListener(i));
		}

		mInfoTextView.setText(getString(R.string.click_new_game));
	}

	/**
	 * Session clock for time trial. When it finishes, it stops the per-game clock and clears
	 * timerHasStarted, which makes every later board click act as game over.
	 */
	public class MyCountdownTimer extends CountDownTimer {
		public MyCountdownTimer(long startTime, long interval) {

			super(startTime, interval);
			tvCountdown.setText(getString(R.string.time_left) + startTime / 1000);
		}

		@Override
		public void onFinish() {

			tvCountdown.setText("Game Over");
			timerHasStarted = false;
			countDownTimerGame.cancel();
			tvCountdownGame.setText("Game Over");
		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Whole seconds are truncated, so 59,999 ms left shows as 59.
			tvCountdown.setText(getString(R.string.time_left)
					+ millisUntilFinished / 1000);
		}
	}

	/**
	 * Per-game clock for time trial. Its finish only sets flags, marking a loss only for a game still
	 * being played; the loss itself is counted on the next board click.
	 */
	public class MyGameCountdownTimer extends CountDownTimer {
		/**
		 * Building a new per-game clock clears any pending loss on time.
		 */
		public MyGameCountdownTimer(long gamePeriod, long interval) {

			super(gamePeriod, interval);
			tvCountdownGame.setText(getString(R.string.time_left) + gamePeriod
					/ 1000);

			mLostDueToTime = false;
		}

		@Override
		public void onFinish() {
			tvCountdownGame.setText("Game Over");
			// Only a game still being played is lost on time; one already decided stays as it ended.
			mLostDueToTime = !mGameOver;
			// A game left undecided when time runs out stops taking moves.
			mGameOver = true;
		}

		@Override
		public void onTick(long millisUntilFinished) {

			tvCountdownGame.setText(getString(R.string.time_left)
					+ millisUntilFinished / 1000);

			// Each tick clears the flag, so it can only survive past the final onFinish.
			mLostDueToTime = false;
		}
	}

	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);

		// Shows the request and response codes of any returned activity result.
		Toast.makeText(this, "request - " + request + " response - " + response,
				Toast.LENGTH_LONG).show();
	}


	/**
	 * Replaces the stored score and, only when signed in, sends it to the leaderboard. The score
	 * is saved locally again once the submission callback arrives, whatever its status code.
	 */
	private void updateHighscore(long highscore) {
		score = highscore;

		Log.d(mDebugTag, "Submitting Score - " + score);

		if (mSignedIn) {
			getGamesClient().submitScoreImmediate(
					new OnScoreSubmittedListener() {
						@Override
						public void onScoreSubmitted(int statusCode,
								SubmitScoreResult result) {
							Log.d(mDebugTag, "Score Submitted = " + score);
							saveInfo();
						}
					}, getString(R.string.leaderboard), score);
		}
	}

	private class ButtonClickListener implements View.OnClickListener {
		int location;
		/**
		 * Result of checkForWinner as read here: 0 no winner yet, 1 tie, 2 the 'X' side won, and
		 * any other value the 'O' side won.
		 */
		int winner;

		public ButtonClickListener(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View view) {
			// A time trial whose session clock is not running (not yet started or already
			// finished) accepts no moves.
			if (!timerHasStarted && mIsTimeTrial){
				mGameOver = true;
			}
			
			if (!mGameOver) {
				// A played cell is disabled by setMove, so clicking it again does nothing.
				if (mBoardButtons[location].isEnabled()) {
					if (mIsSinglePlayer) {
						setMove('X', location);

						winner = mGame.checkForWinner();

						// The computer replies only if the human's move did not already end the
						// game.
						if (winner == 0) {
							mInfoTextView.setText(R.string.turn_computer);
							int move = mGame.getComputerMove();
							setMove('O', move);
							winner = mGame.checkForWinner();
						}

						if (winner == 0)
							mInfoTextView.setText(R.string.turn_human);
						else if (winner == 1) {
							mInfoTextView.setText(R.string.result_tie);

							mTieCounter++;
							mTieCount.setText(Integer.toString(mTieCounter));

							mGameOver = true;

							if (mIsSinglePlayer) {
								mWonInARow = 0;
							}
						} else if (winner == 2) {
							mInfoTextView.setText(R.string.result_human_wins);

							mPlayerOneCounter++;
							mPlayerOneCount
									.setText(Integer.toString(mPlayerOneCounter));

							mGameOver = true;

							// The branches for 5, 10 and 15 wins are exclusive, and the counter
							// must equal each value exactly. A time trial is also one-player, so
							// its 5th win unlocks both this 5-win award and the time-trial one
							// below.
							if (mIsSinglePlayer && mPlayerOneCounter == 5 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.highscore_won_5));
								score += Globals.WON_5_GAMES_POINTS;
							} else if (mIsSinglePlayer && mPlayerOneCounter == 10 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.highscore_won_10));
								score += Globals.WON_10_GAMES_POINTS;
							} else if (mIsSinglePlayer && mPlayerOneCounter == 15 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.highscore_won_15));
								score += Globals.WON_15_GAMES_POINTS;
							}

							if (mIsTimeTrial && mPlayerOneCounter == 5 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_5_time_trial_games));
								score += Globals.WON_5_TIME_TRIAL_GAMES_POINTS;
							} else if (mIsTimeTrial && mPlayerOneCounter == 10 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_10_time_trial_games));
								score += Globals.WON_10_TIME_TRIAL_GAMES_POINTS;
							} else if (mIsTimeTrial && mPlayerOneCounter == 15 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_15_time_trial_games));
								score += Globals.WON_15_TIME_TRIAL_GAMES_POINTS;
							} else if (mIsTimeTrial && mPlayerOneCounter == 25 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_25_time_trial_games));
								score += Globals.WON_25_TIME_TRIAL_GAMES_POINTS;
							} else if (mIsTimeTrial && mPlayerOneCounter == 50 && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_50_time_trial_games));
								score += Globals.WON_50_TIME_TRIAL_GAMES_POINTS;
							}

							// The per-win points are added even when signed out, unlike the
							// achievement bonuses. For example, a signed-in time-trial player's
							// 5th straight win that is also their 5th win adds WON_5_GAMES_POINTS,
							// WON_5_TIME_TRIAL_GAMES_POINTS, pointsPerWin,
							// WON_5_GAMES_IN_A_ROW_POINTS and
							// WON_5_TIME_TRIAL_GAMES_IN_A_ROW_POINTS.
							if (mIsSinglePlayer) {
								mWonInARow++;

								if (!mIsTimeTrial) {
									score += Globals.POINTS_PER_WIN;
								} else {
									score += pointsPerWin;
								}
							}

							if (mWonInARow == 5 && mIsSinglePlayer && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.highscore_won_5_in_a_row));
								score += Globals.WON_5_GAMES_IN_A_ROW_POINTS;
							} else if (mWonInARow == 10 && mIsSinglePlayer && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.highscore_won_10_in_a_row));
								score += Globals.WON_10_GAMES_IN_A_ROW_POINTS;
							} else if (mWonInARow == 15 && mIsSinglePlayer && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.highscore_won_15_in_a_row));
								score += Globals.WON_15_GAMES_IN_A_ROW_POINTS;
							}

							if (mWonInARow == 5 && mIsTimeTrial && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_5_time_trial_games_in_a_row));
								score += Globals.WON_5_TIME_TRIAL_GAMES_IN_A_ROW_POINTS;
							} else if (mWonInARow == 10 && mIsTimeTrial && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_10_time_trial_games_in_a_row));
								score += Globals.WON_10_TIME_TRIAL_GAMES_IN_A_ROW_POINTS;
							} else if (mWonInARow == 15 && mIsTimeTrial && mSignedIn) {
								getGamesClient().unlockAchievement(
										getString(R.string.achievement_won_15_time_trial_games_in_a_row));
								score += Globals.WON_15_TIME_TRIAL_GAMES_IN_A_ROW_POINTS;
							}

							// All bonuses from this win are submitted together in one call.
							updateHighscore(score);

						} else {
							mInfoTextView
									.setText(R.string.result_android_wins);

							mPlayerTwoCounter++;
							mPlayerTwoCount
									.setText(Integer.toString(mPlayerTwoCounter));

							mGameOver = true;

							if (mIsSinglePlayer) {
								mWonInARow = 0;
							}
						}
					} else {
						if (mIsPlayerOneTurn) {
							setMove('X', location);
						} else {
							setMove('O', location);
						}

						// This local shadows the winner field for the two-player branch.
						int winner = mGame.checkForWinner();
						if (winner == 0) {
							if (mIsPlayerOneTurn) {
								mInfoTextView.setText(R.string.turn_player_two);
								mIsPlayerOneTurn = false;
							} else {

								mInfoTextView.setText(R.string.turn_player_one);
								mIsPlayerOneTurn = true;
							}
						} else if (winner == 1) {
							mInfoTextView.setText(R.string.result_tie);

							mTieCounter++;
							mTieCount.setText(Integer.toString(mTieCounter));

							mGameOver = true;
						} else if (winner == 2) {
							mInfoTextView
									.setText(R.string.result_player_one_wins);

							mPlayerOneCounter++;
							mPlayerOneCount
									.setText(Integer.toString(mPlayerOneCounter));

							mGameOver = true;
						} else {
							mInfoTextView
									.setText(R.string.result_player_two_wins);

							mPlayerTwoCounter++;
							mPlayerTwoCount
									.setText(Integer.toString(mPlayerTwoCounter));

							mGameOver = true;
						}
					}

				}
			} else {
				// A game that ended on time is scored as a computer win on the first click after
				// it ends. The flag is then cleared, so that loss is counted once.
				if (mLostDueToTime) {
					mInfoTextView.setText(R.string.result_android_wins);

					mPlayerTwoCounter++;
					mPlayerTwoCount.setText(Integer.toString(mPlayerTwoCounter));

					mGameOver = true;
					mLostDueToTime = false;

					if (mIsSinglePlayer) {
						mWonInARow = 0;
					}
				}
			}
		}

	}

	/**
	 * Updates the model first, then disables the button so the cell can't be played again. 'X' is
	 * drawn green and every other mark red.
	 */
	private void setMove(char player, int location) {
		mGame.setMove(player, location);
		mBoardButtons[location].setEnabled(false);
		mBoardButtons[location].setText(String.valueOf(player));
		if (player == 'X')
			mBoardButtons[location].setTextColor(Color.GREEN);
		else
			mBoardButtons[location].setTextColor(Color.RED);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_tic_tac_toe_game, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Menu items are matched by comparing their title text to the string resources, not by
		// item id.
		if (getString(R.string.newGame_Label).contentEquals(item.getTitle())) {
			startNewGame(mIsSinglePlayer);
		}

		else if (getString(R.string.contact_us).contentEquals(item.getTitle())) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			String aEmailList[] = { "support@studio.example" };
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
			emailIntent
					.putExtra(
							android.content.Intent.EXTRA_SUBJECT,
							getResources().getString(R.string.app_name) + " - ");

			emailIntent.setType("plain/text");
			startActivity(Intent.createChooser(emailIntent,
					getString(R.string.send_email_via)));
		}

		else if (getString(R.string.reset).contentEquals(item.getTitle())) {
			ResetGame();
		}

		else if (getString(R.string.exit).contentEquals(item.getTitle())) {
			finish();

		}

		return true;
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves touch events unconsumed.
		return false;
	}

	@Override
	public void onSignInFailed() {
		// Called by the base game activity after a sign-in attempt. The flag gates leaderboard
		// submission, achievements and the per-game points in startNewGame.
		mSignedIn = false;
	}

	@Override
	public void onSignInSucceeded() {
		mSignedIn = true;
	}

}

/*
 * Checks the Play Games side of the app against a fake service. It covers sign-in prompts on the
 * start screen, the bars, stored score and ranks across sign-in and sign-out, and the rank-move
 * toasts before the achievements and leaderboard screens. It also covers achievement steps and
 * score submission from one-player and time-trial games, and the hand-off of a waiting invitation
 * to MultiPlayer. App.submit posts other players' scores from another device to move the ranks.
 */
package uk.co.evtalor.tictactoe;

import static com.google.android.gms.games.PlayGamesService.LOCAL_PLAYER_ID;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.games.PlayGamesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {
	private static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Where the tests read HIGHSCORE, PUBLICRANK and CIRCLESRANK.
	 */
	private static SharedPreferences settings(Activity activity) {
		return activity.getSharedPreferences("Settings", Context.MODE_PRIVATE);
	}

	private static StartScreen signedInStartScreen() {
		StartScreen start = (StartScreen) App.launch().get();
		App.click(start, R.id.start_screen_sign_in_button);
		return start;
	}

	/** In German the leaderboard shows the score 1250 as "1.250". */
	@Test
	@Config(qualifiers = "de-rDE")
	public void signInSwapsTheBarsAndRefreshesTheScore() {
		StartScreen start = (StartScreen) App.launch().get();
		App.click(start, R.id.buttonOnlineMode);
		// Each online button only toasts while signed out, and no activity starts.
		assertEquals("You need to sign in before you can play online.", ShadowToast.getTextOfLatestToast());
		App.click(start, R.id.buttonAchievements);
		assertEquals("You need to sign in before you can see your achievements.", ShadowToast.getTextOfLatestToast());
		App.click(start, R.id.buttonHighscores);
		assertEquals("You need to sign in before you can see the highscores.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(start).getNextStartedActivity());

		// A score submitted before sign-in should reach settings after sign-in, with rank 1 for
		// the only player.
		App.submit(LOCAL_PLAYER_ID, 1250);
		App.click(start, R.id.start_screen_sign_in_button);
		assertEquals(View.GONE, visibility(start, R.id.start_screen_sign_in_bar));
		assertEquals(View.VISIBLE, visibility(start, R.id.start_screen_sign_out_bar));
		assertEquals(LOCAL_PLAYER_ID, start.playerID);
		PlayGamesService service = PlayGamesService.get(start);
		assertTrue(service.isUnlocked(LOCAL_PLAYER_ID, start.getString(R.string.highscore_first_play)));
		assertEquals(1250, settings(start).getLong("HIGHSCORE", 0));
		assertEquals(1, settings(start).getLong("PUBLICRANK", 0));
		assertEquals(1, settings(start).getLong("CIRCLESRANK", 0));

		App.click(start, R.id.start_screen_sign_out_button);
		assertEquals(View.VISIBLE, visibility(start, R.id.start_screen_sign_in_bar));
		assertEquals(View.GONE, visibility(start, R.id.start_screen_sign_out_bar));
		App.click(start, R.id.buttonOnlineMode);
		assertEquals("You need to sign in before you can play online.", ShadowToast.getTextOfLatestToast());

		// A fresh launch still shows the sign-in bar after signing out.
		Activity again = App.launch().get();
		assertEquals(View.VISIBLE, visibility(again, R.id.start_screen_sign_in_bar));
	}

	@Test
	public void achievementsAndHighscoresReportRankMovesAndOpenPlayGames() {
		// 300 against player-b's 200 puts the local player first.
		App.submit(LOCAL_PLAYER_ID, 300);
		App.submit("player-b", 200);
		StartScreen start = signedInStartScreen();
		assertEquals(1, settings(start).getLong("PUBLICRANK", 0));

		// player-b's 5000 pushes the local player to second; opening achievements reports a drop
		// of 1 and stores rank 2.
		App.submit("player-b", 5000);
		App.click(start, R.id.buttonAchievements);
		assertEquals("You better watch, you have dropped 1 places on the public leaderboard.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(2, settings(start).getLong("PUBLICRANK", 0));
		assertEquals(2, settings(start).getLong("CIRCLESRANK", 0));
		IntentForResult shown = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Globals.REQUEST_ACHIEVEMENTS, shown.requestCode);
		shadowOf(start).receiveResult(shown.intent, Activity.RESULT_OK, null);
		assertEquals("Welcome back from the achievements.", ShadowToast.getTextOfLatestToast());

		// 9000 puts the local player back on top, so the leaderboard button reports a move up of 1
		// and HIGHSCORE becomes 9000.
		App.submit(LOCAL_PLAYER_ID, 9000);
		App.click(start, R.id.buttonHighscores);
		assertEquals("Well done, you have moved up 1 places on the public leaderboard.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(9000, settings(start).getLong("HIGHSCORE", 0));
		assertEquals(1, settings(start).getLong("CIRCLESRANK", 0));
		shown = shadowOf(start).getNextStartedActivityForResult();
		assertEquals(Globals.REQUEST_LEADERBOARD, shown.requestCode);
		shadowOf(start).receiveResult(shown.intent, Activity.RESULT_OK, null);
		assertEquals("Welcome back from the leaderboad. How are you getting on?", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Handles both openings: with cell 0 empty the human starts and wins with 0, 3, 4 and 8 as in
	 * MainTest; otherwise Android holds 0, takes 2, 3 and then 4, and X wins on row 6-7-8.
	 */
	private static void winFiveGames(Main main) {
		for (int game = 0; game < 5; game++) {
			App.menu(main, R.string.newGame_Label);
			if (main.mBoardButtons[0].getText().length() == 0)
				App.clickCells(main, 0, 3, 4, 8);
			else
				App.clickCells(main, 1, 6, 7, 8);
			assertEquals("You won!", App.text(main, R.id.information));
		}
	}

	@Test
	public void signedInGamesUnlockAchievementsAndSubmitTheScore() {
		StartScreen start = signedInStartScreen();
		PlayGamesService service = PlayGamesService.get(start);
		String leaderboard = start.getString(R.string.leaderboard);

		Main main = App.startMain(start, R.id.buttonOnePlayer);
		App.menu(main, R.string.newGame_Label);
		// One game is counted once the first new game starts.
		assertEquals(1, service.getSteps(LOCAL_PLAYER_ID, main.getString(R.string.highscore_played_100)));
		assertEquals(1, service.getSteps(LOCAL_PLAYER_ID, main.getString(R.string.highscore_played_1000)));
		assertEquals(Long.valueOf(Globals.POINTS_PER_GAME), service.getBestScore(leaderboard, LOCAL_PLAYER_ID));
		assertEquals(Globals.POINTS_PER_GAME, settings(main).getLong("HIGHSCORE", 0));

		assertFalse(service.isUnlocked(LOCAL_PLAYER_ID, main.getString(R.string.highscore_won_5)));
		winFiveGames(main);
		assertTrue(service.isUnlocked(LOCAL_PLAYER_ID, main.getString(R.string.highscore_won_5)));
		assertTrue(service.isUnlocked(LOCAL_PLAYER_ID, main.getString(R.string.highscore_won_5_in_a_row)));
		// Six games were started (this one and five more), so the score adds six game points, five
		// win points and both five-win bonuses.
		long score = 6 * Globals.POINTS_PER_GAME + 5 * Globals.POINTS_PER_WIN + Globals.WON_5_GAMES_POINTS
				+ Globals.WON_5_GAMES_IN_A_ROW_POINTS;
		assertEquals(Long.valueOf(score), service.getBestScore(leaderboard, LOCAL_PLAYER_ID));
		assertEquals(score, settings(main).getLong("HIGHSCORE", 0));

		// The time trial is reached through its setup screen, with the same forced computer picks.
		App.click(start, R.id.buttonTimeTrial);
		Activity setup = App.follow(start).get();
		App.click(setup, R.id.buttonSetupBegin);
		Main trial = (Main) App.follow(setup).get();
		trial.mGame.mRand = App.LOWEST_FREE;
		winFiveGames(trial);
		assertTrue(service.isUnlocked(LOCAL_PLAYER_ID, main.getString(R.string.achievement_won_5_time_trial_games)));
		// The 500-games achievement counts both the six one-player games and the five time-trial
		// games.
		assertEquals(6 + 5, service.getSteps(LOCAL_PLAYER_ID, main.getString(R.string.highscore_played_500)));
	}

	@Test
	public void anInvitationWaitingAtSignInOpensMultiPlayer() {
		// A MultiPlayer signed in as player-b invites the local player before that player signs
		// in.
		MultiPlayer bob = (MultiPlayer) App.open(new Intent(RuntimeEnvironment.getApplication(), MultiPlayer.class)).get();
		bob.getGamesClient().signInAs("player-b", "Bob");
		App.invite(bob, LOCAL_PLAYER_ID);

		StartScreen start = signedInStartScreen();
		// Sign-in finishes the start screen and passes the invitation in the Basket bundle, with
		// the inviter's display name and a non-empty id.
		assertTrue(start.isFinishing());
		Intent online = shadowOf(start).getNextStartedActivity();
		assertEquals(MultiPlayer.class.getName(), online.getComponent().getClassName());
		Bundle basket = online.getBundleExtra("Basket");
		assertEquals("Bob", basket.getString("INVITER"));
		assertTrue(basket.getString("INVITEID").length() > 0);
	}
}

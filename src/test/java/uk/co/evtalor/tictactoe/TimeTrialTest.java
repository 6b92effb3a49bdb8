/*
 * Drives the Time Trial path under Robolectric. Setup's difficulty choice is saved to the Settings
 * preferences and passed on in the Basket bundle. Main's overall and per-game clocks on Medium are
 * then advanced with App.idle, checking how a run-out clock settles or freezes the board.
 */
package uk.co.evtalor.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimeTrialTest {
	private static boolean checked(Activity setup, int id) {
		return ((RadioButton) setup.findViewById(id)).isChecked();
	}

	@Test
	public void setupSavesTheDifficultyAndCancelKeepsIt() {
		Activity start = App.launch().get();
		App.click(start, R.id.buttonTimeTrial);
		Activity setup = App.follow(start).get();
		// With nothing saved yet, Easy is the preselected difficulty.
		assertTrue(checked(setup, R.id.radioButtonSetupEasy));

		App.click(setup, R.id.radioButtonSetupMedium);
		App.click(setup, R.id.buttonSetupBegin);
		assertTrue(setup.isFinishing());
		// Begin both saves the choice under DIFFICULTY and forwards it in the Basket, beside the
		// TimeTrial mode.
		assertEquals("Medium", setup.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("DIFFICULTY", null));
		Intent game = shadowOf(setup).getNextStartedActivity();
		assertEquals(Main.class.getName(), game.getComponent().getClassName());
		Bundle basket = game.getBundleExtra("Basket");
		assertEquals("TimeTrial", basket.getString("Players"));
		assertEquals("Medium", basket.getString("DIFFICULTY"));

		App.click(start, R.id.buttonTimeTrial);
		setup = App.follow(start).get();
		// Reopening Setup preselects the saved Medium.
		assertTrue(checked(setup, R.id.radioButtonSetupMedium));
		App.click(setup, R.id.radioButtonSetupHard);
		App.click(setup, R.id.buttonSetupCancel);
		assertTrue(setup.isFinishing());
		// Cancel saved nothing, so the Hard just picked is dropped and Medium stays.
		assertEquals("Medium", setup.getSharedPreferences("Settings", Context.MODE_PRIVATE).getString("DIFFICULTY", null));
	}

	@Test
	public void clocksRunOutGameByGameAndOverall() {
		Activity start = App.launch().get();
		App.click(start, R.id.buttonTimeTrial);
		Activity setup = App.follow(start).get();
		App.click(setup, R.id.radioButtonSetupMedium);
		App.click(setup, R.id.buttonSetupBegin);
		Main main = (Main) App.follow(setup).get();
		// Replaces the game's mRand before any move, so the cells the android takes in the asserts
		// below come out the same on each run.
		main.mGame.mRand = App.LOWEST_FREE;
		assertEquals(View.VISIBLE, main.findViewById(R.id.textViewCountdown).getVisibility());

		App.menu(main, R.string.newGame_Label);
		assertEquals("Time left: " + Globals.TIME_TRIAL_TIME_LEFT_NOT_EASY, App.text(main, R.id.textViewCountdown));
		assertEquals("Time left: " + Globals.TIME_TRIAL_TIME_PER_GAME_MEDIUM, App.text(main, R.id.textViewCountdownGame));
		App.idle(Duration.ofMillis(3500));
		assertEquals("Time left: 57", App.text(main, R.id.textViewCountdown));
		// The overall clock has ticked during the 3.5 seconds, and the per-game clock has left its
		// start value too.
		assertNotEquals("Time left: " + Globals.TIME_TRIAL_TIME_PER_GAME_MEDIUM, App.text(main, R.id.textViewCountdownGame));
		App.clickCells(main, 0);
		assertEquals("X", main.mBoardButtons[0].getText().toString());

		App.idle(Duration.ofSeconds(7));
		assertEquals("Game Over", App.text(main, R.id.textViewCountdownGame));
		App.clickCells(main, 4);
		// A move after the per-game clock runs out hands the game to the android, counted once;
		// the later click on 5 adds no second win.
		assertEquals("Android won!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.playertwoCount));
		App.clickCells(main, 5);
		assertEquals("1", App.text(main, R.id.playertwoCount));

		// A game tied before its time runs out stays tied
		App.menu(main, R.string.newGame_Label);
		App.clickCells(main, 4, 2, 3, 7);
		assertEquals("It's a tie!", App.text(main, R.id.information));
		App.idle(Duration.ofSeconds(Globals.TIME_TRIAL_TIME_PER_GAME_MEDIUM));
		assertEquals("Game Over", App.text(main, R.id.textViewCountdownGame));
		// The game ended tied before its clock ran out; a click after that keeps the tie, counted
		// once, and the android's earlier win stays at 1.
		App.clickCells(main, 8);
		assertEquals("It's a tie!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.tiesCount));
		assertEquals("1", App.text(main, R.id.playertwoCount));

		App.menu(main, R.string.newGame_Label);
		App.idle(Duration.ofSeconds(Globals.TIME_TRIAL_TIME_LEFT_NOT_EASY));
		assertEquals("Game Over", App.text(main, R.id.textViewCountdown));
		App.clickCells(main, 4);
		// Once the overall clock is out, a click places no mark.
		assertEquals("", main.mBoardButtons[4].getText().toString());
	}
}

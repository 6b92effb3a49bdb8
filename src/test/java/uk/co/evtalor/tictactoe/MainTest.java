/*
 * Drives the single-device game screen through launcher starts, menu items and board clicks, with
 * the computer's random pick forced to the lowest free cell so each reply is known. Each game
 * checks the board string, the information line and one counter. Further tests cover the reset,
 * contact and exit items, and the best score stored in settings once the screen stops.
 */
package uk.co.evtalor.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void onePlayerCountsEachResultAndSavesTheScore() {
		Activity start = App.launch().get();
		App.click(start, R.id.buttonOnePlayer);
		@SuppressWarnings("unchecked")
		ActivityController<Main> controller = (ActivityController<Main>) App.follow(start);
		Main main = controller.get();
		main.mGame.mRand = App.LOWEST_FREE;
		// The last cell is on screen, so the whole board fits the layout.
		assertTrue(main.mBoardButtons[8].getGlobalVisibleRect(new Rect()));

		App.menu(main, R.string.newGame_Label);
		assertEquals("You go first.", App.text(main, R.id.information));
		// X takes 0; Android has no win or block, so it takes the lowest free cell, 1.
		App.clickCells(main, 0);
		assertEquals("XO.......", App.cells(main.mBoardButtons));
		assertEquals("Your turn.", App.text(main, R.id.information));
		// Android blocks column 0-3-6 with 6, then row 3-4-5 with 5, and X wins on the 0-4-8
		// diagonal.
		App.clickCells(main, 3, 4, 8);
		assertEquals("You won!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.playeroneCount));

		App.menu(main, R.string.newGame_Label);
		// Android opens this game and takes cell 0.
		assertEquals("O........", App.cells(main.mBoardButtons));
		// Android takes 2 and 4 as the lowest free cells, then wins with 6 on the 2-4-6 diagonal.
		App.clickCells(main, 1, 3, 5);
		assertEquals("Android won!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.playertwoCount));

		App.menu(main, R.string.newGame_Label);
		assertEquals(".........", App.cells(main.mBoardButtons));
		// Android takes 1 and 3, blocks 6 and then 8, and the ninth cell fills with no line:
		// XOXOXXOXO.
		App.clickCells(main, 0, 2, 4, 5, 7);
		assertEquals("It's a tie!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.tiesCount));

		// The stored best score is checked only after pausing and stopping, and it should equal
		// one win's points.
		controller.pause().stop();
		assertEquals(Globals.POINTS_PER_WIN,
				main.getSharedPreferences("Settings", Context.MODE_PRIVATE).getLong("HIGHSCORE", -1));
	}

	@Test
	public void twoPlayersAlternateAndTheNamedPlayerMoves() {
		Main main = App.startMain(App.launch().get(), R.id.buttonTwoPlayer);

		App.menu(main, R.string.newGame_Label);
		assertEquals("Player One's turn.", App.text(main, R.id.information));
		App.clickCells(main, 0);
		assertEquals("Player Two's turn.", App.text(main, R.id.information));
		// The repeated click on 0 changes nothing, so O takes 1 and X wins down column 0-3-6.
		App.clickCells(main, 0, 1, 3, 4, 6);
		assertEquals("XO.XO.X..", App.cells(main.mBoardButtons));
		assertEquals("Player One won!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.playeroneCount));

		App.menu(main, R.string.newGame_Label);
		// Player Two opens the second game: O0, X1, O4, X2, O8 gives O the 0-4-8 diagonal.
		assertEquals("Player Two's turn.", App.text(main, R.id.information));
		App.clickCells(main, 0, 1, 4, 2, 8);
		assertEquals("OXX.O...O", App.cells(main.mBoardButtons));
		assertEquals("Player Two won!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.playertwoCount));

		App.menu(main, R.string.newGame_Label);
		// Nine alternating clicks fill the board with no line.
		App.clickCells(main, 0, 1, 2, 4, 3, 5, 7, 6, 8);
		assertEquals("XOXXOOOXX", App.cells(main.mBoardButtons));
		assertEquals("It's a tie!", App.text(main, R.id.information));
		assertEquals("1", App.text(main, R.id.tiesCount));
	}

	@Test
	public void menuResetsContactsAndExits() {
		Main main = App.startMain(App.launch().get(), R.id.buttonTwoPlayer);
		App.menu(main, R.string.newGame_Label);
		App.clickCells(main, 0, 1, 3, 4, 6);
		assertEquals("1", App.text(main, R.id.playeroneCount));

		App.menu(main, R.string.reset);
		assertEquals("0", App.text(main, R.id.playeroneCount));
		assertEquals(main.getString(R.string.click_new_game), App.text(main, R.id.information));
		// After reset a board click is expected to place nothing until a new game starts.
		App.clickCells(main, 4);
		assertEquals(".........", App.cells(main.mBoardButtons));

		App.menu(main, R.string.contact_us);
		// Contact opens a chooser that wraps a send intent to the support address.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertEquals("support@studio.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		App.menu(main, R.string.exit);
		assertTrue(main.isFinishing());
	}
}

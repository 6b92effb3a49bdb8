/*
 * Checks TicTacToeGame's winner codes and the android's move choice on boards built from strings.
 */
package uk.co.evtalor.tictactoe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TicTacToeGameTest {
	/**
	 * Index i of the string is board cell i and '.' leaves it empty, so "XO......." puts X on 0
	 * and O on 1.
	 */
	private static TicTacToeGame board(String cells) {
		TicTacToeGame game = new TicTacToeGame();
		for (int i = 0; i < cells.length(); i++)
			if (cells.charAt(i) != '.')
				game.setMove(cells.charAt(i), i);
		return game;
	}

	@Test
	public void winnerCodes() {
		// Codes as the cases show: 0 play on, 1 tie (full board, no line), 2 a line of X, 3 a line
		// of O.
		assertEquals(0, board("XO.......").checkForWinner());
		assertEquals(1, board("XOXXOOOXX").checkForWinner());
		assertEquals(2, board("OOX.X.X..").checkForWinner());
		assertEquals(3, board("XXO.O.O..").checkForWinner());
		// A win on the last free cell is a win, not a tie
		assertEquals(2, board("XOXOXOOXX").checkForWinner());
		TicTacToeGame cleared = board("XOXOXOOXX");
		cleared.clearBoard();
		assertEquals(0, cleared.checkForWinner());
	}

	@Test
	public void androidWinsBeforeItBlocksAndElsePlaysAFreeCell() {
		assertEquals(5, board("XX.OO....").getComputerMove());
		assertEquals(2, board("XX..O....").getComputerMove());
		TicTacToeGame game = board("XOXXOOOX.");
		for (int i = 0; i < 20; i++)
			assertEquals(8, game.getComputerMove());
	}
}

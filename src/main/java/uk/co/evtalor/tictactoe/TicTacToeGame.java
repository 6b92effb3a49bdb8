package uk.co.evtalor.tictactoe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The board and its rules. Locations 0-8 run row by row. checkForWinner returns 0 while the game
 * goes on, 1 for a tie, 2 when X has won and 3 when O has won.
 */
public class TicTacToeGame
{
	private static final int BOARD_SIZE = 9;
	public static final char OPEN_SPOT = ' ';
	public static final char HUMAN_PLAYER = 'X';
	public static final char COMPUTER_PLAYER = 'O';

	private static final int[][] LINES = {
		{0, 1, 2}, {3, 4, 5}, {6, 7, 8},
		{0, 3, 6}, {1, 4, 7}, {2, 5, 8},
		{0, 4, 8}, {2, 4, 6}
	};

	private final char[] mBoard = new char[BOARD_SIZE];
	Random mRand = new Random();

	public TicTacToeGame()
	{
		clearBoard();
	}

	public int getBOARD_SIZE()
	{
		return BOARD_SIZE;
	}

	public void clearBoard()
	{
		for (int i = 0; i < BOARD_SIZE; i++)
			mBoard[i] = OPEN_SPOT;
	}

	public void setMove(char player, int location)
	{
		mBoard[location] = player;
	}

	public int checkForWinner()
	{
		for (int[] line : LINES)
		{
			char c = mBoard[line[0]];
			if (c != OPEN_SPOT && c == mBoard[line[1]] && c == mBoard[line[2]])
				return c == HUMAN_PLAYER ? 2 : 3;
		}

		for (int i = 0; i < BOARD_SIZE; i++)
			if (mBoard[i] == OPEN_SPOT)
				return 0;

		return 1;
	}

	/**
	 * Android plays O: it takes a winning cell if it has one, else blocks X's win, else picks a
	 * random free cell.
	 */
	public int getComputerMove()
	{
		int move = findWinningCell(COMPUTER_PLAYER);
		if (move < 0)
			move = findWinningCell(HUMAN_PLAYER);
		if (move >= 0)
			return move;

		List<Integer> free = new ArrayList<Integer>();
		for (int i = 0; i < BOARD_SIZE; i++)
			if (mBoard[i] == OPEN_SPOT)
				free.add(i);
		return free.get(mRand.nextInt(free.size()));
	}

	// The free cell that completes a line for player, or -1
	private int findWinningCell(char player)
	{
		for (int i = 0; i < BOARD_SIZE; i++)
		{
			if (mBoard[i] != OPEN_SPOT)
				continue;
			mBoard[i] = player;
			int winner = checkForWinner();
			mBoard[i] = OPEN_SPOT;
			if (winner == (player == HUMAN_PLAYER ? 2 : 3))
				return i;
		}
		return -1;
	}
}

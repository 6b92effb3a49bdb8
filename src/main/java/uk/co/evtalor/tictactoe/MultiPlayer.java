package uk.co.evtalor.tictactoe;

import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * The online game between two signed-in players.
 */
public class MultiPlayer extends BaseGameActivity
{
	@Override
	public void onSignInFailed()
	{
	}

	@Override
	public void onSignInSucceeded()
	{
	}
}

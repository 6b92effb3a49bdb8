/*
 * Plays two online games between two MultiPlayer activities in one process, with the Play Games
 * fake carrying invitations, rooms and move messages between the clients. The first game starts
 * from the popup that a waiting invitation brings in at sign-in, and the second from the
 * invitation inbox. assertAgree checks that both screens show the same board, the right turn or
 * result text and mirrored counters.
 */
package uk.co.evtalor.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.PlayGamesService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MultiPlayerTest {
	/**
	 * Even positions are clicked on a and odd ones on b, so a must hold the turn when play starts.
	 */
	private static void play(MultiPlayer a, MultiPlayer b, int... cells) {
		for (int i = 0; i < cells.length; i++)
			(i % 2 == 0 ? a : b).mBoardButtons[cells[i]].performClick();
	}

	private static void assertAgree(MultiPlayer a, MultiPlayer b, String board, String aInfo, String bInfo) {
		assertEquals(board, App.cells(a.mBoardButtons));
		assertEquals(board, App.cells(b.mBoardButtons));
		assertEquals(aInfo, App.text(a, R.id.Multiinformation));
		assertEquals(bInfo, App.text(b, R.id.Multiinformation));
		// a's own wins must be b's opponent wins, and the other way round.
		assertEquals(App.text(a, R.id.MultiplayeroneCount), App.text(b, R.id.MultiplayertwoCount));
		assertEquals(App.text(a, R.id.MultitiesCount), App.text(b, R.id.MultitiesCount));
		assertEquals(App.text(a, R.id.MultiplayertwoCount), App.text(b, R.id.MultiplayeroneCount));
	}

	@Test
	public void twoSignedInPlayersPlayAWinAndATie() {
		Activity startA = App.launch().get();
		App.click(startA, R.id.start_screen_sign_in_button);
		App.click(startA, R.id.buttonOnlineMode);
		MultiPlayer a = (MultiPlayer) App.follow(startA).get();
		App.invite(a, "player-b");
		assertEquals(View.VISIBLE, a.findViewById(R.id.screen_wait).getVisibility());

		// Player B signs in on a second device; the waiting invitation opens its MultiPlayer
		StartScreen startB = (StartScreen) App.launch().get();
		startB.getGamesClient().signInAs("player-b", "Bob");
		// Signing in while an invitation waits finishes the start screen and starts MultiPlayer
		// with it.
		assertTrue(startB.isFinishing());
		MultiPlayer b = (MultiPlayer) App.follow(startB).get();
		b.getGamesClient().signInAs("player-b", "Bob");
		assertEquals("Local Player is inviting you", App.text(b, R.id.incoming_invitation_text));
		App.click(b, R.id.button_accept_popup_invitation);

		assertEquals(View.VISIBLE, a.findViewById(R.id.screen_game).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.screen_game).getVisibility());
		assertAgree(a, b, ".........", "Your turn.", "Your opponent's turn.");
		assertTrue(a.mBoardButtons[8].getGlobalVisibleRect(new Rect()));
		// All clicks out of turn: B's click comes before any move and A's second click after its
		// first, so both are ignored; B's click on taken cell 0 is ignored too, leaving only X at
		// 0.
		b.mBoardButtons[4].performClick();
		a.mBoardButtons[0].performClick();
		a.mBoardButtons[1].performClick();
		b.mBoardButtons[0].performClick();
		assertAgree(a, b, "X........", "Your opponent's turn.", "Your turn.");
		// B puts O at 3 and 4 while A completes row 0-1-2.
		play(b, a, 3, 1, 4, 2);
		assertAgree(a, b, "XXXOO....", "You won!", "Your opponent won!");
		assertEquals("1", App.text(a, R.id.MultiplayeroneCount));
		assertTrue(PlayGamesService.get(a).isUnlocked(PlayGamesService.LOCAL_PLAYER_ID,
				a.getString(R.string.achievement_successfully_challenged_online_)));
		// After the game both devices have left the room and show the invite buttons again.
		assertEquals(View.VISIBLE, a.findViewById(R.id.screen_main).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.screen_main).getVisibility());

		// The next game: B accepts through See invitations
		App.invite(a, "player-b");
		App.click(b, R.id.button_see_invitations);
		IntentForResult inbox = shadowOf(b).getNextStartedActivityForResult();
		assertEquals(Globals.REQUEST_LOOK_AT_MATCHES, inbox.requestCode);
		String[] picked = new String[1];
		// The inbox result is faked with the id of the first loaded invitation.
		b.getGamesClient().loadInvitations((status, buffer) -> picked[0] = buffer.get(0).getInvitationId());
		shadowOf(b).receiveResult(inbox.intent, Activity.RESULT_OK,
				new Intent().putExtra(GamesClient.EXTRA_INVITATION, picked[0]));
		// A created the new room, so it is X again and moves first.
		play(a, b, 0, 1, 2, 4, 3, 5, 7, 6, 8);
		assertAgree(a, b, "XOXXOOOXX", "It's a tie!", "It's a tie!");
		assertEquals("1", App.text(b, R.id.MultitiesCount));
	}
}

/*
 * Runs one online match at a time between two devices. The invite picker and the invitation inbox
 * or popup each build a room config; the room callbacks record the room id and, once both players
 * are connected, assign marks and open the board. Each local click and each received message goes
 * through setMove and then checkGame, which share the TicTacToeGame board and the turn and
 * game-over flags. A finished game updates the counters, may unlock a win achievement and leaves
 * the room, and the leave callback brings back the main screen.
 */
package uk.co.evtalor.tictactoe;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.example.games.basegameutils.BaseGameActivity;

/**
 * The online game between two signed-in players in a Play Games real-time room. The inviter plays
 * X and moves first; each move goes to the other device as a reliable message holding the cell.
 * When a game ends the room is left and the invite buttons show again under the result.
 */
public class MultiPlayer extends BaseGameActivity implements View.OnClickListener,
		RoomUpdateListener, RealTimeMessageReceivedListener {

	private AdView adView;

	/**
	 * Shared by local clicks and received moves; it is cleared only when a room connects, so the
	 * last board stays in place after leaving.
	 */
	TicTacToeGame mGame;

	/**
	 * Index i is board location i, row by row, so index 4 is the centre cell.
	 */
	Button[] mBoardButtons;

	TextView mInfoTextView;
	TextView mPlayerOneCount;
	TextView mTieCount;
	TextView mPlayerTwoCount;

	/** This player's wins, ties and losses in this screen. */
	int mPlayerOneCounter;
	int mTieCounter;
	int mPlayerTwoCounter;

	/**
	 * Set only from the sign-in Basket extra and read by the accept popup; it stays null when no
	 * invitation came with the intent.
	 */
	String mInvitationId;
	/**
	 * Set once a room is created or joined and cleared on leaving; every move message and the
	 * final leaveRoom address this room.
	 */
	String mRoomId;
	/**
	 * The other participant's room id, not a player id; each move message goes only to it.
	 */
	String mOpponentId;
	/**
	 * 'X' for the room creator and 'O' otherwise; checkGame reads it to decide whose win a result
	 * is.
	 */
	char mMyMark;
	boolean mIsMyTurn = false;
	/**
	 * Starts true, so board clicks do nothing until onRoomConnected opens a game.
	 */
	boolean mGameOver = true;

	/**
	 * Only gates achievement unlocks; counting and play work while signed out.
	 */
	boolean mSignedIn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multiplayer);

		// The banner is built in code and added to the ad container; the request marks the
		// emulator as a test device.
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.google_ad));
		adView.setAdSize(AdSize.SMART_BANNER);

		LinearLayout layoutAd = (LinearLayout) findViewById(R.id.layoutMultiAd);
		layoutAd.addView(adView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		adView.loadAd(new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

		mGame = new TicTacToeGame();

		int[] cells = { R.id.Multione, R.id.Multitwo, R.id.Multithree,
				R.id.Multifour, R.id.Multifive, R.id.Multisix, R.id.Multiseven,
				R.id.Multieight, R.id.Multinine };
		// getBOARD_SIZE returns 9, so cells must list exactly nine ids; each listener keeps its
		// own index.
		mBoardButtons = new Button[mGame.getBOARD_SIZE()];
		for (int i = 0; i < mBoardButtons.length; i++) {
			mBoardButtons[i] = (Button) findViewById(cells[i]);
			mBoardButtons[i].setOnClickListener(new ButtonClickListener(i));
		}

		mInfoTextView = (TextView) findViewById(R.id.Multiinformation);
		mPlayerOneCount = (TextView) findViewById(R.id.MultiplayeroneCount);
		mTieCount = (TextView) findViewById(R.id.MultitiesCount);
		mPlayerTwoCount = (TextView) findViewById(R.id.MultiplayertwoCount);
		((TextView) findViewById(R.id.Multiplayerone)).setText("You:");
		((TextView) findViewById(R.id.Multiplayertwo)).setText("Opponent:");
		// Shows the zero counters before any game.
		updateCounts();

		findViewById(R.id.button_invite_players).setOnClickListener(this);
		findViewById(R.id.button_see_invitations).setOnClickListener(this);
		findViewById(R.id.button_accept_popup_invitation).setOnClickListener(this);

		// StartScreen passes the first waiting invitation on when the player signs in.
		Bundle getBasket = getIntent().getBundleExtra("Basket");
		// The popup appears only when an invitation id came in; the accept button then uses
		// mInvitationId.
		if (getBasket != null && getBasket.getString("INVITEID") != null) {
			mInvitationId = getBasket.getString("INVITEID");
			((TextView) findViewById(R.id.incoming_invitation_text)).setText(getString(
					R.string.is_inviting_you, getBasket.getString("INVITER")));
			findViewById(R.id.invitation_popup).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_invite_players:
			// The picker's minimum and maximum are both one, so exactly one opponent comes back to
			// invite.
			startActivityForResult(getGamesClient().getSelectPlayersIntent(1, 1),
					Globals.REQUEST_INVITE_SOMEONE);
			break;

		case R.id.button_see_invitations:
			startActivityForResult(getGamesClient().getInvitationInboxIntent(),
					Globals.REQUEST_LOOK_AT_MATCHES);
			break;

		case R.id.button_accept_popup_invitation:
			findViewById(R.id.invitation_popup).setVisibility(View.GONE);
			acceptInvitation(mInvitationId);
			break;
		}
	}

	// Results of the Play Games screens: the player picked to invite, or the invitation picked
	@Override
	protected void onActivityResult(int request, int response, Intent data) {
		super.onActivityResult(request, response, data);

		// A cancelled picker or inbox leaves the screen unchanged; data is read only after
		// RESULT_OK.
		if (response != RESULT_OK)
			return;

		if (request == Globals.REQUEST_INVITE_SOMEONE) {
			// The wait screen goes up before createRoom; roomUpdate takes it down on failure and
			// onRoomConnected on success.
			showWaitScreen();
			getGamesClient().createRoom(RoomConfig.builder(this)
					.setMessageReceivedListener(this)
					.addPlayersToInvite(data.getStringArrayListExtra(GamesClient.EXTRA_PLAYERS))
					.build());
		} else if (request == Globals.REQUEST_LOOK_AT_MATCHES) {
			acceptInvitation(data.getStringExtra(GamesClient.EXTRA_INVITATION));
		}
	}

	/**
	 * Used by both the popup button and the inbox result; the joined room also delivers moves to
	 * this activity.
	 */
	private void acceptInvitation(String invitationId) {
		showWaitScreen();
		getGamesClient().joinRoom(RoomConfig.builder(this)
				.setMessageReceivedListener(this)
				.setInvitationIdToAccept(invitationId).build());
	}

	private void showWaitScreen() {
		findViewById(R.id.screen_main).setVisibility(View.GONE);
		findViewById(R.id.screen_wait).setVisibility(View.VISIBLE);
	}

	private void showMainScreen() {
		findViewById(R.id.screen_wait).setVisibility(View.GONE);
		findViewById(R.id.screen_main).setVisibility(View.VISIBLE);
	}

	@Override
	public void onRoomCreated(int statusCode, Room room) {
		roomUpdate(statusCode, room);
	}

	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		roomUpdate(statusCode, room);
	}

	/**
	 * Failure shows a toast and returns to the invite buttons; success only stores the room id,
	 * since play starts later in onRoomConnected.
	 */
	private void roomUpdate(int statusCode, Room room) {
		if (statusCode != GamesClient.STATUS_OK) {
			Toast.makeText(this, getString(R.string.game_problem), Toast.LENGTH_LONG).show();
			showMainScreen();
			return;
		}
		mRoomId = room.getRoomId();
	}

	/** Both players are in: the inviter (the room's creator) plays X and starts. */
	@Override
	public void onRoomConnected(int statusCode, Room room) {
		// Participant ids differ from player ids, so the local one is looked up first; with two
		// participants the loop leaves the only other id in mOpponentId.
		String myId = room.getParticipantId(getGamesClient().getCurrentPlayerId());
		for (String id : room.getParticipantIds())
			if (!id.equals(myId))
				mOpponentId = id;
		// Example: the inviter created the room, so it gets X and the first turn, and the invitee
		// gets O and waits.
		mMyMark = myId.equals(room.getCreatorId()) ? 'X' : 'O';
		mIsMyTurn = mMyMark == 'X';

		// Games after the first reuse this activity, so the board and every button are reset here.
		mGame.clearBoard();
		for (Button button : mBoardButtons) {
			button.setText("");
			button.setEnabled(true);
		}
		mGameOver = false;
		showTurn();

		findViewById(R.id.screen_wait).setVisibility(View.GONE);
		findViewById(R.id.screen_game).setVisibility(View.VISIBLE);
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		// Returns to the invite buttons under the final board and result text.
		mRoomId = null;
		showMainScreen();
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		// The first byte is the opponent's cell, 0 to 8, and their mark is the one this device
		// doesn't hold; for example, playing O and receiving 4 puts X in the centre.
		setMove(mMyMark == 'X' ? 'O' : 'X', message.getMessageData()[0]);
		// The turn comes back before checkGame, so a game that goes on shows this player's turn
		// text.
		mIsMyTurn = true;
		checkGame();
	}

	/**
	 * Ties one board button to its location.
	 */
	private class ButtonClickListener implements View.OnClickListener {
		int location;

		public ButtonClickListener(int location) {
			this.location = location;
		}

		@Override
		public void onClick(View view) {
			// Only on this player's turn, and only on a free cell
			if (mGameOver || !mIsMyTurn || !mBoardButtons[location].isEnabled())
				return;

			// The move is placed locally before sending one byte with the cell. Clearing the turn
			// flag makes a second click return at the guard.
			setMove(mMyMark, location);
			mIsMyTurn = false;
			getGamesClient().sendReliableRealTimeMessage(null,
					new byte[] { (byte) location }, mRoomId, mOpponentId);
			checkGame();
		}
	}

	/**
	 * Updates the model and the button together; the disabled button is what the click guard reads
	 * as a taken cell. X is green and O red on both devices.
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

	private void showTurn() {
		if (mIsMyTurn)
			mInfoTextView.setText(R.string.turn_human);
		else
			mInfoTextView.setText("Your opponent's turn.");
	}

	// Winner codes: 0 still playing, 1 a tie, 2 X won, 3 O won
	private void checkGame() {
		int winner = mGame.checkForWinner();
		if (winner == 0) {
			showTurn();
			return;
		}

		mGameOver = true;
		// Results are counted from this device's side: (winner == 2) == (mMyMark == 'X') holds
		// when X won (2) and this player is X, or O won (3) and this player is O.
		if (winner == 1) {
			mInfoTextView.setText(R.string.result_tie);
			mTieCounter++;
		} else if ((winner == 2) == (mMyMark == 'X')) {
			mInfoTextView.setText(R.string.result_human_wins);
			mPlayerOneCounter++;
			unlockWinAchievements();
		} else {
			mInfoTextView.setText("Your opponent won!");
			mPlayerTwoCounter++;
		}
		updateCounts();

		// Each device leaves from its own checkGame, and onLeftRoom then shows the invite buttons.
		getGamesClient().leaveRoom(this, mRoomId);
	}

	/**
	 * Counts only wins since this activity was created, and unlocks only at the exact counts 1, 5,
	 * 10, 15 and 50; for example, the fifth win unlocks the five-win achievement and the sixth
	 * unlocks nothing.
	 */
	private void unlockWinAchievements() {
		if (!mSignedIn)
			return;

		Log.d(mDebugTag, "Online wins - " + mPlayerOneCounter);

		if (mPlayerOneCounter == 1)
			getGamesClient().unlockAchievement(
					getString(R.string.achievement_successfully_challenged_online_));
		else if (mPlayerOneCounter == 5)
			getGamesClient().unlockAchievement(
					getString(R.string.achievement_won_5_online_games));
		else if (mPlayerOneCounter == 10)
			getGamesClient().unlockAchievement(
					getString(R.string.achievement_won_10_online_games));
		else if (mPlayerOneCounter == 15)
			getGamesClient().unlockAchievement(
					getString(R.string.achievement_won_15_online_games));
		else if (mPlayerOneCounter == 50)
			getGamesClient().unlockAchievement(
					getString(R.string.achievement_won_50_online_games));
	}

	private void updateCounts() {
		mPlayerOneCount.setText(Integer.toString(mPlayerOneCounter));
		mTieCount.setText(Integer.toString(mTieCounter));
		mPlayerTwoCount.setText(Integer.toString(mPlayerTwoCounter));
	}

	@Override
	public void onSignInFailed() {
		// Later wins then skip the achievement unlocks.
		mSignedIn = false;
	}

	@Override
	public void onSignInSucceeded() {
		mSignedIn = true;
	}
}

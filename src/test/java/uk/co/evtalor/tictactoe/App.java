package uk.co.evtalor.tictactoe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;


import com.google.android.gms.games.GamesClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Random;

/** The steps a user takes: start the app from the launcher, follow what it opens, click, pick menu items. */
final class App {
	/** Makes Android take the lowest free cell whenever it has no win or block. */
	static final Random LOWEST_FREE = new Random() {
		@Override
		public int nextInt(int bound) {
			return 0;
		}
	};

	/** A GamesClient of another device, signed in as the given player. */
	static GamesClient device(String playerId, String displayName) {
		GamesClient client = new GamesClient(RuntimeEnvironment.getApplication(), new GamesClient.ConnectionCallbacks() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onConnectionFailed() {
			}
		});
		client.signInAs(playerId, displayName);
		return client;
	}

	/** Submits a score as that player from another device. */
	static void submit(String playerId, long score) {
		device(playerId, playerId).submitScoreImmediate((status, result) -> {
		}, RuntimeEnvironment.getApplication().getString(R.string.leaderboard), score);
	}

	/** Invite players, with the given player picked on Play Games' select-player screen. */
	static void invite(MultiPlayer from, String playerId) {
		click(from, R.id.button_invite_players);
		IntentForResult picker = shadowOf(from).getNextStartedActivityForResult();
		ArrayList<String> picked = new ArrayList<String>();
		picked.add(playerId);
		shadowOf(from).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra(GamesClient.EXTRA_PLAYERS, picked));
	}

	static ActivityController<? extends Activity> launch() {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("uk.co.evtalor.tictactoe");
		return open(intent);
	}

	static ActivityController<? extends Activity> open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Opens the activity that from started last. */
	static ActivityController<? extends Activity> follow(Activity from) {
		return open(shadowOf(from).getNextStartedActivity());
	}

	static Main startMain(Activity startScreen, int buttonId) {
		click(startScreen, buttonId);
		Main main = (Main) follow(startScreen).get();
		main.mGame.mRand = LOWEST_FREE;
		return main;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle(Duration.ZERO);
	}

	static void clickCells(Main main, int... cells) {
		for (int cell : cells)
			main.mBoardButtons[cell].performClick();
	}

	/** The board as a row of X, O and . for a free cell. */
	static String cells(Button[] buttons) {
		StringBuilder board = new StringBuilder();
		for (Button button : buttons)
			board.append(button.getText().length() == 0 ? "." : button.getText());
		return board.toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void menu(Main main, int titleId) {
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (item.getTitle().equals(main.getString(titleId))) {
				main.onOptionsItemSelected(item);
				return;
			}
		}
		throw new AssertionError("no menu item " + main.getString(titleId));
	}

	static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}
}

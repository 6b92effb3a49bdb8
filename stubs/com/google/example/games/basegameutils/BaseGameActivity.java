// Stand-in for the base activity of Google's Play Games sample helper (basegameutils), which no
// registry serves: an Activity holding one GamesClient. On start it signs in silently when the
// player signed in before and has not signed out since; the sign-in button's flow signs in.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.games.GamesClient;

public abstract class BaseGameActivity extends Activity {
	protected String mDebugTag = "BaseGameActivity";

	private GamesClient mGamesClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGamesClient = new GamesClient(this, new GamesClient.ConnectionCallbacks() {
			@Override
			public void onConnected() {
				onSignInSucceeded();
			}

			@Override
			public void onConnectionFailed() {
				onSignInFailed();
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGamesClient.connect();
	}

	public GamesClient getGamesClient() {
		return mGamesClient;
	}

	public boolean isSignedIn() {
		return mGamesClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mGamesClient.signIn();
	}

	public void signOut() {
		mGamesClient.signOut();
	}

	public abstract void onSignInSucceeded();

	public abstract void onSignInFailed();
}

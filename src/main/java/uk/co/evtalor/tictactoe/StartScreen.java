package uk.co.evtalor.tictactoe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.OnLeaderboardScoresLoadedListener;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.OnInvitationsLoadedListener;
import com.google.example.games.basegameutils.BaseGameActivity;

import java.util.Iterator;

/**
 * Main menu. Each button opens Main, Setup or MultiPlayer. It also handles Play Games sign-in,
 * leaderboard rank updates and analytics events.
 */
public class StartScreen extends BaseGameActivity implements View.OnClickListener
{
	Button bOnePlayer, bTimeTrial, bTwoPlayer, bExitGame, bAchievements, bHighscore, bOnlineMode;
	Context context;
	public long score, circlesRank, publicRank;
	/**
	 * This is the same name as in Setup, so HIGHSCORE, PUBLICRANK and CIRCLESRANK share one
	 * preferences file with DIFFICULTY.
	 */
	public static String fileNameSettings = "Settings";
	SharedPreferences savedSettings;
	String TAG = "uk.co.evtalor.tictactoe.StartScreen";
	private EasyTracker easyTracker;
	/**
	 * This gates online mode, achievements and highscores. Only the sign-in callbacks and the
	 * sign-out button change it.
	 */
	boolean mSignedIn = false;
	/**
	 * Set only in onSignInSucceeded. updateHighscore compares leaderboard entries against it.
	 */
	public String playerID;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_screen);
		
		// Store this Activty's context
		context = this;
		
		// Get the easy Tracker for analytics
		easyTracker = EasyTracker.getInstance(this);
    	
		// Buttons
		bOnePlayer = (Button)findViewById(R.id.buttonOnePlayer);
		bTimeTrial = (Button)findViewById(R.id.buttonTimeTrial);
		bTwoPlayer = (Button)findViewById(R.id.buttonTwoPlayer);
		bExitGame = (Button)findViewById(R.id.buttonExitGame);
		bAchievements = (Button)findViewById(R.id.buttonAchievements);
		bHighscore = (Button)findViewById(R.id.buttonHighscores);
		bOnlineMode = (Button)findViewById(R.id.buttonOnlineMode);
		
		// Set onClickListeners
		bOnePlayer.setOnClickListener(this);
		bTimeTrial.setOnClickListener(this);
		bTwoPlayer.setOnClickListener(this);
		bExitGame.setOnClickListener(this);
		bAchievements.setOnClickListener(this);
		bHighscore.setOnClickListener(this);
		bOnlineMode.setOnClickListener(this);
		findViewById(R.id.start_screen_sign_in_button).setOnClickListener(this);
		findViewById(R.id.start_screen_sign_out_button).setOnClickListener(this);
		
        // Load some saved settings
        loadSavedInfo();
	}
	
	// Load saved information
	private void loadSavedInfo(){
		// Access our saved settings
		savedSettings = getSharedPreferences(fileNameSettings, MODE_PRIVATE);
		
        // Load the score
		score = savedSettings.getLong("HIGHSCORE", 0);
		// 0 means no rank has been stored yet. The first leaderboard load then counts as a change,
		// e.g. stored 0 and rank 5 gives "dropped 5 places".
		publicRank = savedSettings.getLong("PUBLICRANK", 0);
		circlesRank = savedSettings.getLong("CIRCLESRANK", 0);
		
		Log.d(mDebugTag, "Loading Score - " + score);
		Log.d(mDebugTag, "Public Rank - " + publicRank);
		Log.d(mDebugTag, "Circles Rank - " + circlesRank);
	}
	
	private void saveInfo(){
		// Open our saved settings document
		SharedPreferences.Editor editor = savedSettings.edit();
		
		// Save the highscore
		editor.putLong("HIGHSCORE", score);
		editor.putLong("PUBLICRANK", publicRank);
		editor.putLong("CIRCLESRANK", circlesRank);
		
		// Commit our saved settings to the document
		editor.commit();
		
		Log.d(TAG, "Updated highscore: " + score);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		
		// Analytics errors are swallowed so tracking can never stop the screen from starting.
		try
		{
			// Start Analytics session
			EasyTracker.getInstance(this).activityStart(this);
		}
		catch (Exception ex)
		{
			// Give up on tracking
		}
	}

	@Override
	protected void onStop() 
	{
		super.onStop();
		
		try
		{
			// End Analytics session
			EasyTracker.getInstance(this).activityStop(this);
		}
		catch (Exception ex)
		{
			// give up on tracking
		}
	}
	
	// Load the player's score and ranks from the leaderboard, and tell them if their rank has changed.
	public void updateHighscore(){
		// Makes two asynchronous requests, social (circle) and public, each asking for up to 25
		// scores around the player without forcing a reload. They may finish in either order. Each
		// one calls saveInfo, which writes all three values.
		getGamesClient().loadPlayerCenteredScores
		(
				new OnLeaderboardScoresLoadedListener()
				{

					@Override
					public void onLeaderboardScoresLoaded(
							int statusCode,
							Leaderboard leaderboard,
							LeaderboardScoreBuffer scores ) 
					{
						LeaderboardScore temp;
						for (Iterator<LeaderboardScore> i = scores.iterator(); i.hasNext() ;)
						{
							temp = i.next();
							Log.d ("debug", "player" + temp.getScoreHolderDisplayName() + " id:" + temp.getScoreHolder().getPlayerId() + " score: " + temp.getDisplayScore() + " rank: " + temp.getRank());
							// Only the signed-in player's own entry changes the fields. If that
							// entry is not in the returned page, nothing is updated.
							if (playerID.equals(temp.getScoreHolder().getPlayerId())){
								if(!temp.getDisplayScore().equals(scores)){
									// The raw score, since the display score is formatted for the
									// device's locale, e.g. "1,250" or "1.250".
									score = temp.getRawScore();
									if(circlesRank != temp.getRank()){
										// The player has recieved a new rank
										if(circlesRank > temp.getRank()){
											Toast.makeText(context, "Well done, you have moved up " + (circlesRank - temp.getRank()) + " places in your circle." , Toast.LENGTH_LONG).show();
										}else{
											Toast.makeText(context, "You better watch, you have dropped " + (temp.getRank() - circlesRank) + " places in your circle." , Toast.LENGTH_LONG).show();
										}
										// Storing the new rank means the next load only reports
										// further moves.
										circlesRank = temp.getRank();
									}
									saveInfo();
								}
							}
				        } 
					}
				},
				getString(R.string.leaderboard),
				LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_SOCIAL,
				25,
				false
		);
		// Same handling as above, but for the public collection and publicRank.
		getGamesClient().loadPlayerCenteredScores
		(
				new OnLeaderboardScoresLoadedListener()
				{

					@Override
					public void onLeaderboardScoresLoaded(
							int statusCode,
							Leaderboard leaderboard,
							LeaderboardScoreBuffer scores ) 
					{
						LeaderboardScore temp;
						for (Iterator<LeaderboardScore> i = scores.iterator(); i.hasNext() ;)
						{
							temp = i.next();
							Log.d ("debug", "player" + temp.getScoreHolderDisplayName() + " id:" + temp.getScoreHolder().getPlayerId() + " score: " + temp.getDisplayScore() + " rank: " + temp.getRank());
							if (playerID.equals(temp.getScoreHolder().getPlayerId())){
								if(!temp.getDisplayScore().equals(scores)){
									score = temp.getRawScore();
									if(publicRank != temp.getRank()){
										// The player has recieved a new rank
										if(publicRank > temp.getRank()){
											Toast.makeText(context, "Well done, you have moved up " + (publicRank - temp.getRank()) + " places on the public leaderboard.", Toast.LENGTH_LONG).show();
										}else{
											Toast.makeText(context, "You better watch, you have dropped " + (temp.getRank() - publicRank) + " places on the public leaderboard.", Toast.LENGTH_LONG).show();
										}
										publicRank = temp.getRank();
									}
									saveInfo();
								}
							}
				        } 
					}
				},
				getString(R.string.leaderboard),
				LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC,
				25,
				false
		);
	}

	@Override
	public void onClick(View v) 
	{
		// Main is the default target. Cases that go elsewhere replace this Intent.
		Intent iStartGame = new Intent(StartScreen.this, Main.class);
		// Start the activity in a new task
		iStartGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// Basket to hold information
		Bundle basket = new Bundle();
		basket.clear();
	
		switch (v.getId())
		{
			case R.id.buttonOnePlayer:
				
				easyTracker.send(MapBuilder
	    			      .createEvent("One Player",     // Event category (required)
	    			                   "A one player game has been selected (signed in = " + mSignedIn + ")",  // Event action (required)
	    			                   getResources().getResourceEntryName(v.getId()),   // Event label
	    			                   null)            // Event value
	    			      .build()
	    			  );

				// "Players" holds one of "One", "Two", "TimeTrial" or "OnlineMode".
				basket.putString("Players", "One");
				iStartGame.putExtra("Basket", basket);
				Log.d("StartScreen", "One Player");
				
				startActivity(iStartGame);
				break;
				
			case R.id.buttonTimeTrial:
				
				easyTracker.send(MapBuilder
	    			      .createEvent("Time Trial",     // Event category (required)
	    			                   "A time trial game has been selected (signed in = " + mSignedIn + ")",  // Event action (required)
	    			                   getResources().getResourceEntryName(v.getId()),   // Event label
	    			                   null)            // Event value
	    			      .build()
	    			  );
				// Time trial goes through Setup first. Setup passes "Players" on to Main together
				// with the chosen difficulty.
				basket.putString("Players", "TimeTrial");
				// Make the new Intent
		    	iStartGame = new Intent(this, Setup.class);
		    	iStartGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	iStartGame.putExtra("Basket", basket);
		    	Log.d("StartScreen", "Time Trial");
				startActivity(iStartGame);
				break;
				
			case R.id.buttonOnlineMode:
				
				if (mSignedIn){
	    			  
					easyTracker.send(MapBuilder
		    			      .createEvent("Online Mode",     // Event category (required)
		    			                   "An online mode game has been selected (signed in = " + mSignedIn + ")",  // Event action (required)
		    			                   getResources().getResourceEntryName(v.getId()),   // Event label
		    			                   null)            // Event value
		    			      .build()
		    			  );
			    				
		    		basket.putString("Players", "OnlineMode");
					iStartGame = new Intent(StartScreen.this, MultiPlayer.class);
					iStartGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					iStartGame.putExtra("Basket", basket);
				    Log.d("StartScreen", "Online Mode");
				    startActivity(iStartGame);
		    	}
		    	else
					Toast.makeText(this, "You need to sign in before you can play online.", Toast.LENGTH_LONG).show(); 
				
				break;
				
	    	case R.id.buttonAchievements:
	    		
	    		if (mSignedIn)
	    		{
	    			// Ranks refresh in the background while the games screen is shown, so the rank
	    			// toasts may appear after returning.
	    			updateHighscore();
	    			
		    		easyTracker.send(MapBuilder
		    			      .createEvent("Achievements",     // Event category (required)
		    			                   "Player chose to see their achievements",  // Event action (required)
		    			                   getResources().getResourceEntryName(v.getId()),   // Event label
		    			                   null)            // Event value
		    			      .build()
		    			  );
		    		// The request codes are matched in onActivityResult to pick the welcome-back
		    		// message.
		    		startActivityForResult(getGamesClient().getAchievementsIntent(), Globals.REQUEST_ACHIEVEMENTS);
	    		}
	    		else
		    		Toast.makeText(this, "You need to sign in before you can see your achievements.", Toast.LENGTH_LONG).show(); 
	    			
	    		break;
	    		
	    	case R.id.buttonHighscores:
	    		
	    		if (mSignedIn)
	    		{
	    			updateHighscore();
	    			
	    			easyTracker.send(MapBuilder
		    			      .createEvent("Highscores",     // Event category (required)
		    			                   "Player chose to see the Highscores",  // Event action (required)
		    			                   getResources().getResourceEntryName(v.getId()),   // Event label
		    			                   null)            // Event value
		    			      .build()
		    			  );
		    		
	    			startActivityForResult(getGamesClient().getLeaderboardIntent(getString(R.string.leaderboard)), Globals.REQUEST_LEADERBOARD);
	    		}
	    		else
		    		Toast.makeText(this, "You need to sign in before you can see the highscores.", Toast.LENGTH_LONG).show(); 
	    		
	    		break;
	    		
			case R.id.buttonTwoPlayer:
				
				easyTracker.send(MapBuilder
	    			      .createEvent("Two Player",     // Event category (required)
	    			                   "A two player game has been selected (signed in = " + mSignedIn + ")",  // Event action (required)
	    			                   getResources().getResourceEntryName(v.getId()),   // Event label
	    			                   null)            // Event value
	    			      .build()
	    		);
				basket.putString("Players", "Two");
				iStartGame.putExtra("Basket", basket);
				Log.d("StartScreen", "Two Player");
				startActivity(iStartGame);
				break;
				
			case R.id.buttonExitGame:
				finish();
				break;
				
        // Sign in and sign out functionality
        case R.id.start_screen_sign_in_button:
            // start the sign-in flow
            this.beginUserInitiatedSignIn();
            break;
        case R.id.start_screen_sign_out_button:
            // The UI is switched at once, since no callback is received for signing out.
            this.signOut();

            // update ui elements
            mSignedIn = false;
            findViewById(R.id.start_screen_sign_in_bar).setVisibility(View.VISIBLE);
            findViewById(R.id.start_screen_sign_out_bar).setVisibility(View.GONE);
            break;
		}
	}

    @Override
    public void onSignInFailed() {
        // Sign-in failed, so show the "sign-in" button and hopefully the user can sign-in
        findViewById(R.id.start_screen_sign_in_bar).setVisibility(View.VISIBLE);
        findViewById(R.id.start_screen_sign_out_bar).setVisibility(View.GONE);
        
    	mSignedIn = false; 
    	
    }

	@Override
    public void onSignInSucceeded() {
        // Sign-in worked!
        
    	findViewById(R.id.start_screen_sign_in_bar).setVisibility(View.GONE);
        findViewById(R.id.start_screen_sign_out_bar).setVisibility(View.VISIBLE);
    	mSignedIn = true; 

    	// If we have a connection
    	if (mSignedIn)
    	{
			// Get the player id
			playerID = getGamesClient().getCurrentPlayerId();
    		// Achievement - First Play
			getGamesClient().unlockAchievement(getString(R.string.highscore_first_play));
    		updateHighscore();
			
			// Log the sign in
			easyTracker.send(MapBuilder
    			      .createEvent("Sign in",     // Event category (required)
    			                   "Player has successfully signed in.",  // Event action (required)
    			                   getResources().getResourceEntryName(findViewById(R.id.start_screen_sign_in_button).getId()),   // Event label
    			                   null)            // Event value
    			      .build()
    		);
    		
    		// Take the player straight to the online mode screen if they have invites
	    	getGamesClient().loadInvitations(new OnInvitationsLoadedListener(){
	
				@Override
				public void onInvitationsLoaded(int statusCode,
						InvitationBuffer buffer) {
					// Only the first invitation is used. Any others are left for the MultiPlayer
					// screen.
					if (statusCode == GamesClient.STATUS_OK && buffer.getCount() > 0)
	    			{
						// We have some invitations! Make the Intent
				    	Intent iStartGame = new Intent(context, MultiPlayer.class);
				    	
				    	// Start the activity in a new task
				    	iStartGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	
				    	// Basket to hold information
						Bundle basket = new Bundle();
						basket.clear();
						
						// Track the Online mode event
						easyTracker.send(MapBuilder
			    			      .createEvent("Online Mode",     // Event category (required)
			    			                   "An online mode game has been selected (signed in = " + mSignedIn + ")",  // Event action (required)
			    			                   "Auto Invitation Accept",   // Event label
			    			                   null)            // Event value
			    			      .build()
			    		);
						
						// Set the game type in the basket
						basket.putString("Players", "OnlineMode");
						
						// Get the invite ID
						basket.putString("INVITEID", buffer.get(0).getInvitationId());
						// The invite id and the inviter's name are passed so MultiPlayer can
						// accept that invitation.
						basket.putString("INVITER", buffer.get(0).getInviter().getDisplayName());
						
						// Send the information
						iStartGame.putExtra("Basket", basket);
						
						// Log to show which game type is about to start
						Log.d("StartScreen", "Online Mode");
						
						// Start the intent
						startActivity(iStartGame);
						
						//remove the StartScreen from the activity stack
						finish();
	    			}
				}

	    	});
    	}
	}

	// This is called when we return from an activity started for a result
	@Override
	protected void onActivityResult(int request, int response, Intent data) 
	{
		super.onActivityResult(request, response, data);
		
		// Only the codes used in onClick get a message. Other results are ignored.
		if (request == Globals.REQUEST_ACHIEVEMENTS)
	        Toast.makeText(this, "Welcome back from the achievements.", Toast.LENGTH_LONG).show();
		else if (request == Globals.REQUEST_LEADERBOARD)
	        Toast.makeText(this, "Welcome back from the leaderboad. How are you getting on?", Toast.LENGTH_LONG).show();
	}
}

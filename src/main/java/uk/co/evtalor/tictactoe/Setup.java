package uk.co.evtalor.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

/**
 * Lets the player pick a difficulty before a game starts. The choice is kept in the shared
 * "Settings" preferences and passed on to Main with the game type.
 */
public class Setup extends Activity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
	Button bBegin, bCancel;
	RadioButton rbEasy, rbMedium, rbHard;
	RadioGroup rgDiff;
	String gameType;
	String difficulty;
	public static String fileNameSettings = "Settings";
	SharedPreferences savedSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Retrieve the layout
		setContentView(R.layout.setup);
		
		// In order to determine what mode we need.
		Bundle getBasket;
		
		// A radio group for the difficulty of the game
		rgDiff = (RadioGroup)findViewById(R.id.radioGroupDifficulty);
		// The listener is registered before the saved level is checked at the end of onCreate, so
		// that setChecked call runs onCheckedChanged and sets difficulty again to the same value.
		rgDiff.setOnCheckedChangeListener(this);
		rbEasy = (RadioButton)findViewById(R.id.radioButtonSetupEasy);
		rbMedium = (RadioButton)findViewById(R.id.radioButtonSetupMedium);
		rbHard = (RadioButton)findViewById(R.id.radioButtonSetupHard);
		
		// Buttons
		bBegin = (Button)findViewById(R.id.buttonSetupBegin);
		bBegin.setOnClickListener(this);
		bCancel = (Button)findViewById(R.id.buttonSetupCancel);
		bCancel.setOnClickListener(this);
		
		// Get the Bundle
        getBasket = getIntent().getBundleExtra("Basket");
        
        // Load some saved settings
        loadSavedInfo();
		
        // Get the game type
		try
		{
			// With no "Basket" extra, getBasket is null and this throws, so gameType falls back to
			// "TimeTrial". A bundle without "Players" returns null instead and skips the fallback.
			gameType = getBasket.getString("Players");
		}
		catch (Exception ex)
		{
			Toast.makeText(this, "Oops there has been a problem. " + ex.getMessage(), Toast.LENGTH_LONG).show();
			ex.printStackTrace();
			gameType = "TimeTrial";
		}
		
		// Set the radio button to match the previously selection level
		if (getString(R.string.hard).equals(difficulty))
			rbHard.setChecked(true);
		else if (getString(R.string.medium).equals(difficulty))
			rbMedium.setChecked(true);
		else
			rbEasy.setChecked(true);
	}
	
	/**
	 * If nothing has been saved yet, difficulty starts as the easy string. StartScreen uses the
	 * same "Settings" file name, so keys here share one file with its keys.
	 */
	private void loadSavedInfo()
	{
		// Access our saved settings
		savedSettings = getSharedPreferences(fileNameSettings, MODE_PRIVATE);
		
		// Load the difficulty if it is saved
		difficulty = savedSettings.getString("DIFFICULTY", getString(R.string.easy));
	}
	
	/**
	 * commit writes synchronously, so the value is stored before Main is started.
	 */
	private void saveInfo()
	{
		// Open our saved settings document
		SharedPreferences.Editor editor = savedSettings.edit();
		
		// Save the difficulty setting
		editor.putString("DIFFICULTY", difficulty);
		
		// Commit our saved settings to the document
		editor.commit();
	}

	@Override
	public void onClick(View v)
	{
		Intent iStartGame;
		Bundle basket;
		
		switch(v.getId())
		{
		    case R.id.buttonSetupBegin:
		    	
		    	// Save the setup
		    	saveInfo();
		    	
		    	// Make the Intent
		    	iStartGame = new Intent(this, Main.class);
		    	// Main receives a bundle with "Players" and "DIFFICULTY" under "Basket", the same
		    	// shape StartScreen sends plus the difficulty.
		    	iStartGame.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    	
		    	// Basket to hold information
				basket = new Bundle();
				basket.clear();
				basket.putString("Players", gameType);
				basket.putString("DIFFICULTY", difficulty);
				
				// Send the information
				iStartGame.putExtra("Basket", basket);
				
				// Start the intent
				startActivity(iStartGame);
				
				// Remove the activity
				finish();
				break;
				
		    // Cancel closes without saveInfo, so a changed radio selection is not kept.
		    case R.id.buttonSetupCancel:
		    	finish();
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		// Any other id leaves difficulty unchanged.
		switch(checkedId) 
		{
			case R.id.radioButtonSetupEasy:
				difficulty = getString(R.string.easy);
				break;
			case R.id.radioButtonSetupMedium:
				difficulty = getString(R.string.medium);
				break;
			case R.id.radioButtonSetupHard:
				difficulty = getString(R.string.hard);
				break;
		}
	}
}

/*
 * Checks the start screen under Robolectric: its button labels and sign-in bars, the activity and
 * Players value each mode button starts, and that exit finishes the screen.
 */
package uk.co.evtalor.tictactoe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
	/**
	 * Reads the mode from the Basket bundle extra; a started Intent without that bundle fails here
	 * with a NullPointerException.
	 */
	private static String players(Intent intent) {
		return intent.getBundleExtra("Basket").getString("Players");
	}

	@Test
	public void startsAndOpensEachLocalMode() {
		Activity start = App.launch().get();
		assertTrue(start instanceof StartScreen);
		assertEquals("One Player", App.text(start, R.id.buttonOnePlayer));
		assertEquals("Two Player", App.text(start, R.id.buttonTwoPlayer));
		assertEquals("Time Trial", App.text(start, R.id.buttonTimeTrial));
		assertEquals(View.VISIBLE, start.findViewById(R.id.start_screen_sign_in_bar).getVisibility());
		assertEquals(View.GONE, start.findViewById(R.id.start_screen_sign_out_bar).getVisibility());

		App.click(start, R.id.buttonOnePlayer);
		// getNextStartedActivity takes the intent off Robolectric's queue, so each click below is
		// checked against its own intent, not an earlier one.
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals("One", players(next));

		App.click(start, R.id.buttonTwoPlayer);
		next = shadowOf(start).getNextStartedActivity();
		assertEquals(Main.class.getName(), next.getComponent().getClassName());
		assertEquals("Two", players(next));

		App.click(start, R.id.buttonTimeTrial);
		next = shadowOf(start).getNextStartedActivity();
		// Time Trial goes to Setup first, not straight to Main, but is still tagged TimeTrial.
		assertEquals(Setup.class.getName(), next.getComponent().getClassName());
		assertEquals("TimeTrial", players(next));

		App.click(start, R.id.buttonExitGame);
		assertTrue(start.isFinishing());
	}
}

/*
 * Checks what a game card offers and how gamerulesact keeps its state: ratings and the rating
 * list, the text-size menu item, sharing, Back and Up, coming back after the activity is stopped
 * or rebuilt, the remove-ads purchase and the database upgrade. Tests use the Screens helpers, and
 * they use Robolectric's shadow of the activity for menu actions. State stored by one launch, such
 * as ratings, the current screen and the text size, must survive a later launch in the same test,
 * so the order of steps inside each test matters.
 */
package com.norranix.app.gamerules;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.RatingBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CardActionsTest extends Screens {

	/**
	 * Leaves three screens below the card: the game list, the catalog and the start screen.
	 */
	private void openDiceGame(String name) {
		click(R.id.btn_catalog);
		clickRow(R.id.lv_catalog, "Dice games");
		clickRow(R.id.lv_gamelist, name);
	}

	/**
	 * The tests have no save step, so setting the bar must be enough to store the rating that is
	 * read back later.
	 */
	private void rate(float stars) {
		((RatingBar) act.findViewById(R.id.rb_gamerating)).setRating(stars);
	}

	/** The options menu that the framework had gamerulesact fill. */
	private Menu menu() {
		// Reads the framework's private Activity field by reflection, so the checks see the menu
		// that was actually built and whether each item is visible.
		return ReflectionHelpers.getField(act, "mOptionsMenu");
	}

	@Test
	public void ratingListShowsRatedGamesBestFirstAndIsReadAgain() {
		launch();
		openDiceGame("Pig");
		rate(4.5f);
		back(1);
		clickRow(R.id.lv_gamelist, "Liar Dice");
		rate(3f);
		back(3);
		click(R.id.btn_rating);
		assertEquals("Rating", act.getTitle().toString());
		// Rows read as the rating with one decimal, a dash and the name, highest first. For
		// example, 4.5 and 3 become '4.5 - Pig' and '3.0 - Liar Dice'.
		assertEquals(Arrays.asList("4.5 - Pig", "3.0 - Liar Dice"), rows(R.id.lv_gamelist));
		clickRow(R.id.lv_gamelist, "3.0 - Liar Dice");
		assertEquals(3f, ((RatingBar) act.findViewById(R.id.rb_gamerating)).getRating(), 0f);
		rate(5f);
		back(1);
		// Going back reads the ratings again, so raising Liar Dice to 5.0 moves it above Pig's
		// 4.5.
		assertEquals(Arrays.asList("5.0 - Liar Dice", "4.5 - Pig"), rows(R.id.lv_gamelist));
	}

	@Test
	public void textSizeRedrawsTheCardLargerAndShowsOnlyThere() {
		launch();
		assertFalse(menu().findItem(R.id.action_textsize).isVisible());
		openDiceGame("Pig");
		assertTrue(menu().findItem(R.id.action_textsize).isVisible());
		assertEquals(18f, ((TextView) act.findViewById(R.id.tv_main)).getTextSize(), 0f);
		shadowOf(act).clickMenuItem(R.id.action_textsize);
		// After one tap the main text goes from 18 to 20, with the name at 24 and the type at 16.
		assertEquals(20f, ((TextView) act.findViewById(R.id.tv_main)).getTextSize(), 0f);
		assertEquals(24f, ((TextView) act.findViewById(R.id.tv_gamename)).getTextSize(), 0f);
		assertEquals(16f, ((TextView) act.findViewById(R.id.tv_gametype)).getTextSize(), 0f);
		// a redraw, not a new screen: Back leaves the card
		back(1);
		assertEquals(R.layout.gamelist, screen());
		assertFalse(menu().findItem(R.id.action_textsize).isVisible());
	}

	@Test
	public void shareStartsAChooserWithSubjectAndPlainRules() {
		launch();
		openDiceGame("Pig");
		shadowOf(act).clickMenuItem(R.id.action_share);
		// The chooser is the started activity, and the ACTION_SEND intent it offers travels in its
		// EXTRA_INTENT.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The subject is the game's type, a dash and its name.
		assertEquals("Dice games - Pig", send.getStringExtra(Intent.EXTRA_SUBJECT));
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("If you roll a 1, the sum of this turn is lost"));
		assertTrue(text.endsWith("Shared from Game Rules"));
		assertFalse(text.contains("<"));
	}

	@Test
	public void backAndUpWalkTheScreensInOrder() {
		launch();
		openDiceGame("Pig");
		back(1);
		assertEquals(R.layout.gamelist, screen());
		assertEquals("Dice games", act.getTitle().toString());
		// Up from the game list goes to the catalog, as Back would. On the start screen Up does
		// nothing, while Back finishes the activity.
		shadowOf(act).clickMenuItem(android.R.id.home);
		assertEquals(R.layout.catalog, screen());
		back(1);
		assertEquals(R.layout.main, screen());
		shadowOf(act).clickMenuItem(android.R.id.home);
		assertEquals(R.layout.main, screen());
		assertFalse(act.isFinishing());
		back(1);
		assertTrue(act.isFinishing());
	}

	@Test
	public void comingBackOpensTheSameScreenListStackAndTextSize() {
		launch();
		openDiceGame("Liar Dice");
		shadowOf(act).clickMenuItem(R.id.action_textsize);
		// left and resumed without being created again, the back stack stays
		controller.pause().stop().restart().resume();
		// The stop and restart kept the same activity object, so Back still finds the game list
		// under the card.
		back(1);
		assertEquals(R.layout.gamelist, screen());
		clickRow(R.id.lv_gamelist, "Liar Dice");
		controller.pause().stop().destroy();
		// After destroy, launch builds a new activity, which must reopen the card at the larger
		// text size and rebuild the list, catalog and start screens beneath it.
		launch();
		assertEquals("Liar Dice", text(R.id.tv_gamename));
		assertEquals(20f, ((TextView) act.findViewById(R.id.tv_main)).getTextSize(), 0f);
		back(1);
		assertEquals("Dice games", act.getTitle().toString());
		assertEquals(Arrays.asList("Liar Dice", "Pig"), rows(R.id.lv_gamelist));
		back(1);
		assertEquals(R.layout.catalog, screen());
		back(1);
		assertEquals(R.layout.main, screen());
	}

	@Test
	public void removeAdsStaysUnpaidUntilOwned() {
		launch();
		shadowOf(act).clickMenuItem(R.id.disable_ads);
		// The purchase call logs a refusal and reports billing unavailable to the handler. The log
		// line is how the test sees the refusal.
		assertTrue(logged("BillingProcessor", "purchase of remove_ads refused"));
		controller.pause().stop().destroy();
		launch();
		// True here means the options menu, which offers removing ads, is still shown after a
		// fresh launch.
		assertTrue(act.onCreateOptionsMenu(new PopupMenu(act, null).getMenu()));

		// what a store would record once remove_ads is bought; the app itself never writes it
		RuntimeEnvironment.getApplication().getSharedPreferences(BillingProcessor.OWNED_RECORD, Context.MODE_PRIVATE)
				.edit().putBoolean("remove_ads", true).commit();
		// Clearing the log means the next check sees only lines from the following launch.
		ShadowLog.reset();
		launch();
		assertFalse(logged("InterstitialAd", "requested"));
		// Once isPurchased reads true from that record, a new launch requests no interstitial and
		// shows no options menu.
		assertFalse(act.onCreateOptionsMenu(new PopupMenu(act, null).getMenu()));
	}

	@Test
	public void higherDatabaseVersionDropsAndReseeds() {
		launch();
		openDiceGame("Pig");
		rate(4f);
		back(3);
		controller.pause().stop().destroy();
		Context context = RuntimeEnvironment.getApplication();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("gamerulesdb").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
		// The stored user version is rewritten outside the app. On the next launch the helper must
		// drop its tables and seed them again, so ratings and history come back empty while the
		// eight catalog types return.
		db.setVersion(2);
		db.close();
		launch();
		click(R.id.btn_rating);
		assertEquals(Arrays.asList("Nothing found"), rows(R.id.lv_gamelist));
		back(1);
		click(R.id.btn_history);
		assertEquals(Arrays.asList("Nothing found"), rows(R.id.lv_gamelist));
		back(1);
		click(R.id.btn_catalog);
		assertEquals(8, rows(R.id.lv_catalog).size());
	}
}

/*
 * Launches the app and checks the start screen's title, its five button labels and the two
 * interstitial log lines.
 */
package com.norranix.app.gamerules;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends Screens {

	@Test
	public void startScreenShowsNameButtonsAndAd() {
		launch();
		assertEquals("Game Rules", act.getTitle().toString());
		assertEquals("Search", text(R.id.btn_search));
		assertEquals("Catalog", text(R.id.btn_catalog));
		assertEquals("History", text(R.id.btn_history));
		assertEquals("Rating", text(R.id.btn_rating));
		assertEquals("Random game", text(R.id.btn_random));
		// remove_ads is not owned: the interstitial is requested, then shown once loaded
		assertTrue(logged("InterstitialAd", "requested"));
		// The ad load finishes in a task posted to the main looper, so the shown line can only
		// appear after launch() idles that looper.
		assertTrue(logged("InterstitialAd", "shown"));
	}
}

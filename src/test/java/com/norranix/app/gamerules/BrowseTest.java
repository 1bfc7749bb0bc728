/*
 * Checks browsing in gamerulesact through the Screens helpers: search by type, player count and
 * word, the catalog of game types with their icons, a game's card, the random game and the history
 * list. Each test calls launch() and then moves between screens by tapping buttons and list rows,
 * reading back titles and row labels. The search helper returns to the start screen after each
 * query, so one test can run several searches. The history checks depend on the order in which
 * cards were opened within the test.
 */
package com.norranix.app.gamerules;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BrowseTest extends Screens {

	/**
	 * Runs one query from the start screen and returns the result labels. The two Back presses
	 * leave the results and then the search form, so the next call can again tap the search button
	 * on the start screen.
	 */
	private List<String> search(String type, String players, String word) {
		click(R.id.btn_search);
		assertEquals("Search", act.getTitle().toString());
		// pick leaves a spinner unchanged when no entry matches the label, so a misspelled label
		// searches with the earlier choice.
		pick(R.id.sp_gametype, type);
		pick(R.id.sp_gameusers, players);
		((EditText) act.findViewById(R.id.te_searchword)).setText(word);
		click(R.id.btn_startsearch);
		assertEquals("Search results", act.getTitle().toString());
		// The labels are read before going back because rows reads whatever list is on screen when
		// it is called.
		List<String> found = rows(R.id.lv_gamelist);
		back(2);
		return found;
	}

	@Test
	public void searchFiltersByTypePlayersAndWord() {
		launch();
		assertEquals(Arrays.asList("Pig", "Liar Dice"), search("Dice games", "Any number of players", ""));
		assertEquals(Arrays.asList("Klondike"), search("Any type", "1 player", ""));
		assertEquals(Arrays.asList("Liar Dice"), search("Dice games", "3 or more players", ""));
		// a word in a name, then a word found only in some rules; case counts
		assertEquals(Arrays.asList("Liar Dice"), search("Any type", "Any number of players", "Dice"));
		// No game name contains 'timer', so both of these games are matched through their rules
		// text.
		assertEquals(Arrays.asList("Word Chain", "Hangman"), search("Any type", "Any number of players", "timer"));
		// An empty word with both 'Any' choices applies no filter, so all ten seeded games come
		// back.
		assertEquals(10, search("Any type", "Any number of players", "").size());
	}

	@Test
	public void nothingFoundRowOpensNothing() {
		launch();
		click(R.id.btn_search);
		((EditText) act.findViewById(R.id.te_searchword)).setText("zebra");
		click(R.id.btn_startsearch);
		// A search with no hits still fills the list with a single 'Nothing found' row.
		assertEquals(Arrays.asList("Nothing found"), rows(R.id.lv_gamelist));
		clickRow(R.id.lv_gamelist, 0);
		assertEquals(R.layout.gamelist, screen());
		// nor once the list is restored after onStop
		controller.pause().stop().destroy();
		// launch builds a new activity, which must bring back the results screen with its
		// placeholder row, and tapping that row must still do nothing.
		launch();
		clickRow(R.id.lv_gamelist, 0);
		assertEquals(R.layout.gamelist, screen());
	}

	@Test
	public void catalogShowsTypesWithIconsAndOpensTheirGames() {
		launch();
		click(R.id.btn_catalog);
		assertEquals("Catalog", act.getTitle().toString());
		assertEquals(Arrays.asList("Board games", "Card games", "Dice games", "Dominoes", "Magic tricks",
				"Pen and paper", "Solitaire", "Word games"), rows(R.id.lv_catalog));
		// The icons are listed in the same order as the labels above, so index i pairs each type
		// with its drawable.
		int[] icons = {R.drawable.board, R.drawable.cards, R.drawable.dice, R.drawable.domino, R.drawable.magic,
				R.drawable.paper, R.drawable.solitair, R.drawable.words};
		ListView lv = (ListView) act.findViewById(R.id.lv_catalog);
		for (int i = 0; i < icons.length; i++) {
			ImageView icon = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.lvicon);
			// getCreatedFromResId gives the resource the drawable was loaded from, so icons are
			// matched without comparing pixels.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		clickRow(R.id.lv_catalog, "Pen and paper");
		assertEquals("Pen and paper", act.getTitle().toString());
		assertEquals(Arrays.asList("Dots and Boxes", "Hangman"), rows(R.id.lv_gamelist));
	}

	@Test
	public void gameCardShowsTheGameAndPutsItOnTopOfHistory() {
		launch();
		click(R.id.btn_catalog);
		clickRow(R.id.lv_catalog, "Solitaire");
		clickRow(R.id.lv_gamelist, "Klondike");
		assertEquals("Klondike", text(R.id.tv_gamename));
		assertEquals("Solitaire", text(R.id.tv_gametype));
		assertEquals("1 player", text(R.id.tv_numplayers));
		// the record spans lines: its last line is joined in, its quotes and tags are gone
		String rules = text(R.id.tv_main);
		assertTrue(rules.startsWith("Deal seven piles"));
		assertTrue(rules.contains("You win when all cards are on the foundations."));
		assertFalse(rules.contains("<") || rules.contains("\""));
		// Three Back presses go from the card to the game list, then to the catalog, then to the
		// start screen, where the history button is.
		back(3);
		click(R.id.btn_history);
		assertEquals("Klondike", rows(R.id.lv_gamelist).get(0));
	}

	@Test
	public void randomGameOpensACard() {
		launch();
		click(R.id.btn_random);
		assertEquals(R.layout.gamecard, screen());
		String name = text(R.id.tv_gamename);
		assertFalse(name.isEmpty());
		back(1);
		click(R.id.btn_history);
		assertEquals(Arrays.asList(name), rows(R.id.lv_gamelist));
	}

	@Test
	public void historyListsNewestFirst() {
		launch();
		click(R.id.btn_catalog);
		clickRow(R.id.lv_catalog, "Dice games");
		clickRow(R.id.lv_gamelist, "Pig");
		back(1);
		clickRow(R.id.lv_gamelist, "Liar Dice");
		back(1);
		// Pig is opened twice with Liar Dice in between. History keeps one row per game, ordered
		// by the latest opening, so Pig leads and appears only once.
		clickRow(R.id.lv_gamelist, "Pig");
		back(3);
		click(R.id.btn_history);
		assertEquals("History", act.getTitle().toString());
		assertEquals(Arrays.asList("Pig", "Liar Dice"), rows(R.id.lv_gamelist));
	}
}

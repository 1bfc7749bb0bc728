/*
 * Draws a random game 500 times from a DataHelper built on the Robolectric application, checks the
 * set of ids seen, then reads two names by id.
 */
package com.norranix.app.gamerules;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DataHelperTest {

	@Test
	public void randomGameDrawsEverySeededIdAndNoOther() {
		DataHelper dh = new DataHelper(RuntimeEnvironment.getApplication());
		// A TreeSet keeps the ids sorted and unique, so its text can be compared as one string.
		Set<Integer> drawn = new TreeSet<Integer>();
		for (int i = 0; i < 500; i++) {
			drawn.add(dh.Random_Game());
		}
		// the ten seeded games take ids 1 to 10, in file order
		assertEquals("[1, 2, 3, 4, 5, 6, 7, 8, 9, 10]", drawn.toString());
		assertEquals("Word Chain", dh.Get_GameName(1));
		assertEquals("Mill", dh.Get_GameName(10));
	}
}

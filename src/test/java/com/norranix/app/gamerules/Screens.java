/*
 * Base for the screen tests. It builds gamerulesact with Robolectric, keeps the controller and
 * activity in shared fields, and offers taps, Back presses and readers for list rows, text views
 * and log lines. Each action ends by idling the main looper, so posted work such as ad loads runs
 * before the next check. Each test must call launch() first, because the other helpers read the
 * act field.
 */
package com.norranix.app.gamerules;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives gamerulesact as a user would: launch, tap, pick, read what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	/**
	 * Kept so tests can drive lifecycle steps such as pause, stop and destroy. Each launch
	 * replaces both fields.
	 */
	ActivityController<gamerulesact> controller;
	gamerulesact act;

	void launch() {
		controller = Robolectric.buildActivity(gamerulesact.class).setup();
		act = controller.get();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		// Each tap comes a little later, so views are stamped in order.
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		act.findViewById(id).performClick();
		idle();
	}

	void back(int times) {
		for (int i = 0; i < times; i++) {
			act.onBackPressed();
			idle();
		}
	}

	void clickRow(int listid, int position) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(5));
		shadowOf((ListView) act.findViewById(listid)).performItemClick(position);
		idle();
	}

	void clickRow(int listid, String label) {
		// indexOf gives -1 for a label that is not in the list.
		clickRow(listid, rows(listid).indexOf(label));
	}

	/** The labels of a list's rows, as MyAdapter draws them. */
	List<String> rows(int listid) {
		ListView lv = (ListView) act.findViewById(listid);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			// Passing no recycled view makes each row be built fresh, so rows off screen are read
			// too.
			View row = lv.getAdapter().getView(i, null, lv);
			labels.add(((TextView) row.findViewById(R.id.lvtext)).getText().toString());
		}
		return labels;
	}

	String text(int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	void pick(int spinnerid, String label) {
		Spinner sp = (Spinner) act.findViewById(spinnerid);
		for (int i = 0; i < sp.getCount(); i++) {
			if (sp.getItemAtPosition(i).toString().equals(label)) {
				// With no match the selection stays unchanged; if labels repeat, the last match
				// wins.
				sp.setSelection(i);
			}
		}
	}

	boolean logged(String tag, String words) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(words)) {
				return true;
			}
		}
		return false;
	}

	int screen() {
		// curlayoutid is the layout gamerulesact reports as shown; tests compare it with R.layout
		// values.
		return act.curlayoutid;
	}
}

/*
 * Walks the app from Index1 for eight rounds. Each round sleeps a real second so network answers
 * can arrive, starts by hand any services the app queued, advances 1000 ms of main-looper time,
 * and follows a newly started activity if there is one. Each screen reached is printed with its
 * visible texts. On the guide screen the enter button is clicked, as a user would.
 */
package com.alnora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.videolan.vlc.gui.Guide;

/** The start: launches the app as the device would, against the stub server, and prints each screen that opens. */
public class AppStart extends ServerCase {
	@Test
	public void start() throws Exception {
		Activity screen = Robolectric.buildActivity(Index1.class).setup().get();
		for (int second = 0; second < 8; second++) {
			// Real sleep gives HTTP answers on background threads time to arrive, while pass only
			// moves the looper clock.
			Thread.sleep(1000);
			waitFor(() -> true);
			// Only the first screen is printed here; later screens are printed when they open.
			if (second == 0) print(screen);
			// Robolectric does not run started services by itself, so each queued service intent
			// is built, created and given one start command.
			for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
				Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class),
						service).create().startCommand(0, 1);
			}
			pass(1000);
			// Only the current screen's started activities are followed, so an activity started by
			// an earlier screen after it was left is not seen.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
						.asSubclass(Activity.class), next).setup().get();
				Thread.sleep(1000);
				waitFor(() -> true);
				print(screen);
				// Child 1 of the guide's layout is its enter button.
				if (screen instanceof Guide) { // a first run: the user enters
					((ViewGroup) shadowOf(screen).getContentView()).getChildAt(1).performClick();
				}
			}
		}
	}

	private static void print(Activity activity) {
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		// Each text begins with a newline and indent, so the header is followed by one text per
		// line.
		System.out.println("== screen: " + activity.getClass().getName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not VISIBLE is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append("\n   ").append(((TextView) view).getText());
		}
		// Depth-first in child order, so texts come out in layout order.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}

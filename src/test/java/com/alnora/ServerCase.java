/*
 * Base for the Robolectric tests. Before each test it starts a fresh StubServer and empties the
 * image loader's caches; after each test it stops the server. HTTP answers arrive on other threads
 * and post back to the main looper, which Robolectric runs only when told, so waitFor keeps idling
 * it. The static helpers sign in, open the menu, advance looper time, cut the network and read
 * started activities.
 */
package com.alnora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.activity.ZhijiaoLoginActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the stub server around each test and waits for its answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
	/**
	 * Not final, because a test may swap in a new server (MenuTest does).
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// A new server reloads data.json and restarts its serial, so each test's first ticket is
		// TGT-1.
		server = new StubServer();
		// The ImageLoader singleton keeps its caches across tests in one process. Clearing them
		// makes images such as /files/ad.png get requested again.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	@After
	public void stopServer() {
		// Stopping releases ports 80 and 443 for the next test's server.
		server.stop();
	}

	/** Runs the main looper until done holds, 30 s at most. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			// The condition is checked before each idle, so one that is already true returns at
			// once without running the looper.
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			// idle runs only tasks due now; delayed tasks need pass() to move the clock.
			shadowOf(Looper.getMainLooper()).idle();
			// A real pause gives background threads time to deliver answers.
			Thread.sleep(10);
		}
	}

	public static ZhijiaoLoginActivity login(String account, String password) {
		ZhijiaoLoginActivity login = Robolectric.buildActivity(ZhijiaoLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_account)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// The click only starts the request. Callers wait for isFinishing to know the login
		// succeeded.
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Home with its menu tab open. */
	public static HomeActivity menu() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_menu).performClick();
		// Runs the tasks the tab click posted, without moving the clock.
		pass(0);
		return home;
	}

	/** Lets ms of the main looper's time pass. */
	public static void pass(long ms) {
		// Moves the looper clock forward and runs each task due in that span. For example, pass(16
		// * 60000) fires a 15-minute postDelayed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static void offline() {
		// With no active network info the app sees no connection. The server keeps running.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** The activity that activity started next, or null. */
	public static Class<?> started(Activity activity) throws ClassNotFoundException {
		// getNextStartedActivity removes the intent, so a second call returns the next one, or
		// null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}
}

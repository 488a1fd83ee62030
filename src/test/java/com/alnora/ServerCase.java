package com.alnora;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the stub server around each test and waits for its answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until done holds, 30 s at most. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out " + shadowOf(Looper.getMainLooper()).isIdle() + " next=" + shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime() + " now=" + android.os.SystemClock.uptimeMillis());
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity that activity started last, or null. */
    public static Class<?> started(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : Class.forName(intent.getComponent().getClassName());
    }
}

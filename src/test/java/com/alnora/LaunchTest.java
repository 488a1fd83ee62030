package com.alnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.activity.WebViewActivity;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.videolan.vlc.MainApplication;
import org.videolan.vlc.gui.Guide;

public class LaunchTest extends ServerCase {

    private Index1 launch() throws Exception {
        Index1 index = Robolectric.buildActivity(Index1.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        waitFor(() -> !SharePCach.loadStringCach("topBookzy").isEmpty() && !MainApplication.getAdImg().isEmpty());
        return index;
    }

    @Test
    public void launchShowsAdCachesBooksThenOpensHome() throws Exception {
        MainApplication.setGuide(false);
        Index1 index = launch();
        waitFor(() -> server.requests.contains("/files/ad.png"));
        assertTrue(shadowOf((View) index.findViewById(R.id.index_ad)).getOnClickListener() != null);
        assertTrue(SharePCach.loadStringCach("topBookzy").contains("日语入门"));
        assertEquals(View.VISIBLE, index.findViewById(R.id.index_countdown).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertEquals(null, started(index));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class, started(index));
    }

    @Test
    public void firstLaunchOpensGuideAfterBooks() throws Exception {
        Index1 index = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Guide.class, started(index));
    }

    @Test
    public void adClickOpensAdPageAndBackGoesOn() throws Exception {
        MainApplication.setGuide(false);
        Index1 index = launch();
        index.findViewById(R.id.index_ad).performClick();
        assertEquals(WebViewActivity.class, started(index));
        ShadowActivity.IntentForResult ad = shadowOf(index).getNextStartedActivityForResult();
        assertEquals(1000, ad.requestCode);
        assertEquals("http://www.eduvendor.example/page/ad.html", ad.intent.getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, started(index));
        shadowOf(index).receiveResult(ad.intent, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class, started(index));
    }

    @Test
    public void skipAndReload() throws Exception {
        MainApplication.setGuide(false);
        Index1 index = launch();
        index.findViewById(R.id.index_countdown).performClick();
        assertEquals(HomeActivity.class, started(index));
        View reload = index.findViewById(R.id.reload);
        reload.setVisibility(View.VISIBLE);
        SharePCach.removeShareCach("topBookzy");
        reload.performClick();
        assertEquals(View.GONE, reload.getVisibility());
        waitFor(() -> !SharePCach.loadStringCach("topBookzy").isEmpty());
    }

    @Test
    public void offlineLaunchShowsCachedAdThenHome() throws Exception {
        MainApplication.setGuide(false);
        MainApplication.setAdImg("http://studyapi.example/files/ad.png");
        MainApplication.setAdUrl("http://www.eduvendor.example/page/ad.html");
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(null);
        Index1 index = Robolectric.buildActivity(Index1.class).setup().get();
        index.findViewById(R.id.index_ad).performClick();
        Intent ad = shadowOf(index).getNextStartedActivity();
        assertEquals("http://www.eduvendor.example/page/ad.html", ad.getStringExtra("url"));
        shadowOf(index).receiveResult(ad, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivity.class, started(index));
        assertFalse(server.requests.contains("/api/1/book/top_zy"));
    }

    @Test
    public void guideButtonMarksGuideSeenAndOpensHome() throws Exception {
        Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
        View button = ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        ((android.view.ViewGroup) button).getChildAt(1).performClick();
        assertEquals(false, MainApplication.getGuide());
        assertEquals(HomeActivity.class, started(guide));
        assertNotNull(guide.isFinishing() ? guide : null);
    }
}

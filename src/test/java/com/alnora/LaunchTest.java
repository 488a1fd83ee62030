/*
 * Tests of the launch screen Index1 and the guide. After the countdown the launch screen opens
 * home, or the guide on a first run. An ad click holds the countdown until the ad page returns.
 * The countdown view skips, and the reload button fetches books again. Offline, the cached ad
 * still works and no book request is made. A last test covers the status-bar tint, the common
 * request params and two time helpers. launch() returns once the book list and the ad image are
 * both cached.
 */
package com.alnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.fragment.MenuFragment;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;
import com.loopj.android.http.RequestParams;

import java.util.Arrays;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.videolan.vlc.MainApplication;
import org.videolan.vlc.gui.Guide;

public class LaunchTest extends ServerCase {
	private Index1 launch() throws Exception {
		Index1 index = Robolectric.buildActivity(Index1.class).setup().get();
		// Ten ms of looper time lets the first posted tasks run before polling begins.
		pass(10);
		// Both caches filled means the index_page and top_zy answers were both handled.
		waitFor(() -> !SharePCach.loadStringCach("topBookzy").isEmpty() && !MainApplication.getAdImg().isEmpty());
		return index;
	}

	@Test
	public void launchShowsAdCachesBooksThenOpensHome() throws Exception {
		// With the flag false, launch must go to home rather than the guide.
		MainApplication.setGuide(false);
		Index1 index = launch();
		waitFor(() -> server.requests.contains("/files/ad.png"));
		assertTrue(server.secure.containsAll(Arrays.asList("/api/1/book/top_zy", "/api/1/app/index_page")));
		assertEquals(View.VISIBLE, index.findViewById(R.id.index_countdown).getVisibility());
		// No activity at 4900 ms and home 100 ms later pins the hand-off to the 5000 ms mark of
		// looper time.
		pass(4900);
		assertNull(started(index));
		pass(100);
		assertEquals(HomeActivity.class, started(index));
	}

	@Test
	public void firstLaunchOpensGuideAfterBooks() throws Exception {
		Index1 index = launch();
		// Prefs start empty in each test, so the guide flag defaults to true and the guide opens
		// instead of home.
		pass(2000);
		assertEquals(Guide.class, started(index));
	}

	@Test
	public void adClickOpensAdPageAndBackGoesOn() throws Exception {
		MainApplication.setGuide(false);
		Index1 index = launch();
		index.findViewById(R.id.index_ad).performClick();
		ShadowActivity.IntentForResult ad = shadowOf(index).getNextStartedActivityForResult();
		// Request code 1000 identifies the ad page opened for a result.
		assertEquals(1000, ad.requestCode);
		assertEquals("http://www.eduvendor.example/page/ad.html", ad.intent.getStringExtra("url"));
		// startActivityForResult also queues the intent with the plain started activities, so it
		// is taken off here and started() later sees only what follows.
		shadowOf(index).getNextStartedActivity();
		pass(6000);
		// While the ad page is open, even 6000 ms of looper time must not open home.
		assertNull(started(index));
		// Result code 0 is RESULT_CANCELED; returning from the ad with it must lead to home.
		shadowOf(index).receiveResult(ad.intent, 0, null);
		pass(0);
		assertEquals(HomeActivity.class, started(index));
	}

	@Test
	public void skipAndReload() throws Exception {
		MainApplication.setGuide(false);
		Index1 index = launch();
		// The countdown view doubles as a skip button and opens home at once.
		index.findViewById(R.id.index_countdown).performClick();
		assertEquals(HomeActivity.class, started(index));
		View reload = index.findViewById(R.id.reload);
		reload.setVisibility(View.VISIBLE);
		SharePCach.removeShareCach("topBookzy");
		reload.performClick();
		// Tapping reload hides it and fetches the books again into the cleared cache.
		assertEquals(View.GONE, reload.getVisibility());
		waitFor(() -> !SharePCach.loadStringCach("topBookzy").isEmpty());
	}

	@Test
	public void offlineLaunchShowsCachedAdThenHome() throws Exception {
		MainApplication.setGuide(false);
		MainApplication.setAdImg("http://studyapi.example/files/ad.png");
		MainApplication.setAdUrl("http://www.eduvendor.example/page/ad.html");
		// Offline is set before the build, so this launch relies only on the cached ad values.
		offline();
		Index1 index = Robolectric.buildActivity(Index1.class).setup().get();
		index.findViewById(R.id.index_ad).performClick();
		Intent ad = shadowOf(index).getNextStartedActivity();
		assertEquals("http://www.eduvendor.example/page/ad.html", ad.getStringExtra("url"));
		shadowOf(index).receiveResult(ad, 0, null);
		pass(0);
		assertEquals(HomeActivity.class, started(index));
		assertFalse(server.requests.contains("/api/1/book/top_zy"));
	}

	@Test
	public void guideButtonMarksGuideSeenAndOpensHome() throws Exception {
		Guide guide = Robolectric.buildActivity(Guide.class).setup().get();
		((ViewGroup) shadowOf(guide).getContentView()).getChildAt(1).performClick();
		assertFalse(MainApplication.getGuide());
		assertEquals(HomeActivity.class, started(guide));
	}

	@Test
	public void translucentBarCommonParamsAndTimeHelpers() {
		Index1 index = Robolectric.buildActivity(Index1.class).setup().get();
		index.setTranslucent(index);
		// White with alpha 0, as set by setStatusBarAlpha(0) on a white tint.
		assertEquals(0x00FFFFFF, index.getWindow().getStatusBarColor());
		assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, index.getWindow().getDecorView().getSystemUiVisibility());
		RequestParams params = new RequestParams();
		ZhijiaoConstants.fillCommonParam(params);
		// fillCommonParam must add these two fields in this order.
		assertTrue(params.toString().contains("os=android&app_version=1.0"));
		// dataOne parses "yyyy-MM-dd-HH-mm-ss" in the local zone into seconds since the epoch, as
		// a string. Month 0 in GregorianCalendar is January.
		assertEquals(new GregorianCalendar(2026, 0, 2, 3, 4, 5).getTimeInMillis() / 1000 + "", MenuFragment.dataOne("2026-01-02-03-04-05"));
		// Expected form: IMG_, an 8-digit date, _, a 6-digit time, then .jpg.
		assertTrue(ZhijiaoConstants.imageName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));
	}
}

/*
 * Tests of each menu entry while logged in as learner: study report, orders, messages, help,
 * feedback, about, languages, scanner, sleep timer, share, and a tap with no network. open() taps
 * an entry and returns the intent of the page it starts, and page() builds that page from the
 * intent. user() reads the learner's live record in StubServer, so a test can check what the app
 * sent.
 */
package com.alnora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnora.zhijiao.android.activity.AboutUsActivity;
import com.alnora.zhijiao.android.activity.ChannelActivity;
import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.activity.MyOrderActivity;
import com.alnora.zhijiao.android.activity.WebViewActivity;
import com.alnora.zhijiao.android.activity.ZhijiaoFeedBackActivity;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import scanqrcodelib.ScanActivity;

public class MenuTest extends ServerCase {
	private HomeActivity home;

	@Before
	public void loggedIn() throws Exception {
		Activity login = login("learner", "secret");
		waitFor(login::isFinishing);
		home = menu();
	}

	private JsonObject user() {
		// StubServer mutates this record in memory as requests arrive.
		return server.data.getAsJsonObject("users").getAsJsonObject("learner");
	}

	/** Taps a menu entry and returns the Intent of the page it opens. */
	private Intent open(int entry) throws Exception {
		home.findViewById(entry).performClick();
		// peek leaves the intent queued; the get below removes it so later calls do not see it
		// again.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		return shadowOf(home).getNextStartedActivity();
	}

	private <T extends Activity> T page(Class<T> type, int entry) throws Exception {
		// The page is built from the started intent, so the extras the menu set reach it.
		return Robolectric.buildActivity(type, open(entry)).setup().get();
	}

	@Test
	public void studyReportUploadsLogAndOpensReport() throws Exception {
		SharePCach.saveStringCach("study_log-1001", "[{\"date\":\"2000-1-1\",\"timestamp\":\"946684800\",\"realTime\":\"60\"}]");
		Intent report = open(R.id.ll_account_study_blogs);
		assertEquals("学习报告", report.getStringExtra("title"));
		// TGT-1 and token-2 follow from StubServer's shared serial: the SSO login takes 1 and the
		// user login takes 2.
		assertEquals("https://api.eduvendor.example/page/report.html?grantTicket=TGT-1&oauth_token=token-2", report.getStringExtra("url"));
		assertTrue(server.secure.contains("/api/1/user/rank"));
		// One line per log entry, in "id,timestamp,realTime" form.
		assertEquals("[\"1001,946684800,60\"]", user().get("study_log").toString());
		// After a successful upload the cache holds an empty JSON array.
		assertEquals("[]", SharePCach.loadStringCach("study_log-1001"));

		// Stopping first frees ports 80 and 443 for the new server. Its token map is empty, so
		// rank answers code "401", "请先登录".
		server.stop();
		server = new StubServer(); // the new server knows no token: the upload fails
		String log = "[{\"date\":\"2000-1-2\",\"timestamp\":\"946771200\",\"realTime\":\"30\"}]";
		SharePCach.saveStringCach("study_log-1001", log);
		home.findViewById(R.id.ll_account_study_blogs).performClick();
		waitFor(() -> server.requests.contains("/api/1/user/rank"));
		// pass(0) runs the callback for the failed answer; the test then waits for the progress
		// dialog to close.
		pass(0);
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// After the failure the log must stay unchanged so it can be sent later.
		assertEquals(log, SharePCach.loadStringCach("study_log-1001"));
	}

	@Test
	public void ordersListed() throws Exception {
		ListView list = (ListView) shadowOf(page(MyOrderActivity.class, R.id.ll_account_orders)).getContentView();
		waitFor(() -> list.getAdapter() != null);
		// Row text is name, price and status separated by two spaces.
		assertEquals("大学英语 1  ¥19.90  已支付", list.getItemAtPosition(0));
	}

	@Test
	public void messagesOpenAndClearRedDot() throws Exception {
		// The dot depends on study_action's new_msg answer, which comes asynchronously.
		waitFor(() -> home.findViewById(R.id.iv_hongdian).getVisibility() == View.VISIBLE);
		Intent messages = open(R.id.ll_account_message);
		assertEquals("我的消息", messages.getStringExtra("title"));
		assertEquals("https://api.eduvendor.example/page/message.html?grantTicket=TGT-1&oauth_token=token-2", messages.getStringExtra("url"));
		assertTrue(server.secure.contains("/api/1/app/message"));
		// The dot is hidden with INVISIBLE, not GONE, and the message request has reset the
		// server's unread count to 0.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.iv_hongdian).getVisibility());
		assertEquals(0, user().get("unread").getAsInt());
	}

	@Test
	public void helpOpensHelpPage() throws Exception {
		Intent help = open(R.id.ll_account_problems);
		assertEquals(WebViewActivity.class.getName(), help.getComponent().getClassName());
		// The help page opens in WebViewActivity over plain http, unlike the report and message
		// pages.
		assertEquals("http://api.eduvendor.example/page/help.html", help.getStringExtra("url"));
	}

	@Test
	public void feedbackRefusesEmptyTextAndSendsText() throws Exception {
		Activity feedback = page(ZhijiaoFeedBackActivity.class, R.id.ll_account_fankui);
		feedback.findViewById(R.id.btn_send).performClick();
		// Empty text is refused with a toast before any request.
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("很好用");
		feedback.findViewById(R.id.btn_send).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("[\"很好用\"]", user().get("feedback").toString());
	}

	@Test
	public void aboutShowsVersion() throws Exception {
		TextView about = (TextView) shadowOf(page(AboutUsActivity.class, R.id.ll_about_us)).getContentView();
		// The about page's content view is a single TextView showing the app name and version 1.0.
		assertEquals("Alnora 1.0", about.getText().toString());
	}

	@Test
	public void languageChecksOwnAndSavesChoice() throws Exception {
		ChannelActivity channel = page(ChannelActivity.class, R.id.ll_language);
		// The content view holds the list as child 0 and the save button as child 1.
		ListView list = (ListView) ((ViewGroup) shadowOf(channel).getContentView()).getChildAt(0);
		// The learner's own languages are checked only after the server answers, so the check is
		// polled.
		waitFor(() -> list.isItemChecked(0));
		assertFalse(list.isItemChecked(1));
		list.setItemChecked(1, true);
		((ViewGroup) shadowOf(channel).getContentView()).getChildAt(1).performClick();
		waitFor(channel::isFinishing);
		// The ids are sent comma-separated, and StubServer stores them in order. Item 0 is en and
		// item 1 is ja.
		assertEquals("[\"en\",\"ja\"]", user().get("languages").toString());
	}

	@Test
	public void scanOpensScanner() throws Exception {
		assertEquals(ScanActivity.class.getName(), open(R.id.ll_sao).getComponent().getClassName());
	}

	/**
	 * Opens the timer from the menu and picks a choice by position in the dialog's list, the
	 * content's first child. The dialog must close after each pick.
	 */
	private void timer(int choice) {
		home.findViewById(R.id.ll_timing).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, choice, choice);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void timerClosesAppAndOffCancels() throws Exception {
		// 15 minutes and then "不开启": 16 minutes later nothing has closed, so the second pick
		// cancelled the first.
		timer(1);
		timer(0);
		pass(16 * 60000);
		assertFalse(home.isFinishing());
		// Set again, home is still open after 14 minutes and finishing after 15. This expects home
		// to be among the activities that MainApplication.exit finishes.
		timer(1);
		pass(14 * 60000);
		assertFalse(home.isFinishing());
		pass(60000);
		assertTrue(home.isFinishing());
	}

	@Test
	public void shareOpensChooser() throws Exception {
		Intent chooser = open(R.id.ll_share);
		// The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(" http://www.eduvendor.example/index-mobile.html"));
	}

	@Test
	public void noNetworkTapShowsToastAndOpensNothing() throws Exception {
		offline();
		home.findViewById(R.id.ll_account_orders).performClick();
		assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
		// With no network, the tap shows a toast and no page is queued.
		assertNull(shadowOf(home).getNextStartedActivity());
	}
}

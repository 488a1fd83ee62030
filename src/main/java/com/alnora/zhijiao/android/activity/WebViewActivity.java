/*
 * Displays a URL in a WebView, with the given title. Both invoke paths build the same intent; the
 * Activity variant starts it for a result.
 */
package com.alnora.zhijiao.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewActivity extends Activity {
	public static void invoke(Context context, String url, String title) {
		context.startActivity(intent(context, url, title, false));
	}

	/** 广告页：请求码 1000，返回后继续启动 */
	public static void invoke(Activity activity, String url, String title, boolean fromAd) {
		activity.startActivityForResult(intent(activity, url, title, fromAd), 1000);
	}

	private static Intent intent(Context context, String url, String title, boolean fromAd) {
		return new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title)
				.putExtra("fromAd", fromAd);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		// Setting a WebViewClient keeps link navigation inside this WebView.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
		setContentView(webView);
	}
}

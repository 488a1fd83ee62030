// Stand-in for the Umeng share SDK: hands the share on to Android's ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.media.UMImage;

/**
 * Opens Android's share chooser with the collected title, text and URL; withMedia drops the image,
 * unlike Umeng.
 */
public class ShareAction {
	private final Activity activity;
	private String title;
	private String text;
	private String url;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withTitle(String title) {
		this.title = title;
		return this;
	}

	public ShareAction withText(String text) {
		this.text = text;
		return this;
	}

	public ShareAction withMedia(UMImage image) {
		return this;
	}

	public ShareAction withTargetUrl(String url) {
		this.url = url;
		return this;
	}

	public void open() {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_SUBJECT, title).putExtra(Intent.EXTRA_TEXT, text + " " + url);
		activity.startActivity(Intent.createChooser(send, title));
	}
}

/*
 * Static helpers for the social-share library. One stores a page type string in a static field.
 * The other builds a share action with title, text, image and target URL and opens the share
 * panel.
 */
package com.alnora.util;

import android.app.Activity;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

public class UmengSocialUtil {
	private static String pageType;

	public static void setPageType(String type) {
		pageType = type;
	}

	public static void configCommonSharePlatforms(Activity activity, String title, String text, UMImage image, String url) {
		new ShareAction(activity).withTitle(title).withText(text).withMedia(image).withTargetUrl(url).open();
	}
}

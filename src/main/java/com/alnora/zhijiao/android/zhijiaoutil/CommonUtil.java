/*
 * Static helpers for the app's version name, the device ANDROID_ID and the asset icon bitmap. The
 * first two use the application context; the icon uses the Context passed in.
 */
package com.alnora.zhijiao.android.zhijiaoutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;

import org.videolan.vlc.MainApplication;

import java.io.IOException;
import java.io.InputStream;

public class CommonUtil {
	public static String getVersionName() {
		Context context = MainApplication.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure yields an empty string instead of an exception.
			return "";
		}
	}

	public static String getUUID() {
		return Settings.Secure.getString(MainApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static Bitmap getIconBitmapFromAssets(Context context) {
		try {
			InputStream in = context.getAssets().open("icon.png");
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			return bitmap;
		} catch (IOException e) {
			// A missing or unreadable icon.png returns null.
			return null;
		}
	}
}

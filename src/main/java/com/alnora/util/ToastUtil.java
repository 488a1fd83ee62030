/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.alnora.util;

import android.widget.Toast;

import org.videolan.vlc.MainApplication;

public class ToastUtil {
	public static void show(String text) {
		Toast.makeText(MainApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
	}
}

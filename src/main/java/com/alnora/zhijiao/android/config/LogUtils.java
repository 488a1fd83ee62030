/*
 * Writes info-level log messages under the fixed tag zhijiao.
 */
package com.alnora.zhijiao.android.config;

import android.util.Log;

public class LogUtils {
	public static void i(String msg) {
		Log.i("zhijiao", msg);
	}
}

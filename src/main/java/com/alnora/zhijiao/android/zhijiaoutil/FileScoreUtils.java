/*
 * Builds the score log directory path under external storage and formats millisecond times as
 * year, month and day text.
 */
package com.alnora.zhijiao.android.zhijiaoutil;

import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FileScoreUtils {
	public static String getScoreLogFilePath() {
		return Environment.getExternalStorageDirectory() + "/zhijiao/score/";
	}

	public static String getYMDTime(long time) {
		// Uses the default time zone; the result is always eight digits.
		return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
	}
}

/*
 * Two standalone helpers: a connectivity check and a flat copy of one directory's files into
 * another.
 */
package com.alnora.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FucUtil {
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// A null active network counts as not connected.
		return info != null && info.isConnected();
	}

	/**
	 * Copies only regular files at the top level and skips subdirectories. Files of the same name
	 * in toDir are overwritten. An unreadable or missing source returns before toDir is created.
	 */
	public static void CopySdcardFile(String fromDir, String toDir) {
		File[] files = new File(fromDir).listFiles();
		if (files == null) {
			return;
		}
		new File(toDir).mkdirs();
		for (File file : files) {
			if (!file.isFile()) {
				continue;
			}
			try {
				InputStream in = new FileInputStream(file);
				OutputStream out = new FileOutputStream(new File(toDir, file.getName()));
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
				}
				in.close();
				out.close();
			} catch (IOException e) {
				// A failure on one file is printed, and the loop moves on to the next file.
				e.printStackTrace();
			}
		}
	}
}

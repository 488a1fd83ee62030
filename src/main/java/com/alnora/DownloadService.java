/*
 * Checks the server for a newer app build and, when one exists, downloads it and hands it to the
 * system package installer. A start intent must carry the boolean extra isCheckDownload set to
 * true; otherwise the service stops at once. A successful check feeds isNewer, and a true result
 * calls download. The shared downloading flag tells the check's onFinish not to stop the service
 * while a download runs; the download's own onFinish stops it instead.
 */
package com.alnora;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.CommonUtil;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

public class DownloadService extends Service {
	static class ApkInfo {
		String version;
		String url;
	}

	private boolean downloading;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || !intent.getBooleanExtra("isCheckDownload", false)) {
			stopSelf();
			return START_NOT_STICKY;
		}
		RequestParams params = new RequestParams();
		ZhijiaoConstants.fillCommonParam(params);
		new ZhijiaoHttpClient().post(ZhijiaoConstants.check_apk, params,
				new AsyDomainHttpResponseHandler<ApkInfo>(ApkInfo.class) {
					@Override
					protected void onDomainSuccess(ApkInfo apkInfo) {
						if (isNewer(apkInfo.version, CommonUtil.getVersionName())) {
							download(apkInfo.url);
						}
					}

					@Override
					public void onFinish() {
						// Set by download before this point when a newer version was found, so a
						// running download keeps the service alive.
						if (!downloading) {
							stopSelf();
						}
					}
				});
		// START_NOT_STICKY keeps the system from recreating the service if it is killed during the
		// check.
		return START_NOT_STICKY;
	}

	/**
	 * Compares segment by segment and pads the shorter version with zeros: 1.10 against 1.9
	 * returns true at the second segment, while 1.2 against 1.2.0 ends equal and returns false.
	 * Every segment must parse as an int.
	 */
	static boolean isNewer(String server, String local) {
		String[] a = server.split("\\.");
		String[] b = local.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? Integer.parseInt(a[i]) : 0;
			int y = i < b.length ? Integer.parseInt(b[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	private void download(String url) {
		downloading = true;
		new AsyncHttpClient().get(url, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				// The whole body is held in memory and replaces any earlier update.apk.
				File file = new File(ZhijiaoConstants.FILEPATH, "update.apk");
				try {
					file.getParentFile().mkdirs();
					FileOutputStream out = new FileOutputStream(file);
					out.write(body);
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					// A write failure skips the installer; onFinish still stops the service.
					return;
				}
				Intent install = new Intent(Intent.ACTION_VIEW);
				// The installer gets a content URI through the FileProvider authority, and the
				// read-grant flag lets it open the file.
				install.setDataAndType(FileProvider.getUriForFile(DownloadService.this, "com.alnora.files", file),
						"application/vnd.android.package-archive");
				// NEW_TASK is required because the activity is started from a Service context.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(install);
			}

			@Override
			public void onFinish() {
				stopSelf();
			}
		});
	}
}

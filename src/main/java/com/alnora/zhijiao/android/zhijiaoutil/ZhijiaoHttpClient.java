/*
 * Sets up an AsyncHttpClient whose requests carry an "os: android" header and an appversion header
 * taken from CommonUtil.getVersionName().
 */
package com.alnora.zhijiao.android.zhijiaoutil;

import com.loopj.android.http.AsyncHttpClient;

public class ZhijiaoHttpClient extends AsyncHttpClient {
	public ZhijiaoHttpClient() {
		addHeader("os", "android");
		addHeader("appversion", CommonUtil.getVersionName());
	}
}

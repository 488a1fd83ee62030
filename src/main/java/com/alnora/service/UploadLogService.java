/*
 * Uploads the current user's cached study records and removes them from the cache once the server
 * accepts them. The records are kept as a JSON list under a key built from the user id. With no
 * user or an empty list, the service stops without sending a request. Otherwise each record
 * becomes one comma-separated line in the study_log parameter, and the service stops when the
 * request finishes, whether it succeeded or failed.
 */
package com.alnora.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.alnora.util.GsonUtils;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domain.StudyInfo;
import com.alnora.zhijiao.android.domain.ZhijiaoUserInfo;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

import java.util.List;

public class UploadLogService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ZhijiaoUserInfo userInfo = AccountManager.getZhijiaoUserInfo();
		final String cache_key = userInfo == null ? null : "study_log-" + userInfo.id;
		List<StudyInfo> studyInfoList = userInfo == null ? null
				: GsonUtils.<List<StudyInfo>>fromJson(SharePCach.loadStringCach(cache_key),
						new TypeToken<List<StudyInfo>>() {
						}.getType());
		if (studyInfoList == null || studyInfoList.isEmpty()) {
			stopSelf();
			return START_NOT_STICKY;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (StudyInfo studyInfo : studyInfoList) {
			// Two records for user 7 produce "7,ts1,rt1\r\n7,ts2,rt2\r\n".
			stringBuilder.append(userInfo.id).append(",").append(studyInfo.getTimestamp()).append(",")
					.append(studyInfo.getRealTime()).append("\r\n");
		}
		RequestParams params = new RequestParams();
		params.put("oauth_token", userInfo.oauth_token);
		params.put("study_log", stringBuilder.toString());
		new ZhijiaoHttpClient().post(ZhijiaoConstants.url_study_log, params,
				new AsyDomainHttpResponseHandler<Object>(Object.class) {
					@Override
					protected void onDomainSuccess(Object o) {
						// Only a server success clears the cache, so a failed upload leaves the
						// records for the next start.
						SharePCach.removeShareCach(cache_key);
					}

					@Override
					public void onFinish() {
						stopSelf();
					}
				});
		return START_NOT_STICKY;
	}
}

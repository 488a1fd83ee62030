/*
 * One study record parsed by Gson into private fields; UploadLogService reads its timestamp and
 * realTime.
 */
package com.alnora.zhijiao.android.domain;

public class StudyInfo {
	private String date;
	private String timestamp;
	private String realTime;

	public String getDate() {
		return date;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getRealTime() {
		return realTime;
	}
}

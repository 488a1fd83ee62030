/*
 * Static access to the signed-in account kept in SharePCach. The user record is stored as JSON
 * under userinfo and the granting ticket under granting_ticket.
 */
package com.alnora.zhijiao.android.domainmanager;

import com.alnora.util.GsonUtils;
import com.alnora.zhijiao.android.domain.ZhijiaoUserInfo;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;

public class AccountManager {
	/**
	 * Callers such as UploadLogService treat a null result as no signed-in user.
	 */
	public static ZhijiaoUserInfo getZhijiaoUserInfo() {
		return GsonUtils.fromJson(SharePCach.loadStringCach("userinfo"), ZhijiaoUserInfo.class);
	}

	public static void saveZhijiaoUserInfo(ZhijiaoUserInfo userInfo) {
		SharePCach.saveStringCach("userinfo", GsonUtils.toJson(userInfo));
	}

	public static String getGrantingTickit() {
		return SharePCach.loadStringCach("granting_ticket");
	}

	public static void saveGrantingTickit(String ticket) {
		SharePCach.saveStringCach("granting_ticket", ticket);
	}

	/**
	 * Removes both entries together, so logout leaves neither the record nor the ticket.
	 */
	public static void clear() {
		SharePCach.removeShareCach("userinfo");
		SharePCach.removeShareCach("granting_ticket");
	}
}

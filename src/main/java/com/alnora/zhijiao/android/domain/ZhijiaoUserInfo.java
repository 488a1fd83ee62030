/*
 * Account record stored as JSON; its id and oauth_token drive requests.
 */
package com.alnora.zhijiao.android.domain;

public class ZhijiaoUserInfo {
	public String id;
	public String openid;
	public String oauth_token;
	public String nickname;
	public String head_photo;
}

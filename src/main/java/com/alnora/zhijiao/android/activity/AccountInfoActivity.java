/*
 * Shows the stored user's nickname and id and offers a logout button. The screen reads the account
 * saved by AccountManager, so it expects a logged-in user. Logout posts the oauth token to the
 * server's logout endpoint, then clears the local account and closes the screen.
 */
package com.alnora.zhijiao.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domain.ZhijiaoUserInfo;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

public class AccountInfoActivity extends Activity {
	public static void invoke(Context context) {
		context.startActivity(new Intent(context, AccountInfoActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Final so the click handler can send this user's token.
		final ZhijiaoUserInfo userInfo = AccountManager.getZhijiaoUserInfo();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView info = new TextView(this);
		info.setText("昵称：" + userInfo.nickname + "\nID：" + userInfo.id);
		layout.addView(info);
		Button logout = new Button(this);
		logout.setText("退出登录");
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				params.put("oauth_token", userInfo.oauth_token);
				new ZhijiaoHttpClient().post(ZhijiaoConstants.ZHIJIAO_NOMAL_LOGINOUT, params,
						new AsyDomainHttpResponseHandler<Object>(Object.class) {
							// onFinish runs after both success and failure, so the local account
							// is cleared and the screen closes even when the server call fails.
							@Override
							public void onFinish() {
								AccountManager.clear();
								finish();
							}
						});
			}
		});
		layout.addView(logout);
		setContentView(layout);
	}
}

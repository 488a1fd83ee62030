/*
 * Signs the user in with two server calls in sequence. ssoLogin sends the account and password and
 * receives a granting ticket. login then exchanges that ticket, with the common parameters, for
 * the user record. Each result is stored through AccountManager before the next step, and the
 * screen closes only after the user record is saved. A server error at either step is shown as a
 * toast and leaves the user on the screen.
 */
package com.alnora.zhijiao.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.alnora.R;
import com.alnora.util.ToastUtil;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domain.ZhijiaoUserInfo;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

public class ZhijiaoLoginActivity extends Activity {
	private EditText et_account;
	private EditText et_password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		et_account = (EditText) findViewById(R.id.et_account);
		et_password = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed, but the password is sent exactly as typed.
				String account = et_account.getText().toString().trim();
				String password = et_password.getText().toString();
				if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
					ToastUtil.show("请输入账号和密码");
				} else {
					ssoLogin(account, password);
				}
			}
		});
	}

	private void ssoLogin(String account, String password) {
		RequestParams params = new RequestParams();
		params.put("username", account);
		params.put("password", password);
		new ZhijiaoHttpClient().post(ZhijiaoConstants.ZHIJIAO_SSO_LOGIN, params,
				new AsyDomainHttpResponseHandler<String>(String.class) {
					@Override
					protected void onDomainSuccess(String ticket) {
						// The ticket is saved before the second call, so it is kept even if that
						// call fails.
						AccountManager.saveGrantingTickit(ticket);
						login(ticket);
					}

					@Override
					protected void onDomainFailure(String msg) {
						ToastUtil.show(msg);
					}
				});
	}

	private void login(String ticket) {
		RequestParams params = new RequestParams();
		params.put("grantTicket", ticket);
		ZhijiaoConstants.fillCommonParam(params);
		new ZhijiaoHttpClient().post(ZhijiaoConstants.ZHIJIAO_NOMAL_LOGIN, params,
				new AsyDomainHttpResponseHandler<ZhijiaoUserInfo>(ZhijiaoUserInfo.class) {
					@Override
					protected void onDomainSuccess(ZhijiaoUserInfo userInfo) {
						AccountManager.saveZhijiaoUserInfo(userInfo);
						finish();
					}

					@Override
					protected void onDomainFailure(String msg) {
						ToastUtil.show(msg);
					}
				});
	}
}

/*
 * Sends text feedback from the logged-in user. The button handler trims the input, rejects empty
 * text with a toast, and posts the text with the oauth token and common parameters. On server
 * success it shows a confirmation and closes the screen. On a server error it shows the server's
 * message and keeps the text for another try.
 */
package com.alnora.zhijiao.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.alnora.R;
import com.alnora.util.ToastUtil;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

public class ZhijiaoFeedBackActivity extends Activity {
	public static void invoke(Context context) {
		context.startActivity(new Intent(context, ZhijiaoFeedBackActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		final EditText et_feedback = (EditText) findViewById(R.id.et_feedback);
		findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming means input made only of spaces counts as empty.
				String content = et_feedback.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					ToastUtil.show("请输入反馈内容");
					return;
				}
				RequestParams params = new RequestParams();
				params.put("oauth_token", AccountManager.getZhijiaoUserInfo().oauth_token);
				params.put("content", content);
				ZhijiaoConstants.fillCommonParam(params);
				new ZhijiaoHttpClient().post(ZhijiaoConstants.ZHIJIAO_NOMAL_FEEDBACK, params,
						new AsyDomainHttpResponseHandler<Object>(Object.class) {
							@Override
							protected void onDomainSuccess(Object o) {
								ToastUtil.show("反馈成功");
								finish();
							}

							@Override
							protected void onDomainFailure(String msg) {
								ToastUtil.show(msg);
							}
						});
			}
		});
	}
}

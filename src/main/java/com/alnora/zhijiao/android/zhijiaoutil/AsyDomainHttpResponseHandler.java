/*
 * Base response handler that unwraps the server's JSON envelope of code, rs and msg. A code of "0"
 * sends rs, parsed by Gson into the class given at construction, to onDomainSuccess. Any other
 * code sends msg to onDomainFailure, and text that is not a JSON object goes to onFailure.
 * Subclasses override only the hooks they need.
 */
package com.alnora.zhijiao.android.zhijiaoutil;

import android.os.Message;

import com.loopj.android.http.TextHttpResponseHandler;
import com.alnora.util.GsonUtils;

import org.apache.http.Header;
import org.json.JSONException;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AsyDomainHttpResponseHandler<T> extends TextHttpResponseHandler {
	/** 库只弱引用回调，结束前留住它，以免被回收而丢失结果 */
	private static final Set<AsyDomainHttpResponseHandler<?>> running = new HashSet<AsyDomainHttpResponseHandler<?>>();
	private final Class<T> clazz;

	public AsyDomainHttpResponseHandler(Class<T> clazz) {
		this.clazz = clazz;
		running.add(this);
	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == FINISH_MESSAGE) {
			// Removed only on the finish message, after super has dispatched onFinish.
			running.remove(this);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseBody) {
		onSuccessReturnString(responseBody);
		Map<String, String> map;
		try {
			map = JsonTools.toMap(responseBody);
		} catch (JSONException e) {
			onFailure(statusCode, headers, responseBody, e);
			return;
		}
		String code = map.get("code");
		onSuccessCode(code);
		// JsonTools turns every value into text, so a numeric 0 also matches, and rs arrives as
		// JSON text for Gson to parse again. A missing code takes the failure path.
		if ("0".equals(code)) {
			onDomainSuccess(GsonUtils.fromJson(map.get("rs"), clazz));
		} else {
			onDomainFailure(map.get("msg"));
		}
	}

	protected void onSuccessReturnString(String t) {
	}

	protected void onSuccessCode(String t) {
	}

	protected void onDomainSuccess(T t) {
	}

	protected void onDomainFailure(String msg) {
	}
}

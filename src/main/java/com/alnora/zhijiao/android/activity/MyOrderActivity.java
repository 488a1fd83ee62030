/*
 * Lists the user's orders in a plain ListView. It posts the oauth token to the order endpoint and
 * turns each returned order map into one text row. When there are no orders it shows a single
 * placeholder row.
 */
package com.alnora.zhijiao.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyOrderActivity extends Activity {
	/**
	 * Gson fills this from the rs field; each order is a flat map of string values.
	 */
	static class OrderList {
		List<Map<String, String>> orders;
	}

	public static void invoke(Context context) {
		context.startActivity(new Intent(context, MyOrderActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ListView listView = new ListView(this);
		setContentView(listView);
		RequestParams params = new RequestParams();
		params.put("oauth_token", AccountManager.getZhijiaoUserInfo().oauth_token);
		new ZhijiaoHttpClient().post(ZhijiaoConstants.ZHIJIAO_NOMAL_ZHIFUBAO_My_ORDER, params,
				new AsyDomainHttpResponseHandler<OrderList>(OrderList.class) {
					@Override
					protected void onDomainSuccess(OrderList orderList) {
						List<String> rows = new ArrayList<String>();
						for (Map<String, String> order : orderList.orders) {
							// A missing key prints as null. An order with name A, price 9 and
							// state paid becomes "A  ¥9  paid".
							rows.add(order.get("name") + "  ¥" + order.get("price") + "  " + order.get("state"));
						}
						if (rows.isEmpty()) {
							rows.add("暂无订单");
						}
						listView.setAdapter(new ArrayAdapter<String>(MyOrderActivity.this,
								android.R.layout.simple_list_item_1, rows));
					}
				});
	}
}

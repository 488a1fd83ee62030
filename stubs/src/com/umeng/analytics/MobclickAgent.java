// Stand-in for the Umeng analytics SDK: events go to the log instead of a server.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
	public static void onEvent(Context context, String event, Map<String, String> attributes) {
		Log.i("MobclickAgent", event + " " + attributes);
	}
}

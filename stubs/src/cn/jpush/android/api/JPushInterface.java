// Stand-in for the JPush push SDK: this build registers with no push service.
package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

public class JPushInterface {
	/** No push registration: an empty id. */
	public static String getRegistrationID(Context context) {
		return "";
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}
}

// Stand-in for the headlines (news) library's runtime: keeps the context it is given.
package com.zaldenix.headlinelibrary.manager;

import android.content.Context;

public class HeadlinesRuntimeManager {
	public static Context context;

	public static void setApplicationContext(Context context) {
		HeadlinesRuntimeManager.context = context;
	}
}

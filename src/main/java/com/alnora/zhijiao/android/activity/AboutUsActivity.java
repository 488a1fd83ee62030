/*
 * Shows the app name and the installed version name in a single TextView built in code; invoke
 * starts it from any Context.
 */
package com.alnora.zhijiao.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alnora.R;
import com.alnora.zhijiao.android.zhijiaoutil.CommonUtil;

public class AboutUsActivity extends Activity {
	public static void invoke(Context context) {
		context.startActivity(new Intent(context, AboutUsActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		// getVersionName returns an empty string when the package lookup fails, which leaves only
		// the name and a trailing space.
		text.setText(getString(R.string.app_name) + " " + CommonUtil.getVersionName());
		setContentView(text);
	}
}

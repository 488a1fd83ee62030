// Stand-in for the headlines (news) library's list screen: shows the title and type it was opened with.
package com.zaldenix.headlinelibrary.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class HeadlinesListActivity extends Activity {
	public static Intent getIntent2Me(Context context, String type, String appId, String category, String userId,
			String userName, String title) {
		return new Intent(context, HeadlinesListActivity.class).putExtra("type", type).putExtra("title", title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("type"));
		setContentView(text);
	}
}

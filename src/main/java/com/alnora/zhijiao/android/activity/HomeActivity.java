/*
 * Hosts three tabs whose views, listed in tabIds, map by index onto the fragments array. showTab
 * swaps the chosen fragment into the content area and records its index in current. onResume shows
 * the middle tab only while the cached AYBCode equals "0". If that tab is hidden while it is
 * showing, the screen falls back to tab 0.
 */
package com.alnora.zhijiao.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alnora.R;
import com.alnora.zhijiao.android.fragment.AYBFragment;
import com.alnora.zhijiao.android.fragment.ContentFragment;
import com.alnora.zhijiao.android.fragment.MenuFragment;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;

import org.videolan.vlc.MainApplication;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
	private final int[] tabIds = { R.id.tab_home, R.id.tab_ayb, R.id.tab_menu };
	/**
	 * Created once per activity, so switching tabs reuses the same fragment objects.
	 */
	private final Fragment[] fragments = { ContentFragment.newInstance("home"), AYBFragment.newInstance("ayb"),
			new MenuFragment() };
	private View tabAyb;
	private int current;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		MainApplication.addActivity(this);
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		tabAyb = findViewById(R.id.tab_ayb);
		showTab(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		boolean ayb = "0".equals(SharePCach.loadStringCach("AYBCode"));
		tabAyb.setVisibility(ayb ? View.VISIBLE : View.GONE);
		if (!ayb && current == 1) {
			showTab(0);
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		current = index;
		getSupportFragmentManager().beginTransaction().replace(R.id.home_content, fragments[index]).commit();
	}
}

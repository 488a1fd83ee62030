/*
 * Tests of the home screen. The book list is built from the cached topBookzy JSON. The AYB tab is
 * shown or hidden according to the AYBCode that Index1.setVisibleOrGone stores after asking the
 * server; a code of "0" leads to a product list whose item opens HeadlinesListActivity.
 */
package com.alnora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnora.zhijiao.android.activity.HomeActivity;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;
import com.google.gson.JsonArray;
import com.zaldenix.headlinelibrary.ui.activity.HeadlinesListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ServerCase {
	private ListView bookList() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The list is taken as the first child of home_content, so a layout change there breaks
		// this helper.
		return (ListView) ((ViewGroup) home.findViewById(R.id.home_content)).getChildAt(0);
	}

	@Test
	public void homeListsCachedBooks() {
		// With nothing cached yet the list is empty.
		assertEquals(0, bookList().getCount());
		SharePCach.saveStringCach("topBookzy", "{\"books\":[{\"name\":\"大学英语 1\"},{\"name\":\"日语入门\"}]}");
		ListView list = bookList();
		assertEquals(2, list.getCount());
		// Items are book names in JSON order, so position 1 is the second book.
		assertEquals("日语入门", list.getItemAtPosition(1));
	}

	@Test
	public void aybTabListsProductsAndOpensHeadlines() throws Exception {
		Index1.setVisibleOrGone();
		// "0" is the code StubServer's ok answer gives for check_hzf_status when products exist.
		waitFor(() -> "0".equals(SharePCach.loadStringCach("AYBCode")));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.tab_ayb).performClick();
		// pass(0) runs the tasks the tab click posted without moving the clock.
		pass(0);
		RecyclerView list = (RecyclerView) home.findViewById(R.id.rl_ayb);
		// A holder is created with view type 0 and bound to position 1 directly, rather than found
		// among laid-out rows.
		RecyclerView.ViewHolder item = list.getAdapter().createViewHolder(list, 0);
		list.getAdapter().bindViewHolder(item, 1);
		item.itemView.performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(HeadlinesListActivity.class.getName(), intent.getComponent().getClassName());
		// The product at position 1 in data.json must carry type "bbc" and this title.
		assertEquals("bbc", intent.getStringExtra("type"));
		assertEquals("BBC 新闻", intent.getStringExtra("title"));
	}

	@Test
	public void aybTabHiddenWhenServerRefuses() throws Exception {
		// An empty products array makes StubServer answer code "2", which the next wait looks for.
		server.data.add("products", new JsonArray());
		Index1.setVisibleOrGone();
		waitFor(() -> "2".equals(SharePCach.loadStringCach("AYBCode")));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertEquals(View.GONE, home.findViewById(R.id.tab_ayb).getVisibility());
	}
}

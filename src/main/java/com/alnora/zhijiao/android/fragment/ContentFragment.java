/*
 * Shows the names of recommended books held in the cache as a plain list. onCreateView parses the
 * cached JSON into a BookRecommend and builds a new ListView each time the view is created.
 */
package com.alnora.zhijiao.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnora.entity.Books;
import com.alnora.util.GsonUtils;
import com.alnora.zhijiao.android.domain.BookRecommend;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment {

	public static ContentFragment newInstance(String type) {
		ContentFragment fragment = new ContentFragment();
		fragment.setArguments(new Bundle());
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<String> names = new ArrayList<String>();
		// A null parse result skips the loop and leaves the list empty.
		BookRecommend bookRecommend = GsonUtils.fromJson(SharePCach.loadStringCach("topBookzy"), BookRecommend.class);
		if (bookRecommend != null) {
			for (Books books : bookRecommend.books) {
				names.add(books.name);
			}
		}
		ListView listView = new ListView(getActivity());
		listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, names));
		return listView;
	}
}

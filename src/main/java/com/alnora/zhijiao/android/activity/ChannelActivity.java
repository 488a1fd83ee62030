/*
 * Lets the logged-in user choose languages from a multi-choice list and save the choice. onCreate
 * builds the list and a save button, then fetches every language. When the languages arrive it
 * fills the adapter and only then calls loadMine, which ticks the user's current languages by
 * matching ids. save turns the ticked positions back into ids and posts them. The field all maps
 * list positions to language objects throughout.
 */
package com.alnora.zhijiao.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.alnora.zhijiao.android.config.ZhijiaoConstants;
import com.alnora.zhijiao.android.domainmanager.AccountManager;
import com.alnora.zhijiao.android.zhijiaoutil.AsyDomainHttpResponseHandler;
import com.alnora.zhijiao.android.zhijiaoutil.ZhijiaoHttpClient;

import java.util.ArrayList;
import java.util.List;

public class ChannelActivity extends Activity {
	static class Language {
		String id;
		String name;
	}

	static class Languages {
		List<Language> languages;
	}

	private ListView listView;
	private List<Language> all;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Match-parent width, zero height and weight 1 let the list take all space the button
		// leaves.
		layout.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
		Button save = new Button(this);
		save.setText("保存");
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		layout.addView(save);
		setContentView(layout);
		post(ZhijiaoConstants.URL_ALL_LANGUAGE, params(), new AsyDomainHttpResponseHandler<Languages>(Languages.class) {
			@Override
			protected void onDomainSuccess(Languages languages) {
				all = languages.languages;
				List<String> names = new ArrayList<String>();
				for (Language language : all) {
					names.add(language.name);
				}
				listView.setAdapter(new ArrayAdapter<String>(ChannelActivity.this,
						android.R.layout.simple_list_item_multiple_choice, names));
				// Called here because ticking rows needs both all and the adapter in place.
				loadMine();
			}
		});
	}

	private void loadMine() {
		post(ZhijiaoConstants.URL_MINE_LANGUAGE, params(), new AsyDomainHttpResponseHandler<Languages>(Languages.class) {
			@Override
			protected void onDomainSuccess(Languages mine) {
				for (Language language : mine.languages) {
					// Each of the user's languages is matched by id against every entry, so a
					// language absent from all is not ticked.
					for (int i = 0; i < all.size(); i++) {
						if (all.get(i).id.equals(language.id)) {
							listView.setItemChecked(i, true);
						}
					}
				}
			}
		});
	}

	private void save() {
		List<String> ids = new ArrayList<String>();
		SparseBooleanArray checked = listView.getCheckedItemPositions();
		// The null guard on all lets save run before the first load, in which case an empty
		// selection is posted.
		for (int i = 0; all != null && i < all.size(); i++) {
			if (checked.get(i)) {
				ids.add(all.get(i).id);
			}
		}
		RequestParams params = params();
		// Ids are joined with commas: with positions 0 and 2 ticked among a, b and c, the value is
		// a,c.
		params.put("language_ids", TextUtils.join(",", ids));
		post(ZhijiaoConstants.URL_SET_LANGUAGE, params, new AsyDomainHttpResponseHandler<Object>(Object.class) {
			@Override
			protected void onDomainSuccess(Object o) {
				finish();
			}
		});
	}

	/**
	 * Every request from this screen carries the oauth token plus the common parameters.
	 */
	private RequestParams params() {
		RequestParams params = new RequestParams();
		params.put("oauth_token", AccountManager.getZhijiaoUserInfo().oauth_token);
		ZhijiaoConstants.fillCommonParam(params);
		return params;
	}

	private void post(String url, RequestParams params, AsyDomainHttpResponseHandler<?> handler) {
		new ZhijiaoHttpClient().post(url, params, handler);
	}
}

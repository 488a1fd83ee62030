/*
 * Shows a vertical list of products parsed from a JSON string held in the local cache. The adapter
 * is rebuilt on every resume, so the list reflects whatever is cached at that moment. The fragment
 * registers itself as the adapter's click listener. A click records an analytics event and then
 * opens the headline list screen for the chosen category.
 */
package com.alnora.zhijiao.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldenix.headlinelibrary.manager.HeadlinesRuntimeManager;
import com.zaldenix.headlinelibrary.ui.activity.HeadlinesListActivity;
import com.umeng.analytics.MobclickAgent;
import com.alnora.R;
import com.alnora.util.GsonUtils;
import com.alnora.zhijiao.android.adapter.AYBAdapter;
import com.alnora.zhijiao.android.domain.CheckhzfInfo;
import com.alnora.zhijiao.android.zhijiaoutil.SharePCach;

import java.util.HashMap;

public class AYBFragment extends BaseFragment implements AYBAdapter.OnItemClickListener{
    Context mContext;
    AYBAdapter mAYBAdapter;
    RecyclerView rlAYB;
    public AYBFragment() {
    }


    public static AYBFragment newInstance(String containDevice) {
        AYBFragment fragment = new AYBFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured once here and reused as the context for the adapter, the
        // analytics call and the launched intent.
        mContext = getActivity();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager adds the
        // returned view itself.
        View view = inflater.inflate(R.layout.fragment_ayb_books_list,null);
        initView(view);
        return view;
    }

    private void initView(View v) {
        rlAYB = (RecyclerView) v.findViewById(R.id.rl_ayb);
        // Vertical, non-reversed layout; the adapter is attached later in onResume, not here.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rlAYB.setLayoutManager(layoutManager);
        rlAYB.setItemAnimator(new DefaultItemAnimator());

    }



    @Override
    public void onResume() {
        super.onResume();
        // Parses the string cached under the AYBBooks key; installing a fresh adapter on each
        // resume replaces the previous one and resets the scroll position.
        CheckhzfInfo checkhzfInfo = GsonUtils.fromJson(SharePCach.loadStringCach("AYBBooks"),CheckhzfInfo.class);
        mAYBAdapter = new AYBAdapter(mContext, checkhzfInfo.getProductList(),this);
        rlAYB.setAdapter(mAYBAdapter);
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onItemeClick(String type,String title,int position) {
        HashMap<String, String> map = new HashMap<>();
        // The title, not the type argument, is recorded under the analytics key "type".
        map.put("type", title);
        MobclickAgent.onEvent(mContext, "avoa_click",map);

        // The category is lowercased before it is passed on, and the runtime manager receives the
        // context before the list activity starts.
        String VOA_TYPE = type.toLowerCase();
        HeadlinesRuntimeManager.setApplicationContext(mContext);
        startActivity(HeadlinesListActivity.getIntent2Me(mContext,VOA_TYPE ,"111", "0", "111","sampleuser",title));
    }
}

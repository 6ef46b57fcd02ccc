/*
 * Lists the entries passed in the list extra in a vertical RecyclerView and opens the tapped
 * entry's activity_uri in CommWebViewActivity. initData finds the RecyclerView, initListeners
 * builds the adapter over the extra and attaches it, and initWidgets sets the click handler on
 * that adapter, so the three need that order.
 */
package com.dorravio.app.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.home.R;

import app.home.adapter.ActivityAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class H5RedPageActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ActivityAdapter pageAdapter;
    public List<HashMap<String, String>> pageList;

    @Override
    public void initWidgets() {
        pageAdapter.setOnItemClickListener(new ActivityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                CommWebViewActivity.launchWebView(H5RedPageActivity.this, pageList.get(position).get("activity_uri"));
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.h_red_page_layout;
    }

    @Override
    public void initListeners() {
        pageList = new ArrayList<>();
        // The empty list from the line above is replaced by the extra; the adapter gets this same
        // list, so click positions index straight into it.
        pageList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("list");
        pageAdapter = new ActivityAdapter(this, pageList);
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(pageAdapter);
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findView(R.id.rv_activity);
    }

}

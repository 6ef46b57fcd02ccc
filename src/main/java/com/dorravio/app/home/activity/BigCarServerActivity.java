/*
 * Lists the server groups passed in the intent under "mapServerGroup" in a vertical RecyclerView
 * backed by ServerAdapter. initData must bind the list before initListeners attaches the adapter.
 */
package com.dorravio.app.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.home.R;

import adapter.ServerAdapter;

import java.util.List;

public class BigCarServerActivity extends BaseActivity {

    public RecyclerView serverList;
    public ServerAdapter serverAdapter;

    @Override
    public void initWidgets() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.big_car_server;
    }

    @Override
    public void initListeners() {
        // The extra is read as a raw List. If it is absent, null reaches ServerAdapter unchanged.
        List mapServerGroup = (List) getIntent().getSerializableExtra("mapServerGroup");
        serverAdapter = new ServerAdapter(this, mapServerGroup);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        serverList.setLayoutManager(layoutManager);
        serverList.setAdapter(serverAdapter);
    }

    @Override
    public void initData() {
        serverList = (RecyclerView) findView(R.id.rl_group_list);
    }
}

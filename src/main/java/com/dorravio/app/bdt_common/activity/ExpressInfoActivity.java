/*
 * Shows a shipment's tracking: the caller must put an ExpressInfoVo in the intent under
 * "expressInfoVo". initData finds the views. initListeners then shows the tracking number and
 * carrier, and lists the tracking entries vertically through ExpressInfoAdapter.
 */
package com.dorravio.app.bdt_common.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ExpressInfoVo;

import app.adapter.ExpressInfoAdapter;

public class ExpressInfoActivity extends BaseActivity {
    public RecyclerView expressRecycler;
    public ExpressInfoAdapter expressAdapter;
    public LinearLayoutManager layoutManager;
    public TextView orderNumberText;
    public TextView logisticsText;

    @Override
    public int getLayoutId() {
        return R.layout.express_layout;
    }

    @Override
    public void initListeners() {
        // The extra must be present, because its getters are called directly. The views used here
        // come from initData.
        ExpressInfoVo expressInfoVo = (ExpressInfoVo) getIntent().getSerializableExtra("expressInfoVo");
        orderNumberText.setText("快递单号:" + expressInfoVo.getNo());
        logisticsText.setText("承运公司:" + expressInfoVo.getName());
        expressAdapter = new ExpressInfoAdapter(expressInfoVo.getList());
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        expressRecycler.setLayoutManager(layoutManager);
        expressRecycler.setAdapter(expressAdapter);
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initData() {
        expressRecycler = (RecyclerView) findView(R.id.rl_express_info);
        orderNumberText = (TextView) findView(R.id.tv_order_number);
        logisticsText = (TextView) findView(R.id.tv_order_logistics);
    }
}

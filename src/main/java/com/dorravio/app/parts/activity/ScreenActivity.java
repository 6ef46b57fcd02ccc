/*
 * Lists parts that match a search value and opens PartsDetailsActivity for the tapped row. The
 * value and a type flag arrive as extras. Only type 1 with a non-empty value starts
 * SearchPresenter.searchParts, whose results come back through showParts into the list shared with
 * PartsListAdapter.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import android.support.v7.widget.DividerItemDecoration;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.parts.R;

import app.mall.PartsListAdapter;

import app.contract.ScanContract;

import app.presenter3.SearchPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreenActivity extends BaseActivity implements View.OnClickListener, ScanContract.ScanView {
    public LinearLayout typeLayout;
    public LinearLayout brandLayout;
    public LinearLayout sortLayout;
    public RecyclerView recyclerView;
    public PartsListAdapter adapter;
    public List<HashMap<String, String>> items;
    public SearchPresenter presenter;
    /**
     * Falls back to -1 when the "intent_parts" extra is missing, and that value skips the search.
     */
    public int partType;
    public String filterValue;
    /**
     * Overwritten on every row tap; it holds only the most recently tapped row's id.
     */
    public String selectedGoodId;

    /**
     * Both extras are read back in initData under the same keys.
     */
    public static void start(Activity activity, String filterValue, int partType) {
        Intent intent = new Intent(activity, ScreenActivity.class);
        intent.putExtra("intent_value", filterValue);
        intent.putExtra("intent_parts", partType);
        activity.startActivity(intent);
    }

    private void initTitleBar() {
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("更多");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getLeftLayout().setOnClickListener(backClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_screen;
    }

    @Override
    public void initData() {
        initTitleBar();
        typeLayout = (LinearLayout) findView(R.id.ll_parts_sceen_type);
        brandLayout = (LinearLayout) findView(R.id.ll_parts_sceen_brand);
        sortLayout = (LinearLayout) findView(R.id.ll_parts_sceen_sort);

        recyclerView = (RecyclerView) findView(R.id.rv_parts_screen);
        items = new ArrayList<>();
        adapter = new PartsListAdapter(items);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // 1 equals DividerItemDecoration.VERTICAL, so a divider is drawn between the stacked rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        partType = getIntent().getIntExtra("intent_parts", -1);
        filterValue = getIntent().getStringExtra("intent_value");

        presenter = new SearchPresenter(this);

        if (partType == 1 && !TextUtils.isEmpty(filterValue)) {
            presenter.searchParts(filterValue);
        }

    }

    @Override
    public void initWidgets() {
        typeLayout.setOnClickListener(this);
        brandLayout.setOnClickListener(this);
        sortLayout.setOnClickListener(this);
        adapter.setOnItemClickListener(new PartsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ScreenActivity.this, PartsDetailsActivity.class);
                // A row without GOOD_ID sends "fff" instead, which PartsDetailsActivity treats
                // like a missing id and answers with a toast.
                selectedGoodId = items.get(position).get("GOOD_ID");
                if (!TextUtils.isEmpty(selectedGoodId)) {
                    intent.putExtra("mGoodId", selectedGoodId);
                } else {
                    intent.putExtra("mGoodId", "fff");
                }
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ll_parts_sceen_type) {

        } else if (id == R.id.ll_parts_sceen_brand) {

        }
    }


    /**
     * Appends without clearing, so a second result would be added after the first instead of
     * replacing it.
     */
    @Override
    public void showParts(List<HashMap<String, String>> dataList) {
        items.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String status) {
        ToastUtil.showToast(this, status);
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Hosts a three-tab ViewPager for the parts mall, with pages for unpaid, paid and completed
 * orders. initData creates the fragment list, binds the TabLayout and ViewPager, and reads the
 * order maps from the "hashMaps" extra; initListeners then builds the fragments, so it relies on
 * initData having run first. Each fragment receives the maps plus an "orderType" string in its
 * arguments. Activity results are handed to cartPresenter when one is set.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.parts.R;

import cart.CartPresenter;
import app.mall.FragmentPageAdapter;
import app.order2.PaidOrderFragment;
import app.order2.UnpaidOrderFragment;
import app.page.BaseToolbarFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/mall_parts/OrderStatusActivity")
public class OrderStatusActivity extends BaseActivity {

    //待支付 已支付 已完成
    public List<BaseToolbarFragment> fragments;
    /**
     * Replaced in initData by the "hashMaps" extra, so it is null when the launching Intent lacks
     * that extra.
     */
    public List<HashMap<String, String>> orderItems;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentPageAdapter pageAdapter;
    public CartPresenter cartPresenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_status;
    }


    /**
     * The cast to Serializable means callers must pass a serializable List such as ArrayList.
     */
    public static void start(Activity activity, List<HashMap<String, String>> hashMaps) {
        Intent intent = new Intent(activity, OrderStatusActivity.class);
        intent.putExtra("hashMaps", (Serializable) hashMaps);
        activity.startActivity(intent);
    }

    /**
     * The base handling always runs; cartPresenter receives the result only when it is non-null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cartPresenter != null) {
            cartPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void initWidgets() {

    }

    /**
     * Uses fragments, viewPager and tabLayout, all set in initData.
     */
    @Override
    public void initListeners() {
        getTitleText().setText("配件商城");
        getLeftLayout().setOnClickListener(backClickListener);
        //待支付
        UnpaidOrderFragment unpaidFragment = new UnpaidOrderFragment();
        Bundle bundle = new Bundle();
        // Both bundles hold the same orderItems reference and differ only in orderType.
        bundle.putSerializable("hashMaps", (Serializable) orderItems);
        bundle.putString("orderType", "1");
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("hashMaps", (Serializable) orderItems);
        bundle2.putString("orderType", "2");
        // unpaidFragment is the UnpaidOrderFragment and gets orderType "2". paidFragment, a
        // PaidOrderFragment, gets "1".
        unpaidFragment.setArguments(bundle2);
        unpaidFragment.tag = "未支付";
        //已支付
        PaidOrderFragment paidFragment = new PaidOrderFragment();
        paidFragment.setArguments(bundle);
        paidFragment.tag = "已支付";
        //已完成
        PaidOrderFragment receiptFragment = new PaidOrderFragment();
        // Receives the same Bundle object as unpaidFragment.
        receiptFragment.setArguments(bundle2);
        receiptFragment.tag = "已完成";

        // Insertion order sets page order: unpaid, paid, completed.
        fragments.add(unpaidFragment);
        fragments.add(paidFragment);
        fragments.add(receiptFragment);
        pageAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pageAdapter);
        //TabLayout和ViewPager关联
        tabLayout.setupWithViewPager(viewPager);
        //固定标签模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        orderItems = new ArrayList<>();
        tabLayout = (TabLayout) findView(R.id.tl_discover2);
        viewPager = (ViewPager) findView(R.id.vp_cartype_cartype);
        // Overwrites the empty list created above with the Intent's list.
        orderItems = (List<HashMap<String, String>>) getIntent().getSerializableExtra("hashMaps");
    }
}

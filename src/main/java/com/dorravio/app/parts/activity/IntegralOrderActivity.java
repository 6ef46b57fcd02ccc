/*
 * Hosts three OrderFragment tabs in a ViewPager. Each tab gets the same order list from the launch
 * intent and a distinct orderType of "0", "1" or "2". initData finds the views and reads the list;
 * initListeners sets the title, builds one Bundle per tab and attaches the pager to the TabLayout.
 */
package com.dorravio.app.parts.activity;

import app.mall.FragmentPageAdapter;
import app.page.BaseToolbarFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.parts.R;

import fragment.OrderFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/mall_parts/IntegralOrderActivity")
public class IntegralOrderActivity extends BaseActivity {


    /**
     * The list travels under the "hashMaps" key, which initData reads back. The cast needs the
     * passed list to be Serializable at runtime, such as an ArrayList.
     */
    public static void start(Activity context, List<HashMap<String, String>> hashMaps) {
        Intent intent = new Intent(context, IntegralOrderActivity.class);
        intent.putExtra("hashMaps",(Serializable) hashMaps);
        context.startActivity(intent);
    }

    public List<BaseToolbarFragment> tabFragments;
    public FragmentPageAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager orderPager;
    public List<HashMap<String, String>> orderList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intergral_order;
    }

    @Override
    public void initData() {
        tabFragments = new ArrayList<BaseToolbarFragment>();
        orderList = new ArrayList<HashMap<String, String>>();
        tabLayout = (TabLayout) findView(R.id.tl_discover2);
        orderPager = (ViewPager) findView(R.id.vp_cartype_cartype);
        // This replaces the empty list created above. It is null when the intent has no such
        // extra, and that null then goes into every tab's arguments.
        orderList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("hashMaps");
    }

    @Override
    public void initListeners() {

        getTitleText().setText("积分商城");
        getLeftLayout().setOnClickListener(backClickListener);

        // Each fragment gets its own Bundle, but all three share the same list object and differ
        // only by orderType.
        Bundle unpaidArgs = new Bundle();
        unpaidArgs.putSerializable("hashMaps", (Serializable) orderList);
        unpaidArgs.putString("orderType", "0");

        Bundle paidArgs = new Bundle();
        paidArgs.putSerializable("hashMaps", (Serializable) orderList);
        paidArgs.putString("orderType", "1");

        Bundle completedArgs = new Bundle();
        completedArgs.putSerializable("hashMaps", (Serializable) orderList);
        completedArgs.putString("orderType", "2");

        OrderFragment notOrderFragment = new OrderFragment();
        notOrderFragment.setArguments(unpaidArgs);
        // Each fragment's tag is set to a label. The add order below fixes the tab positions 0, 1
        // and 2.
        notOrderFragment.tag = "未支付";
        OrderFragment hasOrderFragment = new OrderFragment();
        hasOrderFragment.setArguments(paidArgs);
        hasOrderFragment.tag = "已支付";
        OrderFragment orderOkFragment = new OrderFragment();
        orderOkFragment.setArguments(completedArgs);
        orderOkFragment.tag = "已完成";
        tabFragments.add(notOrderFragment);
        tabFragments.add(hasOrderFragment);
        tabFragments.add(orderOkFragment);

        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), tabFragments);

        orderPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set on the line before. MODE_FIXED spreads the three tabs across the width.
        tabLayout.setupWithViewPager(orderPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    @Override
    public void initWidgets() {

    }

}

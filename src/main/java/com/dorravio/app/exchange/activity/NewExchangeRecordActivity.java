/*
 * Shows exchange records in two tabs, paid and finished, each backed by its own fragment in a
 * ViewPager. initData binds the views; initListeners builds the adapter from the fragments and
 * tabTitles, links the TabLayout to the pager and only then gives each tab a custom view. The
 * toolbar's right icon opens a web page, through a click listener from the common module.
 */
package com.dorravio.app.exchange.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.exchangerecord.FinishedRecordFragment;
import app.exchangerecord.PaidRecordFragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.exchange.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabPagerAdapter;

@Route(path = "/mall_exchange/NewExchangeRecordActivity")
public class NewExchangeRecordActivity extends BaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Its order must match the fragments list built in initListeners; the titles feed both the
     * adapter and createTabView.
     */
    public String[] tabTitles = new String[]{"已支付", "已完成"};
    public CommonToolbar commonToolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_exchange_record;
    }

    @Override
    public void initWidgets() {
        commonToolbar.getImgRightTow().setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                CommWebViewActivity.launchWebView(NewExchangeRecordActivity.this, "https://wx.exchange-app.example/app/userItem/integral.html");
            }
        });
    }

    @Override
    public void initListeners() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new PaidRecordFragment());
        fragments.add(new FinishedRecordFragment());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager creates the tabs from the adapter, so setupTabs must come after it or
        // getTabAt would return null.
        tabLayout.setupWithViewPager(viewPager);
        // With only two pages, a limit of 3 keeps both fragments alive when switching tabs.
        viewPager.setOffscreenPageLimit(3);
        setupTabs();
    }

    /**
     * position indexes tabTitles, so only 0 and 1 are valid; the view is inflated with no parent
     * so the tab can host it.
     */
    public View createTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.tab_item_recoed_layout, null);
        TextView title = (TextView) v.findViewById(R.id.tab_item_title);
        title.setText(tabTitles[position]);
        TextView lineTag = (TextView) v.findViewById(R.id.tab_item_title_line);
        lineTag.setBackgroundResource(R.drawable.selector_tab);
        return v;
    }

    private void setupTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
    }


    @Override
    public void initData() {
        tabLayout = (TabLayout) findView(R.id.tab_record);
        viewPager = (ViewPager) findView(R.id.vp_record);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
    }
}

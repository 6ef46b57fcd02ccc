/*
 * Hosts a two-page income screen, points records and red packets, in a ViewPager tied to a
 * fixed-mode TabLayout. initData finds the views. initListeners builds the pages, links the tabs,
 * picks the start tab from the type extra and then gives each tab a custom title and indicator
 * view. initWidgets makes the back button finish the screen.
 */
package com.dorravio.app.bdt_common.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.TabPagerAdapter;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;

import integral.IntegralRecordFragment;
import redpacket.RedPacketFragment;

import java.util.ArrayList;
import java.util.List;

public class InComeActivity extends BaseActivity {

    public LinearLayout backButton;
    public TabLayout tabLayout;
    public  ViewPager viewPager;
    public String[] tabTitles;
    /**
     * Both tabs use the same selector drawable for their indicator line; there is one entry per
     * tab.
     */
    public int[] tabIcons = {
            R.drawable.selector_tab,
            R.drawable.selector_tab,
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_income;
    }

    @Override
    public void initListeners() {
        // Tab titles come from the resource array, one per fragment: points (0) and red packets
        // (1, which the red-packet entry of the "my" tab opens with type 1).
        tabTitles = getResources().getStringArray(R.array.finance_tab_title_name);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new IntegralRecordFragment());
        fragments.add(new RedPacketFragment());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, tabTitles));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        //Fragment缓存
        viewPager.setOffscreenPageLimit(2);
        // A missing extra or type 0 keeps the first tab; 1 selects the red-packet tab.
        int type=getIntent().getIntExtra("type",0);
        if(type!=0){
            tabLayout.getTabAt(type).select();
        }
        // Runs after setupWithViewPager, which creates the tabs that getTabAt reads; before that
        // call they would not exist.
        setupTabs();
    }

    @Override
    public void initWidgets() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        backButton = findView(R.id.iv_income_back);
        tabLayout = findView(R.id.tl_income);
        viewPager = findView(R.id.vp_income);

    }
    private void setupTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
    }

    /**
     * Indexes both tabTitles and tabIcons, which have an entry for each of the two tabs.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_incom_layout, null);
        TextView nameView = view.findViewById(R.id.tab_item_title);
        nameView.setText(tabTitles[position]);
        TextView icoView = view.findViewById(R.id.tab_item_title_line);
        icoView.setBackgroundResource(tabIcons[position]);
        return view;
    }
}

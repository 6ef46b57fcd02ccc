/*
 * Hosts three coupon lists in a tabbed pager and restyles a tab's label when it is selected or
 * unselected. initData looks up the pager and the tab bar. initListeners then builds the
 * fragments, hands each of them the TabLayout, wires them through CouponPagerAdapter and adds the
 * selection listener, so initData has to run first. A scan result under request code 1990 whose
 * text starts with "$" is decrypted and forwarded to the cashier route.
 */
package com.dorravio.app.home.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.bill.CouponsExpiredFragment;
import app.bill.CouponsTabOneFragment;
import app.bill.CouponsUnusedFragment;
import app.net2.CryptoUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/NewCouponsActivity")
public class NewCouponsActivity extends BaseActivity {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public String[] tabTitles = new String[]{"未使用(0)", "已使用(0)", "已过期(0)"};


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_coupons;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan text must begin with "$": for "$abc" the key is "abc", and CryptoUtil.decrypt
        // turns it into the code passed to /main/CashierActivity. A "$" anywhere else brings a
        // toast asking for a station code, and text without "$" is ignored.
        if (requestCode == 1990) {
            if (data == null) return;
            String uuid = data.getStringExtra("uuid");
            if(!TextUtils.isEmpty(uuid)){
                if(uuid.contains("$")){
                    String start = uuid.substring(0,1);
                    if (start.equals("$")) {
                        String key = uuid.toString().substring(1,uuid.length());
                        String code = CryptoUtil.decrypt(key);
                        ARouter.getInstance().build("/main/CashierActivity").withString("code" , code).navigation();
                    }else {
                        ToastUtil.showToast(NewCouponsActivity.this,"请扫描油气站二维码");
                    }
                }
            }
        }
    }
    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new CouponsUnusedFragment(tabLayout));
        fragments.add(new CouponsTabOneFragment(tabLayout));
        fragments.add(new CouponsExpiredFragment(tabLayout));
        CouponPagerAdapter pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // With three pages, this limit keeps every page's fragment alive while the user switches
        // tabs.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTab(NewCouponsActivity.this, tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                updateTab(NewCouponsActivity.this, tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Serves the fragments built in initListeners in list order; getCount follows the size of the
     * list it was given.
     */
    public class CouponPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public CouponPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }
        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Static entry point that forwards to the instance's applyTabStyle; the selection listener
     * passes in the outer activity.
     */
    public static void updateTab(NewCouponsActivity activity, TabLayout.Tab tab, boolean check) {
        activity.applyTabStyle(tab, check);
    }

    private void applyTabStyle(TabLayout.Tab tab, boolean check) {
        // Reads tv_name from the tab's custom view, so each tab needs a custom view containing
        // that id by the time the listener fires.
        View view = tab.getCustomView();
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        if (check) {
            tv_name.setTextColor(getResources().getColor(R.color.home_tv_tab_not_un));
            Drawable selector = getResources().getDrawable(R.mipmap.fenlei_2017111);
            // The same drawable is placed both left and right of the label; unselecting clears all
            // four drawable positions.
            tv_name.setCompoundDrawablesWithIntrinsicBounds(selector, null, selector, null);
        } else {
            tv_name.setTextColor(getResources().getColor(R.color.black));
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }
    @Override
    public void initData() {
        viewPager = (ViewPager) findView(R.id.coupons_page);
        tabLayout = (TabLayout) findView(R.id.coupons_tab);
    }
}

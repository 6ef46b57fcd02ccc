/*
 * Shows a shopping cart inside a tabbed pager and closes itself when a bus message asks it to.
 * initData has to run first, because it registers with EventBus, creates the fragment list and
 * finds the TabLayout and ViewPager. initListeners and initWidgets then use those fields.
 * initListeners puts one ShoppingCarFragment into the pager. Selecting a tab makes that page's
 * fragment the current CartPresenter, which then receives loads and forwarded activity results.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.fragment.ShoppingCarFragment;

import app.mall.FragmentPageAdapter;
import app.page.BaseToolbarFragment;
import cart.CartPresenter;
import util.holder.StringHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers the screen with ARouter under this path, so it can be opened by route as well as
 * through start.
 */
@Route(path = "/mall_parts/ShoppingCarActivity")
public class ShoppingCarActivity extends BaseActivity {


    public FragmentPageAdapter pagerAdapter;
    public ViewPager viewPager;
    public List<HashMap<String, String>> hashMaps;


    public TabLayout tabLayout;
    public List<BaseToolbarFragment> fragments;


    /**
     * Null until the first tab selection, then set to the fragment at the selected tab position.
     */
    public CartPresenter currentPresenter;

    /**
     * Returns the activity's own list rather than a copy, typed as a raw List, so callers must
     * cast elements; it is null before initData runs.
     */
    public static List getFragments(ShoppingCarActivity shoppingCarActivity) {
        return shoppingCarActivity.fragments;
    }


    /**
     * Launches with an explicit intent and no extras; the calling activity stays on the back
     * stack.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ShoppingCarActivity.class));
    }

    /**
     * Runs on the main thread because it may finish the activity; only a value equal to "0" closes
     * the screen, and getValue() must be non-null since equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder message) {
        if(message.getValue().equals("0")){
            this.finish();
        }
    }



    @Override
    public void initWidgets() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                String s = 3 + "它等于" + tab.toString();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                String s = 2 + "它等于" + tab.toString();
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String s = 1 + "它等于" + tab.getPosition();
                // The fragment at the selected position must implement CartPresenter or this cast
                // throws; with the single fragment added in initListeners, selecting tab 0 casts
                // it and calls loadByType(0).
                currentPresenter = (CartPresenter) getFragments(ShoppingCarActivity.this).get(tab.getPosition());
                currentPresenter.loadByType(tab.getPosition());
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_car;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before any tab is selected there is no presenter, so results arriving then are handled
        // only by super.
        if (currentPresenter != null) {
            currentPresenter.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in initData; without it the default bus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {

        getTitleText().setText("配件商城购物车");
        getLeftLayout().setOnClickListener(backClickListener);


        // The fragment must be in the list before the adapter is built, since the adapter receives
        // this list below.
        ShoppingCarFragment fragment = new ShoppingCarFragment(ShoppingCarActivity.this);
        fragment.tag = "配件商城";
        fragments.add(fragment);

        pagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Links tabs to pages, so a tab click moves the pager and a swipe selects the matching
        // tab.
        tabLayout.setupWithViewPager(viewPager);

        // Fixed mode spreads the tabs across the full width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // Created here rather than at declaration, so the list exists before initListeners adds to
        // it.
        fragments = new ArrayList<>();
        hashMaps = new ArrayList<>();
        // findView results are cast without checks, so the layout from getLayoutId must contain
        // these ids with these view types.
        tabLayout = (TabLayout) findView(R.id.tl_discover2);
        viewPager = (ViewPager) findView(R.id.vp_cartype_cartype);

    }
}

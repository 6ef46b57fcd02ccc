/*
 * Shows a two-tab pager holding a driver license fragment and a driver auth fragment, and in the
 * background refreshes the customer's stored CUSTOM_AUTH value. initListeners builds the pager,
 * links the tab strip to it, optionally selects the second tab from the page extra, and only then
 * replaces each tab's view with a custom title view.
 */
package com.dorravio.app.home.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.TabPagerAdapter;

import model.ResponseData;

import network.JsonCallback2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.KtUserInfoVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.home.R;

import app.net2.CryptoUtil;

import app.bill.DriverAuthFragment;
import app.bill.DriverLicenseFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.request.PostRequest;

@Route(path = "/home/CarAttestationActivity")
public class CarAttestationActivity extends BaseActivity {
    public static final String TAG = "InComeActivity";
    public LinearLayout backLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;

    public String[] tabTitles;
    /**
     * Indexed by tab position in createTabView, so it needs one entry per tab; both entries are
     * the same selector.
     */
    public int[] tabBackgrounds = {R.drawable.selector_tab, R.drawable.selector_tab};
    public PreManagerCustom preManager;

    @Override
    public void initWidgets() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Must run after setupWithViewPager, which rebuilds the tabs from the adapter and would drop
     * custom views set earlier; indices 0 and 1 match the two fragments.
     */
    private void refreshTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));

    }

    /**
     * position indexes both tabTitles and tabBackgrounds, so the title array must hold at least as
     * many entries as there are tabs.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(com.dorravio.app.bdt_common.R.layout.tab_item_incom_layout, null);
        TextView textView = view.findViewById(com.dorravio.app.bdt_common.R.id.tab_item_title);
        textView.setText(tabTitles[position]);
        TextView lineText = view.findViewById(com.dorravio.app.bdt_common.R.id.tab_item_title_line);
        lineText.setBackgroundResource(tabBackgrounds[position]);
        return view;
    }

    /**
     * Queries only the CUSTOM_AUTH field for the current customer and saves it to preferences when
     * the first row has a non-empty value, so an empty value leaves the saved one unchanged.
     * Errors while building the request are swallowed without any output.
     */
    public void loadCustomAuth() {
        try {
            Query query = Query.create(33, getCurrentUser()).where("CUSTOM_ID")
                    .equal(Integer.parseInt(preManager.getCustomID())).recField("CUSTOM_AUTH").setClient(4).setVersion(VersionUtils.getVersionName(this));
            String json = new Gson().toJson(query);
            PostRequest<ResponseData<List<KtUserInfoVo>>> response = OkGo.<ResponseData<List<KtUserInfoVo>>>post("https://server.example/app/query")
                    .params("par", CryptoUtil.encrypt(json));
            response.execute(new JsonCallback2<ResponseData<List<KtUserInfoVo>>>(this, false, null) {

                @Override
                public void onSuccess(Response<ResponseData<List<KtUserInfoVo>>> response, String result) {
                    super.onSuccess(response, result);
                    List<KtUserInfoVo> list = response.body().data;
                    if (!TextUtils.isEmpty(list.get(0).getCUSTOM_AUTH())) {
                        preManager.setCustomAuth(list.get(0).getCUSTOM_AUTH());
                    }
                }
            });
        } catch (Exception ex) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_attestation;
    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        loadCustomAuth();
        tabTitles = getResources().getStringArray(R.array.authentication_tab_title_name);
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new DriverLicenseFragment());
        fragmentList.add(new DriverAuthFragment());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 exceeds the two pages, so both fragments stay alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        // Only a page extra of 1 changes the selection; 0, a missing extra or any other value
        // leaves the first tab selected.
        int page = getIntent().getIntExtra("page", 0);
        if (page == 1) {
            tabLayout.getTabAt(page).select();
        }
        refreshTabs();
    }

    @Override
    public void initData() {
        setSliderEnabled(false);
        backLayout = (LinearLayout) findView(R.id.iv_authentication_back);
        tabLayout = (TabLayout) findView(R.id.tl_authentication);
        viewPager = (ViewPager) findView(R.id.vp_authentication);
    }
}

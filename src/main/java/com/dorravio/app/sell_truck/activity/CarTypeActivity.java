/*
 * Shows car brands as scrollable tabs, each tab paired with a brand page, and is opened for a
 * result. initData finds the tab strip and pager, and initWidgets hooks tab selection.
 * initListeners starts loadBrands, which posts an encrypted query for brand records. When the
 * reply arrives, it builds one CarBrandFragment per brand, binds them to the pager, and rebuilds
 * the tabs with logo and name views. Selecting a tab calls onSelected on the page at the same
 * position, so pages and tabs must stay in the same order.
 */
package com.dorravio.app.sell_truck.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CarBrandVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.sell_truck.R;
import com.google.gson.Gson;

import app.galralin.adapter.GroupPagerAdapter;
import brand.CarBrandFragment;
import network.JsonCallback2;
import app.net2.CryptoUtil;
import model.ResponseData;
import app.page.BaseToolbarFragment;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

public class CarTypeActivity extends BaseActivity {
    /**
     * The caller gets this activity's outcome back under requestcode through
     * startActivityForResult.
     */
    public static void start(Activity activity, int requestcode){
        Intent intent = new Intent(activity,CarTypeActivity.class);
        activity.startActivityForResult(intent,requestcode);
    }
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Filled in loadBrands in reply order, one page per brand, so a tab position is also an index
     * into this list.
     */
    public List<BaseToolbarFragment> fragments;
    public GroupPagerAdapter adapter;

    @Override
    public void initData() {
        fragments = new ArrayList<>();
        tabLayout = findView(R.id.tl_discover2);
        viewPager = findView(R.id.vp_cartype_cartype);
    }

    @Override
    public void initWidgets() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((CarBrandFragment) fragments.get(tab.getPosition())).onSelected();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_type;
    }

    @Override
    public void initListeners() {
        loadBrands();
    }

    public void loadBrands() {
        try {
            // Builds a query for rows whose BRAND_FLAG equals 1, fetching only the four named
            // fields and tagged with the app's version name.
            Query query = Query.create(23, getCurrentUser())
                    .where("BRAND_FLAG").equal(1)
                    .recField("BRAND_NAME")
                    .recField("BRAND_AD_IMAGE")
                    .recField("BRAND_ID")
                    .recField("PRODUCER_LOGO")
                    .setClient(4)
                    .setStart(0)
                    .setLength(-1)
                    .setVersion(VersionUtils.getVersionName(this));
            // The query is turned into JSON with Gson, encrypted, and sent as the single "par"
            // form parameter. The callback is typed to receive a ResponseData holding a list of
            // CarBrandVo.
            OkGo.<ResponseData<List<CarBrandVo>>>post("https://api.example/app/query").params("par", CryptoUtil.encrypt(new Gson().toJson(query))).execute(new JsonCallback2<ResponseData<List<CarBrandVo>>>((Activity) context, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<CarBrandVo>>> response, String msg) {
                    List<CarBrandVo> vos = response.body().data;
                    // Pages are added in the same order as vos, which is the order the tab loop
                    // below uses.
                    for (int i = 0; i < vos.size(); i++) {
                        CarBrandFragment carBrandPage = new CarBrandFragment(CarTypeActivity.this,vos.get(i));
                        fragments.add(carBrandPage);
                    }
                    adapter = new GroupPagerAdapter(getSupportFragmentManager(), fragments);
                    viewPager.setAdapter(adapter);
                    // setupWithViewPager creates default tabs from the adapter and links them to
                    // the pager. removeAllTabs then drops those tabs so each brand can get a
                    // custom view. The tabs added after it are still in vos order, so tab i still
                    // matches page i.
                    tabLayout.setupWithViewPager(viewPager);
                    tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                    tabLayout.removeAllTabs();
                    for (CarBrandVo vo : vos) {
                        TabLayout.Tab tab = tabLayout.newTab();
                        View view = LayoutInflater.from(CarTypeActivity.this).inflate(R.layout.tab_item_layout, null);
                        TextView textView = view.findViewById(R.id.tv_tab_item);
                        ImageView imageView = view.findViewById(R.id.iv_tab_item);
                        // Each tab shows the brand's producer logo loaded by Glide and its name.
                        GlideUtils.loadImageView(CarTypeActivity.this,vo.getPRODUCER_LOGO(),imageView);
                        textView.setText(vo.getBRAND_NAME());
                        tab.setCustomView(view);
                        // The tab keeps its brand record as its tag.
                        tab.setTag(vo);
                        tabLayout.addTab(tab);
                    }
                }
            });
        } catch (Exception e) {
            // If building or encrypting the query throws, the error is only printed, no request is
            // sent, and the pager stays empty.
            e.printStackTrace();
        }
    }
}

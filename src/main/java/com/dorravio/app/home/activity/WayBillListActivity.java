/*
 * Lists waybills in a single tab and offers two filters, a keyword search and a city chosen from a
 * province-then-city drawer. Both filters are passed to whatever BillFilterCallback has been
 * stored in the static filterCallback, so that callback must be set before the user searches or
 * taps a city. Region lists load through ShengShiSP, which reports back to AreaDataCallback;
 * loading provinces selects the first and requests its cities, and loading cities selects the
 * first and requests its counties. The screen also finishes itself when the event bus posts the
 * string "WayBillDetailsActivity".
 */
package com.dorravio.app.home.activity;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import app.adapter.TabFragmentAdapter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomEditText;
import app.bill.WayBillAllFragment2;
import adapter.CityAdapter;
import adapter.ProvinceAdapter;
import com.dorravio.app.home.R;
import widget.RegionBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path so other modules can open it by path.
 */
@Route(path = "/my_bigcar/WayBillListActivity")
public class WayBillListActivity extends BaseActivity implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;

    public List<String> tabTitles = new ArrayList<>();

    /**
     * Indexed by tab position in createTabView, so it needs an entry for every tab title.
     */
    public int[] tabBackgrounds = {
            R.drawable.selector_tab//0
    };
    public TabFragmentAdapter tabAdapter;
    public List<Fragment> tabFragments = new ArrayList<>();

    /**
     * Static, so one callback is shared by every instance of this screen and stays set after it
     * closes.
     */
    public static BillFilterCallback filterCallback;
    public CustomEditText searchEdit;
    public ImageView searchIcon;

    public CommonToolbar commonToolbar;
    public ListView provinceListView;
    public ListView cityListView;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public TextView screenView;

    public ProvinceAdapter provinceAdapter;
    public CityAdapter cityAdapter;
    public IGetShengShi areaDataSource;
    public ShengShiSP areaStore;

    public ArrayList<RegionBean> provinces = new ArrayList<>();
    public ArrayList<RegionBean> cities = new ArrayList<>();


    public interface BillFilterCallback {
        void filterByKeyword(String value, int field);

        void filterByCity(int cityId);


    }

    public static void setFilterCallback(BillFilterCallback callback) {
        filterCallback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.way_bill_list_activity;
    }

    /**
     * Must run after setupWithViewPager, which creates the tab that getTabAt(0) returns.
     */
    private void initTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
    }


    @Override
    public void initData() {
        // Paired with the unregister in onDestroy so the bus does not keep delivering to a
        // finished screen.
        EventBus.getDefault().register(this);
        setSliderEnabled(false);
        tabLayout = (TabLayout) findView(R.id.tl_way_bill);
        viewPager = (ViewPager) findView(R.id.vp_way_bill);
        searchEdit = (CustomEditText) findView(R.id.et_bill_search);
        searchIcon = (ImageView) findView(R.id.iv_bill_search);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        provinceListView = (ListView) findView(R.id.lv_shengfen);
        cityListView = (ListView) findView(R.id.lv_diqu);
        navigationView = (NavigationView) findView(R.id.navigation);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
        screenView = (TextView) findView(R.id.tv_screen);

    }

    /**
     * Adds exactly one tab, titled "全部", backed by WayBillAllFragment2.
     */
    @Override
    public void initListeners() {
        tabTitles.add("全部");
        tabFragments.add(new WayBillAllFragment2());
        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), tabFragments, tabTitles);
        viewPager.setAdapter(tabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        initTabs();


        provinceAdapter = new ProvinceAdapter(provinces, this);
        provinceListView.setAdapter(provinceAdapter);
        cityAdapter = new CityAdapter(cities, this);
        cityListView.setAdapter(cityAdapter);

        // Starts the province load; results arrive in AreaDataCallback, which fills provinces and
        // chains the city request.
        areaDataSource = new AreaDataCallback();
        areaStore = new ShengShiSP(this, areaDataSource);
        areaStore.getAllShengData();
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // Tapping the already selected province does nothing; otherwise only the tapped
                // entry is flagged and its cities are requested, replacing the city list when they
                // arrive.
                if (!provinces.get(position).isFlag()) {
                    for (int i = 0; i < provinces.size(); i++) {
                        provinces.get(i).setFlag(false);
                    }
                    provinces.get(position).setFlag(true);
                    provinces.toString();
                    provinceAdapter.notifyDataSetChanged();
                    areaStore.getAllShiData(provinces.get(position).getData().get("province_id"));

                }

            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If anything in this block throws, such as a non-numeric city_id or an unset
                // filterCallback, the exception is dropped and the drawer stays open because
                // closing it comes last.
                try {

                    for (int i = 0; i < cities.size(); i++) {
                        cities.get(i).setFlag(false);
                    }
                    cities.get(position).setFlag(true);
                    cities.toString();
                    cityAdapter.notifyDataSetChanged();
                    String cityId = cities.get(position).getData().get("city_id");
                    // An empty city_id still moves the selection highlight but sends no filter.
                    if (!TextUtils.isEmpty(cities.get(position).getData().get("city_id"))) {
                        filterCallback.filterByCity(Integer.parseInt(cities.get(position).getData().get("city_id")));
                    }
                    drawerLayout.closeDrawer(Gravity.END);//关闭侧滑菜单

                } catch (Exception e) {

                }
            }


        });
    }

    /**
     * Inner class so it can fill this activity's province and city lists and drive its adapters
     * directly.
     */
    public class AreaDataCallback implements IGetShengShi {

        @Override
        public void showLoading() {
            // Loading state is forwarded to the base class's hideLoading, with true while loading
            // and false when done.
            hideLoading(true);
        }

        @Override
        public void dismissLoading() {
            hideLoading(false);
        }

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> data) {
            provinces.clear();
            for (int i = 0; i < data.size(); i++) {
                RegionBean bean = new RegionBean(false, data.get(i));
                provinces.add(bean);
            }
            provinces.get(0).setFlag(true);
            provinceAdapter.notifyDataSetChanged();
            areaStore.getAllShiData(provinces.get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> data) {
            // When cities are returned, the first one is selected and its counties are requested
            // next. An empty result just clears the list.
            cities.clear();
            for (int i = 0; i < data.size(); i++) {
                RegionBean bean = new RegionBean(false, data.get(i));
                cities.add(bean);
            }
            if (cities.isEmpty()) {
                cityAdapter.notifyDataSetChanged();
                return;
            }
            cities.get(0).setFlag(true);
            cityAdapter.notifyDataSetChanged();
            areaStore.getAllXianData(cities.get(0).getData().get("city_id"));
        }

        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> data) {
            // 这里可以获取县级城市的数据
        }
    }

    /**
     * Relies on initData having found the views these listeners are attached to.
     */
    @Override
    public void initWidgets() {
        searchIcon.setOnClickListener(this);
        screenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden so it does not cover the drawer opened from the right
                // edge.
                drawerLayout.openDrawer(Gravity.RIGHT);
                SoftKeyboardUtils.hideSoftKeyboard(WayBillListActivity.this);
            }
        });

        // Opens WayUnusualListActivity from the toolbar's right button.
        commonToolbar.getBtnRight().setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(WayBillListActivity.this, WayUnusualListActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Inflates a standalone tab view using the title and background at the same position.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_bill_layout, null);
        TextView tabText = (TextView) view.findViewById(R.id.tab_item_title);
        tabText.setText(tabTitles.get(position));
        TextView tabTextLine = (TextView) view.findViewById(R.id.tab_item_title_line);
        tabTextLine.setBackgroundResource(tabBackgrounds[position]);

        return view;

    }

    @Override
    public void onClick(View v) {
        // Sends the raw search text with field 0 and no trimming or empty check.
        if (v.getId() == R.id.iv_bill_search) {
            filterCallback.filterByKeyword(searchEdit.getText().toString(), 0);
        }
    }


    /**
     * Delivered on the main thread; any other string posted on the bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (msg.equals("WayBillDetailsActivity")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

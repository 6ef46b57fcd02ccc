/*
 * Shows a list of waybills for the current customer, limited to one order status, with a
 * right-side drawer for filtering by province and then city. initData binds the views and creates
 * the bill list that the adapter shares. initListeners, which uses those views and so needs
 * initData to have run first, wires the region adapters, starts region loading through ShengShiSP,
 * and issues the first unfiltered load. Region results come back through the inner
 * ShengShiCallback, which chains each level to the next. loadBills sends an encrypted Query and
 * refills the shared bill list in place; a city pick reloads by city id, and the search icon
 * reloads by keyword.
 */
package com.dorravio.app.home.activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.IGetShengShi;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.sp.ShengShiSP;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.home.R;

import app.home.adapter.WayBillListAdapter;
import adapter.ProvinceAdapter;
import adapter.CityAdapter;
import widget.RegionBean;

import app.net2.CryptoUtil;
import network.JsonCallback2;
import model.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

/***
 * 在途异常列表
 */
public class WayUnusualListActivity extends BaseActivity implements View.OnClickListener, WayBillListAdapter.OnWayBillClickListener {

    public CustomEditText searchEdit;
    public ImageView searchIcon;
    public ListView provinceList;
    public ListView cityList;
    public NavigationView navigationView;
    public DrawerLayout drawerLayout;
    public TextView screenText;
    public PreManagerCustom preManager;

    public RecyclerView billRecycler;
    public WayBillListAdapter billAdapter;
    public List<WayBillVo> bills;

    //省份集合
    public ProvinceAdapter provinceAdapter;
    public ArrayList<RegionBean> provinces = new ArrayList<RegionBean>();
    //当前省份的地市信息
    public CityAdapter cityAdapter;
    public ArrayList<RegionBean> cities = new ArrayList<RegionBean>();

    public IGetShengShi shengShiCallback;
    public ShengShiSP shengShiSP;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_bill_search) {
            // Passing cityId 0 makes loadBills skip the city filter and use the typed keyword
            // instead.
            loadBills(searchEdit.getText().toString(),0);
        }
    }

    @Override
    public void initWidgets() {
        searchIcon.setOnClickListener(this);
        screenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.RIGHT);
                //收起键盘
                SoftKeyboardUtils.hideSoftKeyboard(WayUnusualListActivity.this);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.way_unususl_list_activity;
    }

    @Override
    public void initData() {
        setSliderEnabled(false);
        searchEdit = (CustomEditText)findView(R.id.et_bill_search);
        searchIcon = (ImageView)findView(R.id.iv_bill_search);
        provinceList = (ListView)findView(R.id.lv_shengfen);
        cityList = (ListView)findView(R.id.lv_diqu);
        navigationView = (NavigationView)findView(R.id.navigation);
        drawerLayout = (DrawerLayout)findView(R.id.drawer_layout);
        screenText = (TextView) findView(R.id.tv_screen);
        preManager = PreManagerCustom.instance(this);

        billRecycler = (RecyclerView)findView(R.id.rv_way_bill);
        showStatusView(StatusType.DEFAULT_STATUS,billRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        billRecycler.setLayoutManager(layoutManager);
        // This one list instance is handed to the adapter; loadBills only clears and refills it,
        // so assigning a new list to bills would leave the adapter showing the old one.
        bills = new ArrayList<WayBillVo>();
        billAdapter = new WayBillListAdapter(this,bills);
        billRecycler.setAdapter(billAdapter);
        billAdapter.setOnClickItemListener(this);
    }

    @Override
    public void initListeners() {
        // Both adapters wrap the provinces and cities fields directly; ShengShiCallback clears and
        // refills those same lists before notifying.
        provinceAdapter=new ProvinceAdapter(provinces,this);
        provinceList.setAdapter(provinceAdapter);

        cityAdapter = new CityAdapter(cities,this);
        cityList.setAdapter(cityAdapter);

        shengShiCallback = new ShengShiCallback();
        shengShiSP=new ShengShiSP(this, shengShiCallback);
        // The reply arrives in ShengShiCallback.getAllShengData, which flags the first province
        // and requests its cities.
        shengShiSP.getAllShengData();
        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Keeps single selection: a click on the already flagged province does nothing, so
                // no repeat city request is sent; otherwise every flag is cleared before the
                // clicked one is set.
                if(!provinces.get(position).isFlag()){
                    for(int i=0;i<provinces.size();i++){
                        provinces.get(i).setFlag(false);
                    }
                    provinces.get(position).setFlag(true);
                    provinces.toString();
                    provinceAdapter.notifyDataSetChanged();
                    //二级联动
                    shengShiSP.getAllShiData(provinces.get(position)
                            .getData().get("province_id"));
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception from the lookups or Integer.parseInt is caught and ignored;
                // because closeDrawer comes after those calls, the drawer then stays open.
                try {
                    for(int i=0;i<cities.size();i++){
                        cities.get(i).setFlag(false);
                    }
                    cities.get(position).setFlag(true);
                    cities.toString();
                    cityAdapter.notifyDataSetChanged();
                    // A city with no city_id value is highlighted but triggers no reload; a
                    // city_id of "1301" reloads with key "" and cityId 1301.
                    if(!TextUtils.isEmpty(cities.get(position).getData().get("city_id")))
                        loadBills("",Integer.parseInt(cities.get(position).getData().get("city_id")));
                    drawerLayout.closeDrawer(Gravity.END);
                } catch (Exception e) {

                }
            }
        });

        // An empty key and cityId 0 leave only the customer and status conditions in the query.
        loadBills("",0);
    }

    /****
     * 加载数据
     */
    public void loadBills(String key,int cityId) {
        try {
            // No request is sent when no customer id is stored; a non-numeric id makes parseInt
            // throw, which is caught and printed below.
            if (!TextUtils.isEmpty(preManager.getCustomID())) {
                // The base filter matches custom_id_ref to the stored customer id and
                // order_custom_status to 5, then sets sort, start, length, client and the app
                // version name.
                Query query = Query.create(420, getCurrentUser())
                        .where("custom_id_ref")
                        .equal(Integer.parseInt(preManager.getCustomID()))
                        .and("order_custom_status")
                        .equal(5)
                        .and("order_id")
                        .setSort(-1)
                        .setStart(0)
                        .setLength(-1)
                        .setClient(4)
                        .setVersion(
                                VersionUtils.getVersionName(this));
                // A positive city id takes precedence and the keyword is ignored; otherwise a
                // non-empty key adds a grouped condition, so "A12" matches rows whose
                // plan_order_num or province_name is like "A12".
                if(cityId>0){
                    query.and("city_id").equal(cityId);
                }else{
                    if(!TextUtils.isEmpty(key))
                    query.andPart("plan_order_num")
                            .like(key)
                            .or("province_name")
                            .like(key)
                            .endPart();
                }
                ((PostRequest) OkGo.post("https://api.service.example/app/query")
                        .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query))))
                        .execute(new JsonCallback2<ResponseData<List<WayBillVo>>>(this,false,statusView) {
                            @Override
                            public void onSuccess(Response<ResponseData<List<WayBillVo>>> response, String msg) {
                                super.onSuccess(response, msg);
                                // Each successful load replaces the rows rather than appending,
                                // and keeps the list instance that the adapter holds.
                                bills.clear();
                                bills.addAll(response.body().data);
                                billAdapter.notifyDataSetChanged();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWayBillClick(int position) {
        // An empty list means no detail screen opens; otherwise the tapped row's waybill goes to
        // WayBillCancelDetailsActivity.
        if(bills!=null&&bills.size()>0){
            WayBillCancelDetailsActivity.start(this, bills.get(position));
        }
    }

    /**
     * Receives region data from ShengShiSP. A province result flags the first province and
     * requests its cities, and a city result flags the first city and requests its counties. The
     * loading callbacks forward to hideLoading, with true from showLoading and false from
     * dismissLoading.
     */
    public class ShengShiCallback implements IGetShengShi {

        @Override
        public void showLoading() {
            hideLoading(true);
        }

        @Override
        public void getAllShengData(ArrayList<HashMap<String, String>> data) {
            // Rebuilds the province list with every entry unflagged and then flags the first one,
            // so that province is shown as selected.
            provinces.clear();
            for (int i = 0; i < data.size(); i++) {
                RegionBean provinceBean=new RegionBean(false,data.get(i));
                provinces.add(provinceBean);
            }
            provinces.get(0).setFlag(true);
            provinceAdapter.notifyDataSetChanged();
            //二级联动
            shengShiSP.getAllShiData(provinces.get(0).getData().get("province_id"));
        }

        @Override
        public void getAllShiData(ArrayList<HashMap<String, String>> data) {
            cities.clear();
            for (int i = 0; i < data.size(); i++) {
                RegionBean cityBean=new RegionBean(false,data.get(i));
                cities.add(cityBean);
            }
            // The empty result is still notified so the list shows no cities instead of the
            // previous province's cities.
            if (cities.isEmpty()) {
                cityAdapter.notifyDataSetChanged();
                return;
            }
            // A non-empty city result marks its first city and requests its counties.
            cities.get(0).setFlag(true);
            cityAdapter.notifyDataSetChanged();
            shengShiSP.getAllXianData(cities.get(0).getData().get("city_id"));
        }

        @Override
        public void getAllXianData(ArrayList<HashMap<String, String>> data) {

        }

        @Override
        public void dismissLoading() {
            hideLoading(false);
        }
    }
}

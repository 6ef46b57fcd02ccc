/*
 * Drives a three-step province, city and district picker in one list and returns the three chosen
 * rows to the caller. The level field (1, 2 or 3) decides both which cached list is copied into
 * currentList for display and how a tap is handled. Taps ask DataListPresenter to load the next
 * level. Its show callbacks store the rows, set level and redraw. The back icon steps down a level
 * or closes the screen. Failure and empty callbacks are empty, so on those outcomes the list and
 * level stay as they were.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;

import app.adapter.AddressAdapter;
import app.presenter2.DataListPresenter;
import guide.view.LoginView;
import model.ModelData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseActivity  implements LoginView.LoginActionView ,AdapterView.OnItemClickListener{

    /**
     * Created in initData, which must run before initListeners calls loadProvinces on it.
     */
    public DataListPresenter presenter;
    public ListView listView;
    /**
     * 1 shows provinces, 2 cities, 3 districts; set by the show callbacks and decremented by the
     * back icon.
     */
    public int level = 1;
    /**
     * currentList is the only list the adapter sees; the other three cache each level so stepping
     * back needs no reload.
     */
    public List<HashMap<String, String>> provinces, cities, districts,currentList;
    public AddressAdapter adapter;
    /**
     * Keys are "sheng", "shi" and "qu" for province, city and district, each holding the tapped
     * row map.
     */
    public HashMap<String, HashMap<String, String>> selectedAddress;

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectCityActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    @Override
    public void showLoading() {
        // Both loading hooks delegate to BaseActivity.hideLoading, passing true to show and false
        // to dismiss.
        hideLoading(true);
    }
    @Override
    public void dismissLoading() {
        hideLoading(false);
    }
    @Override
    public void onDistrictsEmpty() {

    }
    @Override
    public void onCitiesFailed() {

    }
    @Override
    public void onDistrictsServerError() {

    }
    @Override
    public void onProvincesFailed() {

    }
    @Override
    public void onProvincesServerError() {

    }
    @Override
    public void onDistrictsFailed() {

    }
    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public void showDistricts(ModelData<HashMap<String, String>> hashMapModelData) {
        level = 3;
        // Replaces the cached districts with the new rows, moves to level 3 and redraws from the
        // cache.
        if(districts.size() != 0){
            districts.clear();
        }
        districts.addAll(hashMapModelData.getRowList());
        refreshList();
    }

    @Override
    public void initWidgets() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_city2;
    }

    public void refreshList(){
        // Copies the cache for the current level into currentList, because the adapter is bound to
        // that one list. Any level outside 1 to 3 leaves the display unchanged.
        switch (level){
            case 1:
                currentList.clear();
                currentList.addAll(provinces);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                currentList.clear();
                currentList.addAll(cities);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                currentList.clear();
                currentList.addAll(districts);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void initListeners() {
        getTitleText().setText("选择地址");
        getLeftIcon().setImageResource(R.mipmap.icon_back);
         getLeftIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one level. From districts (3) it goes to 2 and shows the cached
                // cities without a new request. From provinces (1) it reaches 0 and closes with no
                // result set.
                level --;
                switch (level){
                    case 0:
                        finish();
                        break;
                    case 1:
                    case 2:
                        refreshList();
                        break;
                }
            }
        });
        // All lists must exist before loadProvinces, since showProvinces and refreshList write
        // into them.
        currentList = new ArrayList<>();
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        districts = new ArrayList<>();
        selectedAddress = new HashMap<String, HashMap<String,String>>();
        presenter.loadProvinces();
        adapter = new AddressAdapter(this,currentList);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        presenter =  new DataListPresenter(this);
        listView = (ListView)findView(R.id.lv_selectaddress);
    }

    @Override
    public void showCities(ModelData<HashMap<String, String>> hashMapModelData) {
        // Entering cities sets level 2 only when rows arrive; a failed load keeps the user on the
        // province list.
        level = 2;
        if(cities.size() != 0){
            cities.clear();
        }
        cities.addAll(hashMapModelData.getRowList());
        refreshList();
    }

    @Override
    public void showProvinces(ModelData<HashMap<String, String>> o) {
        level = 1;
        if(provinces.size() != 0){
            provinces.clear();
        }
        provinces.addAll(o.getRowList());
        refreshList();
    }

    @Override
    public void onProvincesEmpty() {

    }
    @Override
    public void showCitiesError() {

    }
    @Override
    public void onCitiesEmpty() {

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (level){
            case 1:
                // Records the province and requests its cities using the row's "province_id".
                HashMap<String,String> map=adapter.getItem(position);
                selectedAddress.put("sheng",map);
                presenter.loadCities(map.get("province_id"));
                break;
            case 2:
                HashMap<String,String> city = adapter.getItem(position);
                selectedAddress.put("shi",city);
                // Districts are requested with both the province and city ids read from the city
                // row.
                presenter.loadDistricts(city.get("province_id"),city.get("city_id"));
                break;
            case 3:
                // The third tap completes the selection; the map goes back under "selectaddress"
                // with RESULT_OK and the screen closes.
                selectedAddress.put("qu", adapter.getItem(position));
                Intent intent = new Intent();
                intent.putExtra("selectaddress",selectedAddress);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}

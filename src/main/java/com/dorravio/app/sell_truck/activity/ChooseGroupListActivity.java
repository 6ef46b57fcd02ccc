/*
 * Lists stores matching a condition passed in by the caller, lets the user narrow them by
 * province, and returns the tapped store to the caller. On start, presenter loads stores with no
 * province. It loads again each time the spinner selection changes, and answers through showShops
 * or showMessage. showShops refills items, the list GroupAdapter is bound to, in place. Provinces
 * are read from region JSON stored in preferences and reduced to distinct entries. Tapping a row
 * sets RESULT_OK with that row's map and finishes.
 */
package com.dorravio.app.sell_truck.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dorravio.app.bdt_common.adapter.SpinnerCashierAdapter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.sell_truck.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.galralin.adapter.GroupAdapter;
import app.home.AdProvincePresenter;
import app.home.contract.ShopListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ChooseGroupListActivity extends BaseActivity implements ShopListView.ShopListCallback, AdapterView.OnItemClickListener {

    /**
     * The "tiaojian" extra is read again on every load, so the condition stays fixed while the
     * province changes.
     */
    public static void start(Activity activity, int requestcode, String tiaojian) {
        Intent intent = new Intent(activity, ChooseGroupListActivity.class);
        intent.putExtra("tiaojian", tiaojian);
        activity.startActivityForResult(intent, requestcode);
    }

    public AdProvincePresenter presenter;
    public ListView listView;
    public TextView countText;
    /**
     * Shared with adapter as its backing list, so it is cleared and refilled rather than replaced.
     */
    public ArrayList<HashMap<String, String>> items;
    public GroupAdapter adapter;
    // 省
    public Spinner provinceSpinner;
    /**
     * One map per distinct province, with the name stored under GROUP_NAME, the key the spinner
     * listener compares against.
     */
    public List<HashMap<String, String>> provinces;
    public SpinnerCashierAdapter spinnerAdapter;//下拉列表
    public boolean firstLoad = true;
    public PreManagerCustom preManager;
    public Gson gson;

    /**
     * 区域
     */
    private void initProvinces() {
        preManager = PreManagerCustom.instance(this);
        spinnerAdapter = new SpinnerCashierAdapter(this);

        provinceSpinner.setAdapter(spinnerAdapter);
        gson = new Gson();

        // Each stored region entry becomes one province row holding only its province_id and
        // province_name.
        ArrayList<HashMap<String, String>> regions = gson.fromJson(preManager.getRegion(), new TypeToken<ArrayList<HashMap<String, String>>>() {
        }.getType());


        ArrayList<HashMap<String, String>> provinceItems = new ArrayList<>();
        // Two region entries with the same province_id and province_name give equal maps, so
        // removeDuplicates keeps only the first.
        for (int j = 0; j < regions.size(); j++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("province_id", regions.get(j).get("province_id"));
            map.put("GROUP_NAME", regions.get(j).get("province_name"));
            provinceItems.add(map);
        }
        provinces = new ArrayList<>();
        provinces.addAll(removeDuplicates(provinceItems));
        spinnerAdapter.setItems(provinces);
    }

    //移除重复的元素
    public static ArrayList removeDuplicates(ArrayList list) {
        // HashSet.add returns false for an element equal to one already seen, so first occurrences
        // are kept in order. For example, [A, B, A, C] becomes [A, B, C].
        Set set = new HashSet();
        ArrayList newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);

        }
        return newList;
    }

    /**
     * 添加空项
     */
    public void addPlaceholderRows() {
        // Appends six references to one empty map. All six rows share that map, so a change
        // through one row shows in every one.
        HashMap<String, String> HashMap = new HashMap<>();
        items.add(HashMap);
        items.add(HashMap);
        items.add(HashMap);
        items.add(HashMap);
        items.add(HashMap);
        items.add(HashMap);
    }

    @Override
    public void initData() {

        presenter = new AdProvincePresenter(this);
        listView = findView(R.id.lv_groupmessage_grouplist);
        countText = findView(R.id.tv_allshopnum_grouplist);
        // The default status view covers the list until showShops or showMessage switches it.
        showStatusView(StatusType.DEFAULT_STATUS, listView);
        items = new ArrayList<>();
        adapter = new GroupAdapter(this, items);
        listView.setAdapter(adapter);

        provinceSpinner = findView(com.dorravio.app.exchange.R.id.sp_province);

    }

    @Override
    public void initWidgets() {
        listView.setOnItemClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_group_list;
    }

    @Override
    public void initListeners() {
        // This first load passes the same empty province as choosing "全国" in the spinner.
        presenter.loadShops(getIntent().getStringExtra("tiaojian"), "");
        getTitleText().setText("门店列表");
        getLeftLayout().setOnClickListener(backClickListener);
        // 省
        initProvinces();
        provinceSpinner.setSelection(0, true);

        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // "全国" falls back to the unfiltered load; any other choice passes its province
                // name to the presenter.
                if (provinces.get(position).get("GROUP_NAME").equals("全国")) {
                    presenter.loadShops(getIntent().getStringExtra("tiaojian"), "");
                } else {
                    presenter.loadShops(getIntent().getStringExtra("tiaojian"), provinces.get(position).get("GROUP_NAME"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showShops(List<HashMap<String, String>> list) {
        // The count comes from the reply's size, so three stores show as "共3家门店".
        countText.setText("共" + list.size() + "家门店");
        if (items.size() > 0) {
            // Emptying and refilling the same list object keeps the adapter bound to it before
            // notifyDataSetChanged.
            items.clear();
        }
        for (HashMap<String, String> item : list) {
            items.add(item);
        }
        statusView.showSuccessLayout();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String msg) {
        // On an error, items is left untouched, but the error layout hides the list and the count
        // reads zero.
        statusView.showErrorLayout();
        countText.setText("共0家门店");
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        Intent resultIntent = new Intent();
        // position indexes items directly, and the whole row map travels back to the caller under
        // "shopmessage".
        resultIntent.putExtra("shopmessage", items.get(position));
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released only after the activity's own teardown has run.
        presenter.destroy();
    }
}

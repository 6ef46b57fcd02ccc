/*
 * Lets the user choose where an exchanged good is delivered: a pickup shop from a list the
 * presenter loads and a province spinner filters, or a courier address saved in a local database.
 * initData reads the goodId and isTitle extras and builds either one courier tab or a shop tab
 * plus a courier tab. In two-tab mode it asks for shops of the goodId; the tab and spinner
 * listeners later reload them through the presenter, which answers through showShops or
 * showNoShops. Province names come from a region list cached in preferences, fetched over the
 * network when that cache is empty. A chosen shop goes back to the caller through setResult, while
 * a chosen address is posted as a SelectAddressEvent; both finish the screen.
 */
package com.dorravio.app.exchange.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.adapter.AddressAdapter2;
import network.DialogJsonCallback;
import app.driver.MapView2;
import event.SelectAddressEvent;
import app.exchange.adapter.GroupListAdapter;
import app.presenter.AdPresenter;
import app.request.OperateRequest;
import model.ApiResponse;

import com.dorravio.app.bdt_common.activity.EditAddressActivity;
import com.dorravio.app.bdt_common.adapter.SpinnerCashierAdapter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.exchange.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import model.ModelData;
import model.OperationType;
import model.DataTableRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 兑换团购 下单指定门店列表
 */
public class ExchangeGroupListActivity extends BaseActivity implements AdapterView.OnItemClickListener, MapView2.MapViewActions, View.OnClickListener {
    public static final String TAG = "ExchangeGroupListActivity";
    public TextView shopCountText;
    public ImageView toolbarRightIcon, toolbarLeftIcon;
    /**
     * Read from the "goodId" extra; compared with "-111" in initData and onClick, and with each
     * shop row's good_id in onItemClick.
     */
    public String goodId;
    public ListView groupListView;
    /**
     * Rows behind groupAdapter; showShops refills this same list in place and onItemClick reads
     * the clicked row from it.
     */
    public ArrayList<HashMap<String, String>> groupList;
    public GroupListAdapter groupAdapter;
    public PreManagerCustom preferences;

    public RelativeLayout courierLayout;//快递到导航栏
    public RelativeLayout shopsLayout;//全部门店到导航栏

    public TabLayout tabLayout;
    /**
     * Reused for every tab while they are built, so after initData it holds the last tab's label.
     */
    public TextView tabTextView;
    public String[] tabTitles;
    public TextView promptText;//底部的提示文字
    public ScrollListView addressListView;
    public RelativeLayout addAddressLayout;
    public AddressAdapter2 addressAdapter;
    public List<AddressRecord> addressList = new ArrayList<>();
    public MyAddressDBUtil addressDb;
    public HashMap<String, String> selectedAddress;
    /**
     * 0 or 1, set by the tab listener and read by onClick to pick the help text; stays 0 in
     * single-tab mode.
     */
    public int currentTab;//当前切换到到tab项position
    public AdPresenter presenter;
    public Spinner provinceSpinner;
    public SpinnerCashierAdapter provinceAdapter;
    /** 省份1列表 */
    public List<HashMap<String, String>> provinceList;
    /**
     * Makes the spinner listener call loadGoodShops rather than loadGroups; starts true and is set
     * true again when tab 0 is selected.
     */
    public boolean shopMode = true;
    /**
     * Passed to both presenter loads by the spinner listener; selecting tab 0 resets it to false.
     */
    public boolean withCourier;
    public Gson gson;
    /**
     * When true, initData builds only the courier tab, the same as goodId "-111".
     */
    public boolean isTitle = false;

    /**
     * Opens the screen under requestCode; the shop picked in onItemClick comes back in the result
     * Intent.
     */
    public static void start(Activity context, int requestCode, String requestParam) {
        Intent intent = new Intent(context, ExchangeGroupListActivity.class);
        intent.putExtra("goodId", requestParam);

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as start, plus the isTitle flag; true forces the courier-only layout.
     */
    public static void startWithTitle(Activity context,int requestCode,String requestParam,boolean requestBool){
        Intent intent =new Intent(context, ExchangeGroupListActivity.class);
        intent.putExtra("goodId", requestParam);
        intent.putExtra("isTitle",requestBool);
        context.startActivityForResult(intent,requestCode);
    }

    /**
     * Both loading hooks route to BaseActivity's hideLoading, with true here and false in
     * dismissLoading.
     */
    @Override
    public void showLoading() {
        hideLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_group;
    }

    @Override
    public void initData() {
        goodId = getIntent().getStringExtra("goodId");
        isTitle=getIntent().getBooleanExtra("isTitle",false);
        presenter = new AdPresenter(this);
        preferences = PreManagerCustom.instance(ExchangeGroupListActivity.this);
        // Paired with the unregister in onDestroy; while registered, Event receives every
        // SelectAddressEvent.
        EventBus.getDefault().register(this);
        groupListView = (ListView) findView(R.id.lv_groupmessage_grouplist);
        toolbarRightIcon = (ImageView) findView(R.id.iv_toolbar_right);
        toolbarLeftIcon = (ImageView) findView(R.id.iv_toolbar_left);
        tabLayout = (TabLayout) findView(R.id.tabtitle);
        shopsLayout = (RelativeLayout) findView(R.id.rl_shopsShow_grouplist);
        courierLayout = (RelativeLayout) findView(R.id.rl_courier);
        promptText = (TextView) findView(R.id.tv_prompt);
        promptText.setText("选择现提门店，您下单兑换成功后，便可在您选择的可兑门店，领取您下单兑换的商品。");
        addressListView = (ScrollListView) findView(R.id.sl_address_list);
        addAddressLayout = (RelativeLayout) findView(R.id.rl_add_address);
        // Single-tab branch: the shop list is hidden and no shop request is sent, so only the
        // courier addresses can be picked.
        if(goodId.equals("-111")||isTitle){
            tabTitles = new String[]{"快递地址"};
            currentTab = 0;
            groupListView.setVisibility(View.GONE);
            courierLayout.setVisibility(View.VISIBLE);
            shopsLayout.setVisibility(View.GONE);
            promptText.setText("选择邮寄快递服务,运费到付。");
        }else{
            tabTitles = new String[]{"现提门店", "快递地址"};
            // The empty region and false courier flag request shops without a province filter; the
            // spinner supplies a province later.
            presenter.loadGoodShops(goodId,"",false);
        }
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            @SuppressLint("InflateParams")
            View view = View.inflate(this, R.layout.tab_item_exchange_address, null);
            tabTextView = (TextView) view.findViewById(R.id.tv_tab);
            tabTextView.setText(tabTitles[i]);
            // The first tab starts at the selected size 17; afterwards the listener sets 17 on
            // selection and 14 on unselection.
            if (i == 0) {
                tabTextView.setTextSize(17);
            }
            tab.setCustomView(view);
            tabLayout.addTab(tab);
        }
        showStatusView(StatusType.DEFAULT_STATUS, groupListView);
        shopCountText = (TextView) findView(R.id.tv_allshopnum_grouplist);

        provinceSpinner = (Spinner) findView(R.id.sp_province);
        groupList = new ArrayList<>();
        groupAdapter = new GroupListAdapter(this, groupList);
        groupListView.setAdapter(groupAdapter);
        // The listener is added after the tabs, so the automatic first selection does not call
        // loadGoodShops again. The shop list for that first tab is requested separately above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                ((TextView) tabLayout.getTabAt(tab.getPosition())
                        .getCustomView().findViewById(R.id.tv_tab)).setTextSize(14);

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((TextView) tabLayout.getTabAt(tab.getPosition())
                        .getCustomView().findViewById(R.id.tv_tab)).setTextSize(17);
                currentTab = tab.getPosition();
                if (tab.getPosition() == 0) {
                    // Re-reads goodId from the Intent and passes an empty region again, so
                    // returning to this tab drops any province picked on the spinner.
                    presenter.loadGoodShops(getIntent().getStringExtra("goodId"),"",false);
                    shopMode = true;
                    withCourier = false;
                    groupListView.setVisibility(View.VISIBLE);
                    courierLayout.setVisibility(View.GONE);
                    shopsLayout.setVisibility(View.VISIBLE);
                    promptText.setText("选择现提门店，您下单兑换成功后，便可在您选择的可兑门店，领取您下单兑换的商品。");
                }
                // The courier tab only swaps visibility and the prompt; shopMode and withCourier
                // keep their values.
                if (tab.getPosition() == 1) {
                    groupListView.setVisibility(View.GONE);
                    courierLayout.setVisibility(View.VISIBLE);
                    shopsLayout.setVisibility(View.GONE);
                    promptText.setText("选择邮寄快递服务,部分电器商品包邮，其他商品运费自理 。");
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // gson must exist before loadRegionData, since both its network callback and loadProvinces
        // use it.
        gson = new Gson();
        loadRegionData();
        provinceSpinner.setSelection(0, true);
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes provinceList, so provinceList must match the
                // adapter's items; loadProvinces gives both the same list.
                if (shopMode) {
                    presenter.loadGoodShops(getIntent().getStringExtra("goodId"), provinceList.get(position).get
                            ("GROUP_NAME"),withCourier);
                } else {
                    presenter.loadGroups(getIntent().getStringExtra("goodId"), provinceList.get(position).get("GROUP_NAME"),withCourier);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        addressDb = new MyAddressDBUtil(this, "addressrecord");
        addressAdapter = new AddressAdapter2(this, addressList);
        addressListView.setAdapter(addressAdapter);
    }

    @Override
    public void initWidgets() {
        groupListView.setOnItemClickListener(this);
        addAddressLayout.setOnClickListener(this);
        toolbarLeftIcon.setOnClickListener(this);
        toolbarRightIcon.setOnClickListener(this);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AddressRecord address = addressList.get(position);
                selectedAddress = new HashMap<String, String>();
                // All hyphens are removed, so a province "A-B" is stored as "AB", under GROUP_NAME
                // as in the province rows.
                if (address.getProvince().contains("-")) {
                    selectedAddress.put("GROUP_NAME", address.getProvince().replace("-", ""));
                } else {
                    selectedAddress.put("GROUP_NAME", address.getProvince());
                }
                selectedAddress.put("username", address.getPrepleName());
                selectedAddress.put("userphone", address.getPhone());
                selectedAddress.put("GROUP_ADDRESS", address.getInDetailAddress());
                // shop_id is the same fixed value for every address picked here.
                selectedAddress.put("shop_id", "11");
                selectedAddress.put("county_id", address.getCountyId());
                // Any subscriber, including this activity's own Event method, receives the map;
                // the finish call below closes the screen either way.
                EventBus.getDefault().post(new SelectAddressEvent(selectedAddress));
                finish();
            }
        });
    }

    //显示门店列表
    @Override
    public void showShops(List<HashMap<String, String>> shopList) {
        // The count comes from the incoming list, e.g. 3 rows gives "共3家门店".
        shopCountText.setText("共" + shopList.size() + "家门店");
        statusView.showSuccessLayout();
        // groupList is refilled in place because it is the list handed to GroupListAdapter in
        // initData; notifyDataSetChanged then redraws the rows.
        if (groupList.size() > 0) {
            groupList.clear();
        }
        for (HashMap<String, String> shopinfo : shopList) {
            groupList.add(shopinfo);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoShops(String region) {
        shopCountText.setText("共0家门店");
        statusView.showEmptyLayout();
    }

    @Override
    public void onClick(View v) {
        // The added address shows up here once onResume reloads the list from the database.
        if (v.getId() == R.id.rl_add_address) {
            EditAddressActivity.startFirst(this, "f");
        } else if (v.getId() == R.id.iv_toolbar_left) {
            finish();
        } else if (v.getId() == R.id.iv_toolbar_right) {
            // Help text follows the active tab: tab 0 is shops in two-tab mode and courier in
            // single-tab mode.
            if (currentTab == 0) {
                // With goodId "-111" the only tab is courier, so tab 0 shows the courier help.
                // The isTitle flag is treated the same way.
                if (goodId.equals("-111")||isTitle) {
                    //邮寄快递
                    showQuestionDialog("邮寄快递", "选择邮寄快递服务,运费到付。");
                } else {
                    //现提门店
                    showQuestionDialog("现提门店", "选择现提门店，您下单兑换成功后，便可在您选择的可兑门店，领取您下单兑换的商品。");
                }
            } else if (currentTab == 1) {
                //邮寄快递
                showQuestionDialog("邮寄快递", "选择邮寄快递服务,运费到付。");
            }
        }
    }

    private void loadRegionData() {
        // Only an empty cached value triggers the request; otherwise the spinner is filled
        // straight from the cache.
        if (PreManagerCustom.instance(getContext()).getRegion().equals("")) {
            DataTableRequest par = new DataTableRequest();
            OperateRequest<DataTableRequest> request =
                    new OperateRequest<DataTableRequest>(this,
                    212, OperationType.Select.intValue(), 0, -1, par);
            OkGo.<ApiResponse<ModelData>>post("https://app.service.example/app/doOperate").params("par",
                    request.getNewUrl(), new boolean[0]).execute(new DialogJsonCallback<ApiResponse<ModelData>>(ExchangeGroupListActivity.this, false) {
                @Override
                public void onSuccess(Response<ApiResponse<ModelData>> response, String msg) {
                    List<HashMap<String, String>> data = response.body().getData().getRowList();
                    // A missing or empty row list leaves the cache empty and skips loadProvinces,
                    // so the spinner gets no adapter and the next open fetches again.
                    if (data == null || data.size() <= 0) {
                        return;
                    }
                    // Stored as JSON because loadProvinces reads its rows back from preferences,
                    // not from this response.
                    PreManagerCustom.instance(ExchangeGroupListActivity.this).setRegion(gson.toJson(data));
                    loadProvinces();
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            loadProvinces();
        }
    }

    private void loadProvinces() {
        provinceAdapter = new SpinnerCashierAdapter(this);
        provinceSpinner.setAdapter(provinceAdapter);
        String regionJson = preferences.getRegion();
        // The cached region rows carry province_id and province_name. They are rebuilt under the
        // key GROUP_NAME, which is the key the spinner listener reads and passes to loadGoodShops.
        ArrayList<HashMap<String, String>> origin = gson.fromJson(regionJson, new TypeToken<ArrayList<HashMap<String,String>>>(){}.getType());
        ArrayList<HashMap<String, String>> provinces = new ArrayList<HashMap<String, String>>();
        // Each cached row becomes a two-key map, e.g. {province_id: 5, province_name: X} becomes
        // {province_id: 5, GROUP_NAME: X}; other keys are dropped.
        for (int i = 0; i < origin.size(); i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("province_id", origin.get(i).get("province_id"));
            map.put("GROUP_NAME", origin.get(i).get("province_name"));
            provinces.add(map);
        }
        this.provinceList = new ArrayList<>();
        // Rows with equal province_id and GROUP_NAME collapse into one, keeping the first one's
        // place.
        this.provinceList.addAll(removeDuplicates(provinces));
        provinceAdapter.setItems(this.provinceList);
    }

    /**
     * Keeps the first occurrence of each element in list order, using HashSet equality, which for
     * maps means equal keys and values; e.g. [{1,A},{1,A},{2,B}] yields [{1,A},{2,B}]. Returns a
     * new list and leaves the input as it was.
     */
    public static ArrayList removeDuplicates(ArrayList list) {
        Set set = new HashSet();
        ArrayList newList = new ArrayList();
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            // add returns false for an element already in the set, so repeats are skipped.
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectAddressEvent event) {
        // An event carrying an address, whoever posted it, closes this picker.
        if (event.getAddress() != null) {
            finish();
        }
    }

    public void loadAddressList() {
        // addressList is refilled in place because AddressAdapter2 was given this same list in
        // initListeners.
        if (addressList.size() != 0) {
            addressList.clear();
        }
        addressList.addAll(addressDb.query("1234"));
        addressAdapter.notifyDataSetChanged();
    }

    /**
     * 问号弹框
     */
    private void showQuestionDialog(String title, String content) {
        @SuppressLint("InflateParams")
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_question_group, null, false);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        ((TextView) layout.findViewById(R.id.tv_title_dialog)).setText(title);
        ((TextView) layout.findViewById(R.id.tv_message_dialog)).setText(content);
        // Not cancelable, so only the confirm button below closes the dialog.
        builder.setCancelable(false);
        final Dialog dialog = builder.setGridView(layout).create();
        dialog.show();
        // The button lives in the inflated layout, so its listener can be bound after show and
        // dismisses the dialog captured above.
        layout.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        String itemGoodId = groupList.get(position).get("good_id");
        // Result code "1" when the clicked shop row's good_id equals this screen's goodId, "2"
        // otherwise.
        if (goodId.equals(itemGoodId)) {
            intent.putExtra("instruction", "1");
        } else {
            intent.putExtra("instruction", "2");
        }
        // The whole row map is returned under shopMessage, next to instruction.
        intent.putExtra("shopMessage", groupList.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so addresses saved while another screen was on top appear on
        // return.
        loadAddressList();
    }

    @Override
    public Context getContext() {
        return this;
    }
}

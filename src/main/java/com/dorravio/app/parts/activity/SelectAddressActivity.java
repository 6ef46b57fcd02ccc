/*
 * Lets the user pick a saved address and returns it to the caller as the "addressrecord" extra
 * with RESULT_OK. Addresses are read from a local database on every resume, so ones added through
 * EditAddressActivity appear on return. A "userInfo" extra of "1" limits the choice to the default
 * address (isFirst). On destroy, a "selectAdd" string is posted on EventBus once for each default
 * address in the list.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.EditAddressActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.parts.R;

import org.greenrobot.eventbus.EventBus;

import app.adapter.AddressAdapter2;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mall_parts/SelectAddressActivity")
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {
    public TextView addAddressView;
    public ScrollListView addressList;
    public MyAddressDBUtil addressDb;
    public List<AddressRecord> addressRecords = new ArrayList<>();
    public AddressAdapter2 adapter;
    /**
     * Null when the "userInfo" extra is absent, which TextUtils.isEmpty treats as empty, so any
     * row may be picked.
     */
    public String source = "";

    /**
     * Uses startActivityForResult, so the chosen record reaches the caller's onActivityResult
     * under requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectAddressActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    public void initData() {
        source = getIntent().getStringExtra("userInfo");
        addAddressView = (TextView) findView(R.id.tv_addaddress_select);
        addressList = (ScrollListView) findView(R.id.lv_showaddress_select);
        addressDb = new MyAddressDBUtil(this, "addressrecord");
        adapter = new AddressAdapter2(this, addressRecords);
        addressList.setAdapter(adapter);
        addAddressView.setOnClickListener(this);
    }


    @Override
    public void initWidgets() {
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Only a source of "1" limits the choice; empty, null or any other value returns
                // the tapped record straight away.
                if (TextUtils.isEmpty(source)) {
                    AddressRecord record = addressRecords.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("addressrecord", record);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (source.equals("1")) {
                        if (addressRecords.get(position).isFirst()) {
                            AddressRecord record = addressRecords.get(position);
                            Intent intent = new Intent();
                            intent.putExtra("addressrecord", record);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtil.showToast(SelectAddressActivity.this, "请勾选默认地址后操作");
                        }
                    } else {
                        AddressRecord record = addressRecords.get(position);
                        Intent intent = new Intent();
                        intent.putExtra("addressrecord", record);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void initListeners() {

    }

    /**
     * Refills the same list in place, and the adapter was built on that list, so
     * notifyDataSetChanged shows the new rows.
     */
    public void loadAddresses() {
        if (addressRecords.size() != 0) {
            addressRecords.clear();
        }
        addressRecords.addAll(addressDb.query("1234"));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() { //重写onResume()方法
        super.onResume();
        // Because this runs on every resume, an address saved in EditAddressActivity shows up once
        // the user comes back.
        loadAddresses(); //刷新地址列表
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_addaddress_select) {
            // The new address is picked up by loadAddresses when this screen resumes.
            EditAddressActivity.startFirst(this, "f");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Posts once per record marked as default, so with two defaults the event is posted
            // twice and with none it is not posted at all.
            for (int i = 0; i < addressRecords.size(); i++) {
                if (addressRecords.get(i).isFirst()) {
                    EventBus.getDefault().post("selectAdd");
                }
            }
        } catch (Exception e) {

        }
    }
}

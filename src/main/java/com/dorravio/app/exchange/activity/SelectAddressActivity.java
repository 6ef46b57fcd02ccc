/*
 * Lets the user pick a saved address and hands it back to the caller. start launches it for a
 * result; onResume reloads the list from the local address store each time the screen comes to the
 * front, so changes made elsewhere show up. Tapping a row returns that AddressRecord under
 * "addressrecord" with RESULT_OK and closes the screen.
 */
package com.dorravio.app.exchange.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.exchange.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AddressAdapter2;

@Route(path = "/mall_exchange/SelectAddressActivity")
public class SelectAddressActivity extends BaseActivity implements View.OnClickListener {

    public TextView addAddressText;
    public ScrollListView addressListView;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than reassigned.
     */
    public List<AddressRecord> addresses = new ArrayList<>();
    public MyAddressDBUtil addressDb;
    public AddressAdapter2 addressAdapter;

    public static void start(Activity mActivity, int requestCode) {
        mActivity.startActivityForResult(new Intent(mActivity, SelectAddressActivity.class), requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_address;
    }

    @Override
    public void initWidgets() {
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position indexes addresses directly.
                AddressRecord record = addresses.get(i);
                Intent intent = new Intent();
                intent.putExtra("addressrecord", record);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initListeners() {

    }

    /**
     * Relies on initData having created addressDb and addressAdapter; clears and refills the
     * shared list, then tells the adapter to redraw. The "1234" query argument is passed as is.
     */
    public void reloadAddresses() {
        if (addresses.size() != 0) addresses.clear();
        addresses.addAll(addressDb.query("1234"));
        addressAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadAddresses();
    }

    @Override
    public void initData() {
        addAddressText = (TextView) findView(R.id.tv_addaddress_select);
        addressListView = (ScrollListView) findView(R.id.lv_showaddress_select);
        addressDb = new MyAddressDBUtil(this, "addressrecord");
        addressAdapter = new AddressAdapter2(this, addresses);
        addressListView.setAdapter(addressAdapter);
        addAddressText.setOnClickListener(this);
    }
}

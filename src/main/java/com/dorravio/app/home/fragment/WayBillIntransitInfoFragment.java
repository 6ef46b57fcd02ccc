/*
 * Shows the stored custom's in-transit waybills in a vertical list, plus a hunt-box image whose
 * state comes from a separate fetch. initData builds the views, the empty list and the adapter.
 * initListeners then posts the waybill query and starts the hunt-box fetch. onHuntBoxLoaded sets
 * the image, and the image click reads the same huntBoxYd field. A String event on the bus can
 * finish the screen, and a HuntBoxVo event re-runs the hunt-box fetch.
 */
package com.dorravio.app.home.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.NewWayBillOneActivity;

import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;

import app.home.adapter.WayBillListAdapter;

import app.net2.CryptoUtil;

import model.ResponseData;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

public class WayBillIntransitInfoFragment extends BaseActivity implements WayBillListAdapter.OnWayBillClickListener, HuntBoxFetcher.Callback2 {

    public RecyclerView recyclerView;
    public ImageView huntBoxImage;
    /**
     * Holds the YD entry from the latest hunt-box load; it is null until the first load, and the
     * image click does nothing while it is null.
     */
    public HuntBoxVo.HuntBoxSonVo huntBoxYd;
    public List<WayBillVo> wayBills;
    public WayBillListAdapter wayBillAdapter;
    public PreManagerCustom preManager;
    public HuntBoxFetcherImpl presenter;

    /**
     * Closes this screen only when the posted string is exactly NewWayBillTowActivity; every other
     * string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String mTag) {
        if (mTag.equals("NewWayBillTowActivity")) {
            finish();
        }
    }


    @Override
    public void initWidgets() {
        huntBoxImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (huntBoxYd != null) {
                    // isOpen is compared as text: only "false" opens the dialog, and any other
                    // value shows the already-opened toast.
                    if (huntBoxYd.getIsOpen().equals("false")) {
                        WXBindingUtils.openHuntBoxDialog("YD", WayBillIntransitInfoFragment.this, getCurrentUser());
                    } else {
                        ToastUtil.showToast(WayBillIntransitInfoFragment.this, "该宝箱已经开启过了");
                    }
                }
            }
        });
    }

    /**
     * Needs initData to have set preManager, wayBills and wayBillAdapter first, because
     * loadWayBills and its callback use them.
     */
    @Override
    public void initListeners() {
        loadWayBills();//加载物流数据
        presenter = new HuntBoxFetcherImpl(this, this);
        presenter.fetchHuntBox();//加载宝箱数据
    }

    @Override
    public void initData() {
        // Paired with unregister in onDestroy; both Event handlers run on the main thread.
        EventBus.getDefault().register(this);
        preManager = PreManagerCustom.instance(this);
        recyclerView = (RecyclerView) findView(R.id.rv_way_bill);
        huntBoxImage = (ImageView) findView(R.id.img_hunt_box);

        showStatusView(StatusType.DEFAULT_STATUS, recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        wayBills = new ArrayList<>();

        // The adapter holds this same list instance, so loadWayBills refills it in place rather
        // than replacing it.
        wayBillAdapter = new WayBillListAdapter(this, wayBills);
        recyclerView.setAdapter(wayBillAdapter);
        wayBillAdapter.setOnClickItemListener(this);

    }


    /**
     * 加载物流数据
     */
    public void loadWayBills() {
        try {
            // Without a stored custom ID nothing is requested and the list stays empty; a
            // non-numeric ID throws in parseInt and lands in the catch below.
            if (!TextUtils.isEmpty(preManager.getCustomID())) {
                // Matches custom_id_ref against the stored ID and order_custom_status against 1 or
                // 2, grouped so the OR applies only to the status test, then sets sort, paging,
                // client and app version.
                Query query = Query.create(420, getCurrentUser())
                        .where("custom_id_ref").equal(Integer.parseInt(preManager.getCustomID()))
                        .andPart("order_custom_status").equal(1).or("order_custom_status").equal(2).endPart()
                        .and("order_id")
                        .setSort(-1)
                        .setStart(0)
                        .setLength(-1)
                        .setClient(4)
                        .setVersion(VersionUtils.getVersionName(this));
                // The query is serialized with Gson and encrypted, then sent as the single par
                // form field.
                PostRequest request = (PostRequest) OkGo.post("https://app.example/app/query").params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(query)));
                request.execute(new JsonCallback2<ResponseData<List<WayBillVo>>>(this, false, statusView) {
                    @Override
                    public void onSuccess(Response<ResponseData<List<WayBillVo>>> response, String msg) {
                        super.onSuccess(response, msg);
                        // Clearing before addAll replaces the earlier rows, so repeated loads do
                        // not duplicate entries.
                        wayBills.clear();
                        wayBills.addAll(response.body().data);
                        wayBillAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    @Override
    public void onWayBillClick(int position) {
        // Clicks on an empty list are ignored; otherwise NewWayBillOneActivity opens with the
        // waybill at that position.
        if (wayBills != null && wayBills.size() > 0) {
            NewWayBillOneActivity.start(this, wayBills.get(position));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.way_bill_all_layout_s;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo mTag) {
        presenter.fetchHuntBox();

    }

    @Override
    public void onHuntBoxLoaded(HuntBoxVo huntBox) {
        huntBoxYd = huntBox.getYD();
        // The image becomes visible only when a YD entry with a non-empty position exists;
        // otherwise its visibility is left unchanged.
        if (huntBoxYd != null && !TextUtils.isEmpty(huntBoxYd.getPosition())) {
            huntBoxImage.setVisibility(View.VISIBLE);
            // An icon is chosen only for position YD: isOpen "true" gives the opened icon, and any
            // other value gives the closed one.
            if (huntBoxYd.getPosition().equals("YD")) {
                if (huntBoxYd.getIsOpen().equals("true")) {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_is_open_icon);
                } else {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_icon);
                }
            }
        }
    }
}

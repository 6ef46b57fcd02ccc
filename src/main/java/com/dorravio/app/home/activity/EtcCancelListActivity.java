/*
 * Lists a customer's ETC cancellation applications and opens the result screen that fits each one.
 * The first list comes from the intent extra "EtcCancelApplyVo" and is bound to an
 * EtcCancelAdapter in initListeners. Tapping a row fetches that application by ID and dispatches
 * on its status codes. An EventBus subscription, registered in initData and dropped in onDestroy,
 * reloads the list from the server when the apply screen posts its name. The "next" button starts
 * a new application through the router.
 */
package com.dorravio.app.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.EtcCancelApplyVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.R;

import app.home.adapter.EtcCancelAdapter;

import org.greenrobot.eventbus.Subscribe;

import network.JsonCallback2;

import java.util.HashMap;
import java.util.List;

import model.ResponseData;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

@Route(path = "/home/EtcCancelListActivity")
public class EtcCancelListActivity extends BaseActivity implements EtcCancelAdapter.EtcCancelItemListener {
    public RecyclerView cancelListView;
    public EtcCancelAdapter listAdapter;
    public Button nextButton;
    public PreManagerCustom preManager;

    public List<EtcCancelApplyVo> applyList;

    /**
     * Requests the applications for the stored customer ID; the parameters travel as one "par"
     * query value holding JSON, for example {"APPLY_CUSTOM_ID":"42"}. On success the existing
     * applyList object is cleared and refilled in place rather than replaced, so the object handed
     * to the adapter is the one that changes, and the adapter is then told to redraw. Exceptions
     * thrown while building or sending the request are only printed.
     */
    private void loadApplyList(){
        try{
            HashMap<String,Object> params=new HashMap<>();
            params.put("APPLY_CUSTOM_ID",PreManagerCustom.instance(this).getCustomID());
            GetRequest request= (GetRequest) OkGo.get("https://service.example/etc/close/getApplyByCustomId").params("par", new com.google.gson.Gson().toJson(params),
                    new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<List<EtcCancelApplyVo>>>(this, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<EtcCancelApplyVo>>> response, String errorMsg) {
                    super.onSuccess(response, errorMsg);
                    List<EtcCancelApplyVo> applyVoList=response.body().getData();
                    applyList.clear();
                    applyList.addAll(applyVoList);
                    listAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches one application by its numeric ID, using the same "par" JSON form, and opens a
     * screen chosen from the returned close and refund codes.
     */
    private void loadApplyDetail(int applyId){
        try{
            HashMap<String,Object> params=new HashMap<>();
            params.put("ID",applyId);
            GetRequest request= (GetRequest) OkGo.get("https://service.example/etc/close/getApplyById").params("par", new com.google.gson.Gson().toJson(params),
                    new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<EtcCancelApplyVo>>(this, true) {
                @Override
                public void onSuccess(Response<ResponseData<EtcCancelApplyVo>> response, String errorMsg) {
                    super.onSuccess(response, errorMsg);
                    EtcCancelApplyVo applyVo=response.body().getData();
                    // Open the status page that matches the close and refund status
                    if(applyVo.getCLOSE_STATUS_ID().equals("9") && applyVo.getRETURN_BALANCE_STATUS_ID().equals("9")){
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelListActivity.this,applyVo);
                    }else if(applyVo.getCLOSE_STATUS_ID().equals("9") && applyVo.getRETURN_BALANCE_STATUS_ID().equals("10")){
                        EtcCancelStatusFailActivity.launchStatusFail(EtcCancelListActivity.this,applyVo);
                    }else if(applyVo.getCLOSE_STATUS_ID().equals("10")){
                        // The cause ids are a comma-separated list; cause 9 opens the money
                        // failure page.
                        if(java.util.Arrays.asList(applyVo.getCLOSE_VERIFY_CAUSE_ID().split(",")).contains("9")){
                            EtcCancelStatusFailMoneyActivity.launchStatusFailMoney(EtcCancelListActivity.this,applyVo);
                        }else {
                            EtcCancelStatusFailActivity.launchStatusFail(EtcCancelListActivity.this,applyVo);
                        }
                    }
                    else if (applyVo.getCLOSE_STATUS_ID().equals("9") && applyVo.getRETURN_BALANCE_STATUS_ID().equals("11")){
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelListActivity.this,applyVo);
                    }else{
                        EtcCancelApplyStatusActivity.launchApplyStatus(EtcCancelListActivity.this,applyVo);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg){
        if (msg.equals("EtcCancelApplyActivity")){
            loadApplyList();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_cancel_list_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        // This registration pairs with the unregister in onDestroy; without it, the default bus
        // would keep a reference to the destroyed activity and keep delivering to it.
        EventBus.getDefault().register(this);
        cancelListView=(RecyclerView) findView(R.id.rl_cancel_list);
        nextButton=(Button) findView(R.id.btn_next);
    }

    @Override
    public void initWidgets() {
        listAdapter.setOnItemClickListener(this);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is the route declared on EtcCancelOneActivity.
                ARouter.getInstance().build("/home/EtcCancelOneActivity").navigation();
            }
        });
    }

    @Override
    public void initListeners() {
        // The extra is cast unchecked to a list of VOs; loadApplyList later refills this same
        // object and onItemClick indexes it.
        applyList= (List<EtcCancelApplyVo>) getIntent().getSerializableExtra("EtcCancelApplyVo");
        preManager=PreManagerCustom.instance(this);
        listAdapter=new EtcCancelAdapter(this,applyList);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        cancelListView.setLayoutManager(manager);
        cancelListView.setAdapter(listAdapter);
    }

    @Override
    public void onItemClick(View view, int i) {
        // The adapter position indexes applyList directly, so both must hold the same rows in the
        // same order.
        loadApplyDetail(applyList.get(i).getID());
    }
}

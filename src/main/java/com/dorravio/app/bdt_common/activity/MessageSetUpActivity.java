/*
 * Shows a list of message types for the current custom ID, each with an on/off switch, and saves
 * each switch change to the server. The list is fetched with a POST whose body is a JSON map under
 * the "par" parameter. Every switch change sends one update request, and whether it succeeds or
 * fails, the whole list is fetched again. The view is bound first, then the empty list and adapter
 * are set up, then the first load starts.
 */
package com.dorravio.app.bdt_common.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.MessageSetVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import network.DialogJsonCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.MessageSetAdapter;

import model.ApiResponse;

public class MessageSetUpActivity extends BaseActivity implements MessageSetAdapter.OnItemCheckListener {
    public RecyclerView messageRecyclerView;
    /**
     * This list is replaced by each successful load, and onCheckChanged reads its positions from
     * it, so it must stay the same list the current adapter was built with.
     */
    public List<MessageSetVo> messageSetList;
    public MessageSetAdapter messageAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.message_set_up_layout;
    }

    @Override
    public void initListeners() {
        // The list starts empty so the adapter has a list to show before the first response.
        // messageRecyclerView must already have been bound in initData, or these calls fail.
        messageSetList = new ArrayList<>();
        showStatusView(StatusType.DEFAULT_STATUS, messageRecyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(MessageSetUpActivity.this);
        manager.setOrientation(RecyclerView.VERTICAL);
        messageRecyclerView.setLayoutManager(manager);
        messageAdapter = new MessageSetAdapter(this, messageSetList);
        messageRecyclerView.setAdapter(messageAdapter);
        messageAdapter.setOnClickItemListener(this);
        // The first load starts only after the adapter and listener are in place.
        loadMsgTypeList();
    }

    @Override
    public void initData() {
        messageRecyclerView = (RecyclerView) findView(R.id.rv_message);
    }

    @Override
    public void initWidgets() {

    }

    public void loadMsgTypeList(){
        final Map<String, Object> params = new HashMap<>();
        params.put("customId", PreManagerCustom.instance(MessageSetUpActivity.this).getCustomID());
        String jsonParams = new Gson().toJson(params);
        OkGo.<ApiResponse<List<MessageSetVo>>>post("https://app.example/push/msgType/getMsgTypeList")
                .params("par", jsonParams)
                .execute(new DialogJsonCallback<ApiResponse<List<MessageSetVo>>>(MessageSetUpActivity.this,false) {
            @Override
            public void onSuccess(Response<ApiResponse<List<MessageSetVo>>> response, String s) {
                super.onSuccess(response,s);
                // The whole list is replaced rather than updated in place. The adapter and layout
                // manager below are rebuilt around the new list so that switch positions match the
                // server's order.
                messageSetList = response.body().data;
                LinearLayoutManager manager = new LinearLayoutManager(MessageSetUpActivity.this);
                manager.setOrientation(RecyclerView.VERTICAL);
                messageRecyclerView.setLayoutManager(manager);
                messageAdapter = new MessageSetAdapter(MessageSetUpActivity.this, messageSetList);
                messageRecyclerView.setAdapter(messageAdapter);
                // Each new adapter needs the listener attached again, otherwise switch changes
                // would no longer reach onCheckChanged.
                messageAdapter.setOnClickItemListener(MessageSetUpActivity.this);
            }

            @Override
            public void onFail(int code, String m) {
                ToastUtil.showToast(MessageSetUpActivity.this,m);
            }
        });
    }

    @Override
    public void onCheckChanged(int position, boolean isChecked) {
        try{
            // A checked switch sends "1" and an unchecked one sends "0". For example, unchecking
            // row 2 sends "0" with the MSG_TYPE_ID of messageSetList.get(2).
            if (isChecked){
                updateMsgPower("1",messageSetList.get(position).getMSG_TYPE_ID());
            }else{
                updateMsgPower("0",messageSetList.get(position).getMSG_TYPE_ID());
            }
        }catch (Exception e){
            // errors are ignored
        }
    }

    public void updateMsgPower(String power,String msgTypeId){
        final Map<String, Object> params = new HashMap<>();
        params.put("customId", PreManagerCustom.instance(MessageSetUpActivity.this).getCustomID());
        params.put("power", power);
        params.put("msgTypeId", msgTypeId);
        String jsonParams = new Gson().toJson(params);
        OkGo.<ApiResponse<Object>>post("https://app.example/push/msgType/power")
                .params("par", jsonParams)
                .execute(new DialogJsonCallback<ApiResponse<Object>>(MessageSetUpActivity.this,true) {

            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String s) {
                super.onSuccess(response,s);
                // Reloading after a save makes every switch show what the server now holds.
                loadMsgTypeList();
            }

            @Override
            public void onFail(int code, String m) {
                // Reloading on failure too puts the switch the user flipped back to the server's
                // value, and then the error message is shown.
                loadMsgTypeList();
                ToastUtil.showToast(MessageSetUpActivity.this,m);
            }
        });
    }
}

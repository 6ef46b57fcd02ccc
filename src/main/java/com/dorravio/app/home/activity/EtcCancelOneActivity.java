/*
 * Runs the first step of an ETC cancellation: the user chooses whether to return the balance and
 * picks one reason from a server-loaded list, then continues to EtcCancelApplyActivity.
 * initListeners registers on the event bus, builds causeList and its adapter, and starts the load.
 * initWidgets attaches the radio, row and button handlers, which write returnBalanceFlag and
 * closeCauseId. The bus event posted under the apply screen's name closes this screen.
 */
package com.dorravio.app.home.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import org.greenrobot.eventbus.Subscribe;

import app.home.adapter.EtcCancelDescAdapter;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ResponseData;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

@Route(path = "/home/EtcCancelOneActivity")
public class EtcCancelOneActivity extends BaseActivity {
    public RadioGroup checkGroup;
    public RadioButton radioOne;
    public RadioButton radioTwo;

    public RecyclerView verifyCauseView;
    public EtcCancelDescAdapter causeAdapter;
    public Button nextButton;
    /**
     * Starts at 1, the same value the second radio button sets, so that choice holds until the
     * user changes it.
     */
    public int returnBalanceFlag=1;
    /**
     * -1 marks that no reason has been picked; the next button refuses to continue while this
     * value holds.
     */
    public int closeCauseId=-1;
    /**
     * Each row is a string map from the server carrying at least "ID", plus an "IS_CHECK" flag
     * added here: "1" for the picked row and "0" for the rest.
     */
    public List<HashMap<String,String>> causeList;

    /**
     * Asks for reasons with TYPE "1" in the "par" JSON value. On success every returned map is
     * marked unchecked and copied into causeList, which is cleared first so a repeat load does not
     * duplicate rows.
     */
    private void loadVerifyCauses(){
        try{
            HashMap<String,Object> params=new HashMap<>();
            params.put("TYPE","1");
            GetRequest request= (GetRequest) OkGo.get("https://service.example/etc/close/getCloseVerifyCauseList").params("par", new com.google.gson.Gson().toJson(params),
                    new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<List<HashMap<String,String>>>>(this, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String,String>>>> response, String errorMsg) {
                    super.onSuccess(response, errorMsg);
                    List<HashMap<String,String>> list=response.body().getData();
                    causeList.clear();
                    for(int i=0;i<list.size();i++){
                        list.get(i).put("IS_CHECK","0");
                        causeList.add(list.get(i));
                    }
                    causeAdapter.notifyDataSetChanged();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg){
        // Only the exact message "EtcCancelApplyActivity" closes this screen; other strings on the
        // bus are ignored.
        if (msg.equals("EtcCancelApplyActivity")){
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.etc_cancel_one_layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        verifyCauseView=(RecyclerView) findView(R.id.rv_desc);
        checkGroup=(RadioGroup) findView(R.id.rg_check_value);
        radioOne=(RadioButton) findView(R.id.rb_one);
        radioTwo=(RadioButton) findView(R.id.rb_tow);
        nextButton=(Button) findView(R.id.btn_next);
    }

    @Override
    public void initWidgets() {
        checkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(radioOne.getId()==checkedId){
                    returnBalanceFlag=0;
                }

                if(radioTwo.getId()==checkedId){
                    returnBalanceFlag=1;
                }
            }
        });
        causeAdapter.setOnItemClickListener(new EtcCancelDescAdapter.EtcCancelDescItemListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Keeps a single selection. The tapped index gets IS_CHECK "1" and its ID parsed
                // into closeCauseId, and every other row is reset to "0". For example, tapping
                // index 2 whose ID is "7" sets closeCauseId to 7.
                for (int j=0;j<causeList.size();j++){
                    if (j==i){
                        closeCauseId=Integer.parseInt(causeList.get(j).get("ID"));
                        causeList.get(j).put("IS_CHECK","1");
                    }else {
                        causeList.get(j).put("IS_CHECK","0");
                    }
                }
                causeAdapter.notifyDataSetChanged();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeCauseId==-1){
                    ToastUtil.showToast(EtcCancelOneActivity.this,"请选择注销原因");
                    return;
                }else{
                    // Both choices go to the apply screen as int extras "RETURN_BALANCE_FLAG" and
                    // "CLOSE_CAUSE_ID"; this screen stays open until the bus event finishes it.
                    Intent intent=new Intent(EtcCancelOneActivity.this,EtcCancelApplyActivity.class);
                    intent.putExtra("RETURN_BALANCE_FLAG",returnBalanceFlag);
                    intent.putExtra("CLOSE_CAUSE_ID",closeCauseId);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        EventBus.getDefault().register(this);
        // The list must exist before the adapter is built on it and before loadVerifyCauses clears
        // and fills it.
        causeList=new ArrayList<>();
        causeAdapter =new EtcCancelDescAdapter(this,causeList);
        LinearLayoutManager manager=new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        verifyCauseView.setLayoutManager(manager);
        verifyCauseView.setAdapter(causeAdapter);
        loadVerifyCauses();
    }

}

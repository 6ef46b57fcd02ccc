/*
 * Shows the customer's saved taxpayer records in a searchable list and lets the user pick one or
 * delete one. loadDutyCodes fills dutyCodes from the query service and adds its entries to
 * filteredCodes, the list the adapter draws. The search box narrows filteredCodes in place and the
 * clear button restores it. Picking a row returns its fields to the caller as a result map, while
 * deleting marks the record on the server and then reloads. Any HashMap<String, String> posted on
 * EventBus also triggers a reload, so the screen stays registered from initListeners until
 * onDestroy.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.DutyCodeAdapter;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.DutyCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.CustomEditText;

import app.net2.CryptoUtil;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ResponseData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史纳税人信息列表，支持搜索、选择与删除
 */
public class HistoryDutyCodeActivity extends BaseActivity implements DutyCodeAdapter.OnDutyClickListener {

    public RecyclerView recyclerView;
    public CommonToolbar commonToolbar;
    public CustomEditText searchEdit;
    public ImageView clearButton;
    /**
     * Full list from the last successful load; after initListeners it is only emptied and
     * refilled, never reassigned.
     */
    public List<DutyCodeVo> dutyCodes;
    /**
     * The rows the adapter shows, and the list every position argument indexes; it is refilled in
     * place so the adapter keeps working on the same list object.
     */
    public List<DutyCodeVo> filteredCodes;
    public PreManagerCustom preManager;
    public DutyCodeAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.history_duty_code_layout;
    }

    @Override
    public void initListeners() {
        // Registered first so that a reload event posted while this screen is alive reaches Event;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        showStatusView(StatusType.DEFAULT_STATUS,recyclerView);
        preManager = PreManagerCustom.instance(this);
        dutyCodes = new ArrayList<>();
        filteredCodes = new ArrayList<>();
        // Both lists must already exist here because the load callback clears and refills them.
        loadDutyCodes();
         adapter = new DutyCodeAdapter(this, filteredCodes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void initWidgets() {
        commonToolbar.getImgRightTow().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second right toolbar icon opens the group info screen, the same screen shown
                // when the load returns no data.
                ETCGroupInfoActivity.start(HistoryDutyCodeActivity.this);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text also fires afterTextChanged, which resets the list and
                // notifies the adapter; the refill below repeats that reset.
                searchEdit.setText("");
                if (dutyCodes != null && dutyCodes.size() > 0) {
                    filteredCodes.clear();
                    filteredCodes.addAll(dutyCodes);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "91" filters the rows and shows the clear button; deleting back to empty
                // hides it, keeping its space, and restores the full list.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                    filterDutyCodes(s.toString());
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    if (dutyCodes != null && dutyCodes.size() > 0) {
                        filteredCodes.clear();
                        filteredCodes.addAll(dutyCodes);
                    }
                }
                // Runs in both branches, so every edit redraws the list.
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Keeps each record whose taxpayer code or company name contains search as a case-sensitive
     * substring; for "Ltd", the name "Acme Ltd" matches but "acme ltd" does not. With nothing
     * loaded, filteredCodes is left untouched.
     */
    public void filterDutyCodes(String search) {
        if (dutyCodes != null && dutyCodes.size() > 0) {
            filteredCodes.clear();
            for (int i = 0; i < dutyCodes.size(); i++) {
                if (dutyCodes.get(i).getTAXPAYER_CODE().contains(search) || dutyCodes.get(i).getCOMPANY_NAME().contains(search)) {
                    filteredCodes.add(dutyCodes.get(i));
                }
            }
        }
    }

    @Override
    public void initData() {
        // Finds the views that initListeners and initWidgets use, so it has to run before them.
        recyclerView = findView(R.id.rv_history);
        searchEdit = findView(R.id.ed_search_s);
        clearButton = findView(R.id.img_cancel);
        commonToolbar = findView(R.id.common_toolbar);
    }

    @Override
    public void onItemClick(View view, int position) {
        try {
            // Keys of the result map the caller reads from the dutyInfo extra; USE_STATUS travels
            // with the company fields.
            HashMap<String, String> dutyPar = new HashMap<>();
            dutyPar.put("code", filteredCodes.get(position).getTAXPAYER_CODE());
            dutyPar.put("title", filteredCodes.get(position).getCOMPANY_NAME());
            dutyPar.put("address", filteredCodes.get(position).getCOMPANY_ADDR());
            dutyPar.put("tel", filteredCodes.get(position).getCOMPANY_TEL());
            dutyPar.put("bank", filteredCodes.get(position).getCOMPANY_ACCOUNT());
            dutyPar.put("open_bank", filteredCodes.get(position).getCOMPANY_BANK());
            dutyPar.put("USE_STATUS", filteredCodes.get(position).getUSE_STATUS());
            // Only a caller that passed no ETC extra gets a result; with ETC set, a tap does
            // nothing.
            if(TextUtils.isEmpty(getIntent().getStringExtra("ETC"))){
                // Status "0" blocks the choice with a toast and keeps the screen open; a null
                // status throws and ends in the catch below.
                if(filteredCodes.get(position).getUSE_STATUS().equals("0")){
                    ToastUtil.showToast(this,"该公司未签署开票协议，暂不能开票");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("dutyInfo", dutyPar);
                setResult(RESULT_OK, intent);
                finish();
            }

        } catch (Exception e) {
            // An out-of-range position or a null field shows up only as this generic toast.
            ToastUtil.showToast(this, "数据异常");
        }
    }

    @Override
    public void onDeleteClick(View view, int position) {
        // The delete waits for the confirm dialog; position is passed through unchanged, so it
        // still indexes filteredCodes.
        showDeleteDialog( "是否删除？",position);
    }

    /**
     * 加载企业纳税人信息
     */
    private void loadDutyCodes() {
        try {
            // A customer ID that is not an integer throws here. The exception is only logged, so
            // no request is sent and the list stays as it was.
            // Deleted entries (DELETE_FLAG 0, see deleteDuty) are left out; without this filter a
            // deleted entry came back with the reload that follows the delete.
            Query query = Query.create(532, getCurrentUser())
                    .where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()))
                    .and("DELETE_FLAG").equal(1)
                    .setClient(4)
                    .setStart(0)
                    .setLength(-1)
                    .setVersion(VersionUtils.getVersionName(this));
            PostRequest<ResponseData<List<DutyCodeVo>>> request = OkGo.<ResponseData<List<DutyCodeVo>>>post("https://app.freightinvoice.example/app/query")
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query)), new boolean[0]);
             request.execute(new JsonCallback2<ResponseData<List<DutyCodeVo>>>(this, false,statusView) {
                @Override
                public void onSuccess(Response<ResponseData<List<DutyCodeVo>>> response, String msg) {
                    super.onSuccess(response, msg);
                    // Replaces both lists with the server data, which drops any active search
                    // filter, and redraws.
                    dutyCodes.clear();
                    dutyCodes.addAll(response.body().getData());
                    filteredCodes.clear();
                    filteredCodes.addAll(dutyCodes);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<DutyCodeVo>>> response, String msg) {
                    super.onSuccessNotData(response, msg);
                    // An empty result sends the user to the group info screen and closes this one
                    // instead of showing an empty list.
                    ETCGroupInfoActivity.start(HistoryDutyCodeActivity.this);
                    finish();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除纳税人信息
     */
    private void deleteDuty(int position) {
        try {
            // Targets the single record by the pk taken from filteredCodes, so in a filtered view
            // the row the user saw is the one deleted.
            Query query = Query.create(532, getCurrentUser())
                    .where("pk").equal(filteredCodes.get(position).getPk())
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));
            // The record stays on the server and is only marked with DELETE_FLAG 0.
            query.upSert("DELETE_FLAG", 0);
            PostRequest<ResponseData<Object>> request = OkGo.<ResponseData<Object>>post("https://app.freightinvoice.example/app/upsert")
                    .params("par", new Gson().toJson(query), new boolean[0]);
             request.execute(new JsonCallback2<ResponseData<Object>>(this, true) {
                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                    // Both success callbacks reload, so the list matches the server after the
                    // delete.
                    loadDutyCodes();
                }

                @Override
                public void onFail(int code, String message) {
                    // On failure the list is left as it was and only the server message is shown.
                    ToastUtil.showToast(HistoryDutyCodeActivity.this, message);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String msg) {
                    loadDutyCodes();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //删除
    private void showDeleteDialog(String messageInfo, int position){
        // Reuses the exit dialog layout; only its message text is changed.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);
        CustomDialog.Builder builder = new CustomDialog
                .Builder(this, 6);
        builder.setCancelable(false);
        TextView messageText = (TextView) inflate.findViewById(R.id.tv_message_dialog);
        messageText.setText(messageInfo);
        Dialog dialog = builder.setGridView(inflate).create();
        dialog.show();
        //cancel
        inflate.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //ok
        inflate.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the request and closes the dialog at once; the outcome arrives later in
                // deleteDuty's callbacks.
                deleteDuty(position);
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initListeners.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any HashMap<String, String> event reloads the list on the main thread; the map's content is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HashMap<String, String> par) {
        loadDutyCodes();
    }
}

/*
 * Searches invoices by a typed plate or waybill number, lists the results, and from a result's
 * action looks up the full waybill to open its detail screen. The keyboard's search action calls
 * searchInvoice, and each successful search installs a new adapter over the returned list. The
 * action button then calls openWayBillByOrderNum with that row's waybill number, and the first
 * matching waybill is opened. initListeners sets up the status view and an empty list before any
 * search.
 */
package com.dorravio.app.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.BillingFindVoiceVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomEditText;

import network.DialogJsonCallback;
import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ApiResponse;
import model.ResponseData;

import app.adapter.InvoicedAdapter;

import com.lzy.okgo.model.Response;

import app.net2.CryptoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class ETCSearchActivity extends BaseActivity {
    public ImageView imgCancel;
    public CustomEditText edSearch;
    public Button btnCancel;
    public RecyclerView rvSearch;
    public List<BillingFindVoiceVo.InvoicedData> invoicedList;
    public InvoicedAdapter resultAdapter;


    @Override
    public void initWidgets() {
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the clear icon, through afterTextChanged below.
                edSearch.setText("");
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 3 is EditorInfo.IME_ACTION_SEARCH. The empty-text check guarantees searchInvoice
                // never gets "", which its substring(0,1) would throw on.
                if (actionId == 3) {
                    if (TextUtils.isEmpty(edSearch.getText().toString())) {
                        ToastUtil.showToast(ETCSearchActivity.this, "请输入搜索内容");
                    } else {
                        //点击搜索要做的操作
                        searchInvoice(edSearch.getText().toString());
                    }
                }
                // Returning false lets the system's default handling of the action continue.
                return false;
            }
        });

        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // INVISIBLE rather than GONE keeps the icon's space, so the field doesn't shift as
                // text appears or disappears.
                if (s.length() > 0) {
                    imgCancel.setVisibility(View.VISIBLE);
                } else {
                    imgCancel.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The code must be non-empty; its first character decides which field it is sent as.
     */
    private void searchInvoice(String code) {


        HashMap<String, String> mHashMap = new HashMap<>();
        // "num" carries the stored customer id.
        mHashMap.put("num", PreManagerCustom.instance(this).getCustomID());
        String provinces = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼甲乙丙己庚辛壬寅辰戍午未申";
        // If the first character is in the fixed character set, the whole code goes out as
        // plateNum; otherwise it is waybillNum. For example, a code starting with a digit isn't in
        // the set, so it is sent as waybillNum.
        if (provinces.contains(code.substring(0,1))){
            mHashMap.put("plateNum", code);
        }else{
            mHashMap.put("waybillNum", code);
        }
        com.google.gson.Gson mGson = new com.google.gson.Gson();
        String par = mGson.toJson(mHashMap);
        PostRequest<ApiResponse<List<BillingFindVoiceVo.InvoicedData>>> okGoRequest = OkGo.<ApiResponse<List<BillingFindVoiceVo.InvoicedData>>>post("https://app.logistics.example/app/billing/findinvoice")
                .params("par", par,new boolean[0]);
        okGoRequest.execute(new DialogJsonCallback<ApiResponse<List<BillingFindVoiceVo.InvoicedData>>>(this,true) {


            @Override
            public void onFail(int type, String errMsg) {
                super.onFail(type, errMsg);
                statusView.showErrorLayout();
                ToastUtil.showToast(ETCSearchActivity.this, errMsg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<List<BillingFindVoiceVo.InvoicedData>>> response, String msg) {
                super.onSuccess(response, msg);
                // Replaces the field with the returned list. A fresh adapter and layout manager
                // are set each time, so the adapter built in initListeners is dropped after the
                // first successful search.
                invoicedList = response.body().getData();
                if (invoicedList != null){
                    statusView.showSuccessLayout();
                    resultAdapter = new InvoicedAdapter(ETCSearchActivity.this, invoicedList);
                    // 创建线性布局
                    LinearLayoutManager layoutManager = new LinearLayoutManager(ETCSearchActivity.this);
                    // 设置方向:垂直
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    // 设置布局管理器
                    rvSearch.setLayoutManager(layoutManager);
                    // 设置数据
                    rvSearch.setAdapter(resultAdapter);
                    resultAdapter.setOnItemClickListener(new InvoicedAdapter.InvoicedClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                        }

                        @Override
                        public void onActionClick(View view, int position) {
                            // Reads from invoicedList at click time, which is the list of the most
                            // recent successful search.
                            openWayBillByOrderNum(invoicedList.get(position).getWaybillNum());
                        }
                    });
                }else{
                    // A null data list shows the empty layout and keeps the previous adapter
                    // attached.
                    statusView.showEmptyLayout();
                }



            }

        });
    }
    public void openWayBillByOrderNum(String waybillNum) {

        try {
            // Matches waybills of the current customer with the given plan_order_num. A
            // non-numeric stored id makes parseInt throw; the catch only prints it and nothing
            // opens.
            Query myQuery = Query.create(420, getCurrentUser())
                    .where("custom_id_ref").equal(Integer.parseInt(PreManagerCustom.instance(this).getCustomID())).and(
                    "plan_order_num").equal(waybillNum).and("order_id").setSort(-1).setStart(0).setLength(-1).setClient(4).setVersion(VersionUtils.getVersionName(this));

            StringBuffer stringBuffer = new StringBuffer();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            stringBuffer.append(gson.toJson(myQuery));
            PostRequest<ResponseData<List<WayBillVo>>> okGoRequest = OkGo.<ResponseData<List<WayBillVo>>>post("https://app.logistics.example/app/query")
                    .params("par", CryptoUtil.encrypt(stringBuffer.toString()), new boolean[0]);
            okGoRequest.execute(new JsonCallback2<ResponseData<List<WayBillVo>>>(this,true) {


                @Override
                public void onSuccess(Response<ResponseData<List<WayBillVo>>> response, String errMsg) {
                    super.onSuccess(response, errMsg);
                    List<WayBillVo> wayBillList = response.body().data;
                    // Only the first returned waybill is opened; an empty list does nothing.
                    if (wayBillList != null && wayBillList.size() > 0)
                        WayBillDetailsActivity.start(ETCSearchActivity.this,wayBillList.get(0));
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<WayBillVo>>> response, String errMsg) {
                    super.onSuccessNotData(response, errMsg);
                    // A reply without data shows a "not found" toast instead of opening anything.
                    ToastUtil.showToast(ETCSearchActivity.this,"未查询到运单信息");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.etc_search_layout;
    }

    @Override
    public void initData() {
        imgCancel = (ImageView) findView(R.id.img_cancel);
        edSearch = (CustomEditText) findView(R.id.ed_search);
        btnCancel = (Button) findView(R.id.btn_cancel);
        rvSearch = (RecyclerView) findView(R.id.rv_search);

    }

    @Override
    public void initListeners() {
        // Wraps rvSearch in the status view before any search, so the callbacks'
        // showSuccessLayout, showEmptyLayout and showErrorLayout calls have a view to switch.
        showStatusView(StatusType.DEFAULT_STATUS,rvSearch);
        invoicedList = new ArrayList<>();
        resultAdapter = new InvoicedAdapter(ETCSearchActivity.this, invoicedList);
        // 创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(ETCSearchActivity.this);
        // 设置方向:垂直
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 设置布局管理器
        rvSearch.setLayoutManager(layoutManager);
        // 设置数据
        rvSearch.setAdapter(resultAdapter);

    }

}

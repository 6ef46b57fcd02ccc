/*
 * Lists the groups whose name matches the text passed to start, one row per group, with all its
 * goods and prices folded together and an average rating attached. initListeners builds the filter
 * and asks the base class to load it, using a different request and filter set for group types 3
 * and 4. initData starts loadScores, which fetches per-shop average grades over HTTP. The two
 * requests can finish in either order, so ratings are joined to groups by shop_id = GROUP_ID_PRICE
 * both in onSelectLoaded and in the score callback. Tapping a row opens GroupDetailsActivity, and
 * a GroupDetailsActivity string event on EventBus finishes this screen.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.home.R;

import app.home.adapter.GroupListAdapter;
import app.net2.CryptoUtil;

import com.google.gson.internal.LinkedTreeMap;

import model.DataTableRequest;
import model.ModelData;

import network.DialogJsonCallback;

import model.ApiResponse;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class NewGroupListScreenActivity extends BaseActivity implements GroupListAdapter.OnItemClickListener {

    public RecyclerView recyclerView;

    public List<HashMap<String, String>> groupList; //集团数据

    public GroupListAdapter groupListAdapter;

    public DataTableRequest request;

    public List<HashMap<String,String>> scoreList;// 获取评价分数的集合

    /**
     * 跳转方法
     *
     * @param context 上下文
     * @param name    集团名字
     */
    static public void start(Context context, String name, String group_type) {
        // Both extras are read in initListeners. group_type must be non-null whenever group_name
        // is non-empty, because initListeners calls equals on it.
        Intent intent = new Intent(context, NewGroupListScreenActivity.class);
        intent.putExtra("group_name", name);
        intent.putExtra("group_type", group_type);
        context.startActivity(intent);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        // Only this exact string closes the screen; every other String event on the bus is
        // ignored.
        if (event.equals("GroupDetailsActivity")){
            this.finish();
        }
    }

    @Override
    public void initWidgets() {
        groupListAdapter.setOnItemClickListener(this);
    }

    /**
     * 获取评价分数
     */
    public void loadScores() {
        // The request is asynchronous; onSelectLoaded merges ratings if this list already has
        // entries when the groups arrive, otherwise they are merged into the shown groups here.
        scoreList = new ArrayList<>();
        try {
            // Groups rows by shop_id and averages the service, traffic and device grades, so each
            // returned row describes one shop.
            Query scoreQuery = Query.create(251, getCurrentUser())
                    .group("shop_id")
                    .avg("service_grade")
                    .avg("traffic_grade")
                    .avg("device_grade")
                    .setClient(4)
                    .setStart(0)
                    .setLength(-1)
                    .setVersion(VersionUtils.getVersionName(this));

            // The query is turned into JSON with Gson and encrypted by CryptoUtil, then sent as
            // the single form field par.
            PostRequest request = (PostRequest) OkGo.post("https://portal.example/app/query")
                    .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(scoreQuery)), new boolean[0]);

            request.execute(new DialogJsonCallback<ApiResponse<List<LinkedTreeMap<String, String>>>>((Activity) context, false) {
                @Override
                public void onFail(String message) {
                    super.onFail(message);
                }

                @Override
                public void onSuccess(Response<ApiResponse<List<LinkedTreeMap<String, String>>>> response, String t) {
                    super.onSuccess(response, t);
                    if (response.body().data != null) {
                        try {
                            for (LinkedTreeMap<String, String> rowMap : response.body().data) {
                                // The rating is the plain mean of the three averages: for example,
                                // service 4.0, device 5.0 and traffic 3.0 give 12.0 / 3 = 4.0,
                                // which BigDecimalUtil turns into the stored string. A missing or
                                // non-numeric average throws and ends the loop, so only the shops
                                // parsed before it keep a score.
                                double score = (Float.parseFloat(rowMap.get("$AVG_service_grade")) + Float.parseFloat(rowMap.get("$AVG_device_grade")) + Float.parseFloat(rowMap.get("$AVG_traffic_grade"))) / 3;
                                HashMap<String, String> data = new HashMap<>();
                                data.put("shop_id", rowMap.get("shop_id")+"");
                                data.put("score", BigDecimalUtil.getDoubleNumValue(score+""));
                                scoreList.add(data);
                            }
                        } catch (Exception e) {
                        }
                        if (groupList != null && groupListAdapter != null) {
                            for (HashMap<String, String> group : groupList) {
                                for (HashMap<String, String> s : scoreList) {
                                    // Scores are matched on shop_id equal to GROUP_ID_PRICE. A
                                    // group with no matching shop gets no score key, and if
                                    // several rows match, the last one wins.
                                    if (s.get("shop_id").equals(group.get("GROUP_ID_PRICE"))) {
                                        group.put("score", s.get("score"));
                                    }
                                }
                            }
                            groupListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        try {
            if (groupList != null) {
                Intent intent = new Intent(NewGroupListScreenActivity.this, GroupDetailsActivity.class);
                //加一个数据 电话
                groupList.get(position).put("GROUP_TEL","4000000000");
                // The HashMap travels as a Serializable extra, so the details screen works on its
                // own copy of the row.
                intent.putExtra("group_data", groupList.get(position));
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectLoaded(ModelData data, int which) {
        super.onSelectLoaded(data, which);
        //所有的集团数据
        List<HashMap<String, String>> rows = data.getRowList();
        List<HashMap<String, String>> item = new ArrayList<>();
        // mergedIdx records which entries already carry price suffixes in GOOD_NAME. The first
        // merge adds the entry's own price once, and later merges reuse the existing text
        // unchanged.
        List<Integer> mergedIdx = new ArrayList<>();
        for (HashMap<String, String> row : rows) {
            boolean isHave = true;
            for (int j = 0; j < item.size(); j++) {
                // Rows sharing GROUP_ID_PRICE collapse into the first one seen. For example, goods
                // oil at 7 and gas at 8 give GOOD_NAME "oil:7;gas:8", and a third row, diesel at
                // 9, extends it to "oil:7;gas:8;diesel:9". A group with a single row keeps its
                // bare name without a price.
                if ((item.get(j).get("GROUP_ID_PRICE")).equals(row.get("GROUP_ID_PRICE"))) {
                    //相同的集团价格
                    String head = mergedIdx.contains(j) ? item.get(j).get("GOOD_NAME") : item.get(j).get("GOOD_NAME") + ":" + item.get(j).get("GOOD_SALES_PRICE");
                    mergedIdx.add(j);
                    String productName = head + ";" + row.get("GOOD_NAME") + ":" + row.get("GOOD_SALES_PRICE");
                    item.get(j).put("GOOD_NAME", productName);
                    isHave = false;
                    break;
                } else {
                    isHave = true;
                }
            }
            // A row with a new GROUP_ID_PRICE becomes a new entry, so row order decides whose
            // other fields represent the merged group.
            if (isHave) {
                //相同的集团 不同价格
                item.add(row);
            }
            if (item.size() <= 0) {
                item.add(row);
            }
        }
        // groupList is cleared and refilled instead of being replaced, because the adapter was
        // built on this same instance.
        groupList.clear();
        for (HashMap<String, String> item2 : item) {
            // When scores arrived before the groups, they are applied here; an id matched by
            // several score rows takes the last one.
            if (scoreList!=null&&scoreList.size()>0) {
                for (int i = 0; i < scoreList.size(); i++) {
                    if ((item2.get("GROUP_ID_PRICE")).equals(scoreList.get(i).get("shop_id"))) {
                        item2.put("score", scoreList.get(i).get("score"));
                    }
                }
            }
            groupList.add(item2);
        }
        groupListAdapter.notifyDataSetChanged();

    }

    @Override
    public int getLayoutId() {
        return R.layout.new_group_list_screen;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onErrorChildClick(View v) {
        // Retry rebuilds the request, the list and a new adapter, so the item listener has to be
        // attached again to that new adapter.
        initListeners();
        groupListAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initListeners() {
        String groupName = getIntent().getStringExtra("group_name");
        String groupType = getIntent().getStringExtra("group_type");
        if (!TextUtils.isEmpty(groupName)) {
            request = new DataTableRequest();
            // The name is wrapped in % on both sides, so the filter matches it anywhere inside
            // GROUP_NAME.
            request.addData("GROUP_NAME", "%" + groupName + "%");
            // Types 3 and 4 add the goods and show flags and filter on GROUP_TYPE with request 53
            // and tag 10001. Every other type filters on GROUP_TYPE_ID with request 7 and tag
            // 10002.
            if(!groupType.equals("3") && !groupType.equals("4")) {
                request.addData("DELETE_FLAG", "1");
                request.addData("GROUP_TYPE_ID", groupType);
                requestListDataRefresh(this,request,7,0,-1,false,10002,statusView);
            }else{
                request.addData("GOOD_FLAG", "1");
                request.addData("SHOW_FLAG", "1");
                request.addData("DELETE_FLAG", "1");
                request.addData("GROUP_TYPE", groupType);
                requestListDataRefresh(this, request, 53, 0, -1, false, 10001, statusView);
            }
        }
        // The list and adapter are created right after the request is issued, and onSelectLoaded
        // needs both to exist when the result arrives.
        groupList = new ArrayList<>();
        groupListAdapter = new GroupListAdapter(this, (ArrayList<HashMap<String, String>>) groupList, true);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(groupListAdapter);
    }

    @Override
    public void initData() {
        // Scores are requested here, separately from the group request made in initListeners.
        loadScores();
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) findView(R.id.rv_group_list);
        showStatusView(StatusType.DEFAULT_STATUS, recyclerView);
    }
}

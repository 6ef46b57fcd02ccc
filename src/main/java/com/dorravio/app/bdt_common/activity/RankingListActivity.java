/*
 * Shows the signed-in user's name, avatar and total sign-in days over a list of up to 300 sign-in
 * rankings for the current month. The header comes from local preferences and the "dayNum" extra
 * passed to start. The list comes from one encrypted query posted to the server. initData builds
 * the views, the shared rankList and its adapter. The request callback in initListeners later
 * refills that same list in place and notifies the adapter.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CircleImageView;

import app.adapter.RankingAdapter;
import app.net2.CryptoUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import model.ResponseData;
import network.JsonCallback2;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 签到排行榜
 */
public class RankingListActivity  extends BaseActivity {

    public ImageView ivLuckRule;
    public RecyclerView rlRanking;

    public CircleImageView imgHead;
    public TextView tvUserName, tvDayNum;

    public List<HashMap<String,Object>> rankList;
    public RankingAdapter adapter;

    public PreManagerCustom preManager;


    /**
     * Day count is passed as a string extra; initData shows it only when it is non-empty.
     */
    public static void start(Activity activity, String dayNum) {
        Intent intent = new Intent(activity, RankingListActivity.class);
        intent.putExtra("dayNum", dayNum);
        activity.startActivity(intent);
    }






    @Override
    public void initWidgets() {
        // The image button named as a rule view is wired only to close this screen.
        ivLuckRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initStatusBar(){
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ran_king_list_layout;
    }

    @Override
    public void initListeners() {
        try{
            // Filters rows by the current month as an integer and sorts by SIGN_NUMS with -1 and
            // then by UPDATE_TIME with 1, returning at most 300 rows. A non-numeric month from
            // TimeUtil throws here and is caught below, leaving the list empty.
            Query query = Query.create(47 , getCurrentUser())
                    .where("MONTH_ID").equal(Integer.parseInt(TimeUtil.getCurrentMonth()))
                    .and("SIGN_NUMS").setSort(-1) //签到数量
                    .and("UPDATE_TIME").setSort(1) //更新时间
                    .setLength(300)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));

            // The query is serialized to JSON by Gson and then encrypted; the server receives only
            // the encrypted text, in the "par" form field.
            String json =  new Gson().toJson(query);
            OkGo.<ResponseData<List<HashMap<String, Object>>>>post("https://service.example/app/query")
                    .params("par", CryptoUtil.encrypt(json))
                    .execute(new JsonCallback2<ResponseData<List<HashMap<String,Object>>>>(this,true){

                        @Override
                        public void onSuccess(Response<ResponseData<List<HashMap<String,Object>>>>response,String responseData) {
                            super.onSuccess(response, responseData);
                            // Contents are replaced rather than appended, so a repeated response
                            // never duplicates rows. The adapter keeps a reference to this same
                            // list object, which is why it must be cleared and refilled rather
                            // than reassigned.
                            List<HashMap<String,Object>> data = response.body().data;
                            rankList.clear();
                            rankList.addAll(data);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    @Override
    public void initData() {
        ivLuckRule = (ImageView) findView(R.id.img_luck_rule);
        rlRanking = (RecyclerView) findView(R.id.rl_ran_king);
        imgHead = (CircleImageView) findView(R.id.img_head);
        tvUserName = (TextView) findView(R.id.tv_user_name);
        tvDayNum = (TextView) findView(R.id.tv_ran_king_day);
        preManager = PreManagerCustom.instance(this);
        tvUserName.setText(preManager.getCustomAliasName());
        GlideUtils.loadImageView(this, preManager.getAvator(), imgHead);


        rankList = new ArrayList<>();
        // The adapter is bound to rankList itself; the network callback relies on this shared
        // instance.
        adapter = new RankingAdapter(rankList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rlRanking.setLayoutManager(layoutManager);
        rlRanking.setAdapter(adapter);

        // With a missing or empty extra the day label keeps whatever text the layout gives it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("dayNum"))){
            tvDayNum.setText("累计签到"+getIntent().getStringExtra("dayNum")+"天");
        }

    }
}

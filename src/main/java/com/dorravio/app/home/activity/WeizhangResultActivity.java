/*
 * Shows the result of a vehicle violation query. start() packs a plate number and a ViolationVo
 * into the intent, and initData() reads them back to set the toolbar title, fill the count, points
 * and fine summary lines, and attach a list adapter over the violation entries. A placeholder
 * layout is made visible only when the entry list exists and is empty. initWidgets and
 * initListeners are empty, so all setup happens in initData.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ViolationVo;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.home.R;

import app.home.adapter.ViolationInfoAdapter;

/**
 * 违章结果展示页面
 */
public class WeizhangResultActivity extends BaseActivity {

    public TextView weizhangCountView;
    public TextView fineTotalView;
    public TextView integralTotalView;
    public ListView violationListView;
    public RelativeLayout noViolationLayout;
    public ViolationInfoAdapter violationAdapter;
    public ViolationVo violationData;
    public CommonToolbar toolbar;

    /**
     * The extra keys "car_num" and "intent_data" must match the ones initData reads, and the
     * ViolationVo travels as a Serializable extra because initData reads it back with
     * getSerializableExtra.
     */
    public static void start(Activity activity, String carNum, ViolationVo violationVo) {
        Intent intent = new Intent(activity, WeizhangResultActivity.class);
        intent.putExtra("car_num", carNum);
        intent.putExtra("intent_data", violationVo);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_weizhang_result;
    }

    @Override
    public void initData() {
        weizhangCountView = (TextView) findView(R.id.tv_weizhangcishu);
        toolbar = (CommonToolbar) findView(R.id.common_toolbar);
        fineTotalView = (TextView) findView(R.id.tv_fakuanjine);
        integralTotalView = (TextView) findView(R.id.tv_koufenzongshu);
        violationListView = (ListView) findView(R.id.lv);
        noViolationLayout = (RelativeLayout) findView(R.id.rl_wuweizheng);

        Intent intent = getIntent();
        toolbar.getTvTitle().setText(intent.getStringExtra("car_num"));

        // violationData is only replaced when the extra is present; otherwise the field keeps
        // whatever value it already had.
        if (intent.getSerializableExtra("intent_data") != null) {
            violationData = (ViolationVo) intent.getSerializableExtra("intent_data");
        }

        // Any exception while reading the list size, such as a null list, is treated like a
        // non-empty list, so the placeholder stays hidden.
        try {
            if (violationData.getInfo().size() == 0) {
                noViolationLayout.setVisibility(View.VISIBLE);
            } else {
                noViolationLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            noViolationLayout.setVisibility(View.GONE);
        }

        // Each summary joins a fixed label and the raw value, so times of 3 gives the label
        // followed by "3".
        weizhangCountView.setText("违章数 " + violationData.getTimes());
        integralTotalView.setText("扣分 " + violationData.getIntegralTotal());
        fineTotalView.setText("罚款 ¥" + violationData.getFineTotal());

        // When the list is null no adapter is built, and setAdapter below receives the field's
        // current value, which is null on first display.
        if (violationData.getInfo() != null){
            violationAdapter = new ViolationInfoAdapter(this,violationData.getInfo());
        }

        violationListView.setAdapter(violationAdapter);
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initListeners() {

    }

}

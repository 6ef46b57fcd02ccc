/*
 * Shows the user's points score and avatar and routes each of six buttons to another screen.
 * initData must set up the title bar and bind every view before initWidgets attaches this activity
 * as the click listener and initListeners writes the score. The score comes from the "score"
 * string extra and the avatar from the preference store; onClick maps the tapped view id to an
 * action, where the mall button simply closes this screen.
 */
package com.dorravio.app.exchange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravio.app.bdt_common.activity.CommonSignInActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.view.CircleImageView;
import com.dorravio.app.exchange.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class IntegralCampaignActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "IntegralCampaignActivity";

    public CircleImageView avatarImage;
    public TextView scoreText;

    public Button mallButton;
    public Button recordButton;
    public Button signInButton;
    public Button certifyButton;
    public Button publishCarButton;
    public Button publishGoodsButton;

    public PreManagerCustom preManager;

    /**
     * Configures the shared title bar: sets the title, wires the left area to go back, and hides
     * the left text and the right icon and text.
     */
    private void initViews() {

        getTitleText().setText("积分活动");
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getRightText().setVisibility(View.GONE);
    }

    @Override
    public void initWidgets() {
        mallButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        certifyButton.setOnClickListener(this);
        publishCarButton.setOnClickListener(this);
        publishGoodsButton.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_campaign;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Finishes instead of starting a screen, returning to whatever launched this one.
        if (id == R.id.btn_exchange_activity_mall) {
            finish();
        } else if (id == R.id.btn_exchange_activity_record) {
            startActivity(new Intent(this, NewExchangeRecordActivity.class));
        } else if (id == R.id.btn_exchange_activity_qd) {
            CommonSignInActivity.launch(this);
        } else if (id == R.id.btn_exchange_activity_rz) {
            // Passes page = 1 to the routed screen; a click from any id not listed here does
            // nothing.
            ARouter.getInstance().build("/home/CarAttestationActivity").withInt("page", 1).navigation();
        } else if (id == R.id.btn_exchange_activity_fb) {
            ARouter.getInstance().build("/logistics/CheyuanActivity").navigation();
        } else if (id == R.id.btn_exchange_activity_goods_fb) {
            ARouter.getInstance().build("/logistics/HuoyuanActivity").navigation();
        }
    }

    @Override
    public void initListeners() {
        // Null and empty extras both fall back to the text "0.00".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("score"))) {
            scoreText.setText(getIntent().getStringExtra("score"));

        } else {
            scoreText.setText("0.00");

        }

    }

    @Override
    public void initData() {
        // Runs first so the title bar is configured; scoreText, which initListeners writes to, is
        // bound right after.
        initViews();
        preManager = PreManagerCustom.instance(this);
        scoreText = (TextView) findView(R.id.tv_touxiangxia1);

        mallButton = ((Button) findView(R.id.btn_exchange_activity_mall));
        recordButton = ((Button) findView(R.id.btn_exchange_activity_record));
        signInButton = ((Button) findView(R.id.btn_exchange_activity_qd));
        certifyButton = ((Button) findView(R.id.btn_exchange_activity_rz));
        publishCarButton = ((Button) findView(R.id.btn_exchange_activity_fb));
        avatarImage = ((CircleImageView) findView(R.id.civ_touxiang));
        publishGoodsButton = ((Button) findView(R.id.btn_exchange_activity_goods_fb));

        // Loads the stored avatar value into the circle view, passing a default mipmap resource
        // along with it.
        GlideUtils.loadImageViewLoading(this, (preManager.getAvator()),
                avatarImage, R.mipmap.wode_morentouxiang_20171018);
    }
}

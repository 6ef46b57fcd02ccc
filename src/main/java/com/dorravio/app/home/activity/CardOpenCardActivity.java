/*
 * Lets the customer apply for a card tied to their car and shows the card code once one exists. On
 * start, loadCardCode looks for an existing card; finding one, or a successful application through
 * applyForCard, sets the code text and switches the confirm button's label to 查看卡片, and that label
 * is what the button's click handler checks to choose between opening the card manager and
 * applying. A missing car or certain failure codes lead to a dialog that routes to the vehicle
 * attestation screen.
 */
package com.dorravio.app.home.activity;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import model.ResponseData;

import network.JsonCallback2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.request.PostRequest;

@Route(path = "/home/CardOpenCardActivity")
public class CardOpenCardActivity extends BaseActivity {
    public TextView ruleText;
    public Button confirmButton;
    public TextView cardCodeText;
    public PreManagerCustom preManager;

    /**
     * Cancelable info dialog; a tap anywhere on its content view also dismisses it.
     */
    private void showOpenCardDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.open_card__dialog, null);
        CustomDialog.Builder gridBuilder = new CustomDialog.Builder(this, 6);
        gridBuilder.setCancelable(true);
        final Dialog dialog = gridBuilder.setGridView(view).create();
        dialog.show();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void initWidgets() {
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOpenCardDialog();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label doubles as state: it reads 查看卡片 only after a card code has been
                // loaded or issued, so equality with that exact text chooses navigation over a new
                // application.
                if (confirmButton.getText().toString().equals("查看卡片")) {
                    ARouter.getInstance().build("/mine/CardManageActivity").navigation();
                } else {
                    applyForCard();
                }
            }
        });
    }

    /**
     * A stored car id of 0 is treated as no registered car and shows the attestation prompt
     * without any request. Otherwise customId and carId are posted as plain JSON; on success the
     * issued code is shown, the button switches to the view-card label and a success dialog opens.
     */
    public void applyForCard() {
        try {
            if (preManager.getCAR_ID() != 0) {
                Map<String, String> map = new HashMap<>();
                map.put("customId", preManager.getCustomID());
                map.put("carId", preManager.getCAR_ID() + "");
                PostRequest<ResponseData<KtCardCodeVo>> request = OkGo.<ResponseData<KtCardCodeVo>>post("https://server.example/ocean/register")
                        .params("par", new Gson().toJson(map));
                request.execute(new JsonCallback2<ResponseData<KtCardCodeVo>>(this, true) {
                    @Override
                    public void onSuccess(Response<ResponseData<KtCardCodeVo>> response, String result) {
                        super.onSuccess(response, result);
                        KtCardCodeVo ktCardCodeVo = response.body().getData();
                        cardCodeText.setText(ktCardCodeVo.getCARD_CODE());
                        confirmButton.setText("查看卡片");
                        showApplySuccessDialog();
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        // Codes -1003 and -1004 show the server message in the attestation prompt
                        // so the user can go authenticate; every other failure is only toasted.
                        if (code == -1003 || code == -1004) {
                            showAuthRequiredDialog(msg);
                        } else {
                            ToastUtil.showToast(CardOpenCardActivity.this, msg);
                        }
                    }
                });
            } else {
                showAuthRequiredDialog("申请卡片需认证行驶证，当前未认证，是否进行认证？");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Looks up the customer's card of class 13, reading only CARD_CODE, and shows the first row's
     * code. Unlike loadGroupList and loadCustomAuth, the query JSON is sent unencrypted. An empty
     * result returns early, leaving the button label and code text as the layout set them.
     */
    public void loadCardCode() {
        try {
            Query query = Query.create(52, getCurrentUser())
                    .where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()))
                    .and("CARD_CLASS").equal(13).recField("CARD_CODE")
                    .setVersion(VersionUtils.getVersionName(this)).setClient(4);
            String json = new Gson().toJson(query);
            PostRequest<ResponseData<List<CardCodeVo>>> request = OkGo.<ResponseData<List<CardCodeVo>>>post("https://server.example/app/query")
                    .params("par", json);
            request.execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(this) {
                @Override
                public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String result) {
                    super.onSuccess(response, result);
                    List<CardCodeVo> cardCodeVos = response.body().getData();
                    if (cardCodeVos.isEmpty()) {
                        return;
                    }
                    confirmButton.setText("查看卡片");
                    cardCodeText.setText(cardCodeVos.get(0).getCARD_CODE());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built from the logistics module's question layout; its sure button is relabelled and opens
     * the card manager screen.
     */
    public void showApplySuccessDialog() {
        LayoutInflater inflater = getLayoutInflater();
        RelativeLayout dialogLayout = (RelativeLayout) inflater.inflate(com.dorravio.app.logistics.R.layout.layout_question_group, null, false);

        CustomDialog.Builder customDialog = new CustomDialog.Builder(this, 6);
        TextView dialogTitle = (TextView) dialogLayout.findViewById(com.dorravio.app.logistics.R.id.tv_title_dialog);
        dialogTitle.setText("提示");
        ((TextView) dialogLayout.findViewById(com.dorravio.app.logistics.R.id.tv_message_dialog)).setText("申请成功");
        Button sureButton = dialogLayout.findViewById(com.dorravio.app.logistics.R.id.but_sure_dialog);
        sureButton.setText("查看卡片");
        customDialog.setCancelable(true);
        customDialog.setGridView(dialogLayout).create().show();
        //确定按钮响应事件
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/CardManageActivity").navigation();
            }
        });
    }

    /**
     * Used by both paths in applyForCard with the message to show; it is not cancelable, so the
     * user must pick cancel or 去认证, which opens the route handled by CarAttestationActivity and
     * closes the dialog.
     */
    public void showAuthRequiredDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View viewId = inflater.inflate(R.layout.dialog_exit_login, null);
        CustomDialog.Builder gridBuilder = new CustomDialog.Builder(this, 6);
        gridBuilder.setCancelable(false);
        ((TextView) viewId.findViewById(R.id.tv_message_dialog)).setText(msg);
        //创建对话框
        final Dialog dialog = gridBuilder.setGridView(viewId).create();
        dialog.show();
        TextView cancelBtn = viewId.findViewById(R.id.but_quxiao_dialog);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView confirmBtn = viewId.findViewById(R.id.but_sure_dialog);
        confirmBtn.setText("去认证");
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/home/CarAttestationActivity").navigation();
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_open_card_layout;
    }

    @Override
    public void initListeners() {
        // preManager must be set before loadCardCode, which reads the custom ID from it, and
        // before any click reaches applyForCard.
        preManager = PreManagerCustom.instance(this);
        loadCardCode();
    }

    @Override
    public void initData() {
        ruleText = (TextView) findView(R.id.tv_rule);
        confirmButton = (Button) findView(R.id.btn_confirm);
        cardCodeText = (TextView) findView(R.id.tv_cord_code);
    }
}

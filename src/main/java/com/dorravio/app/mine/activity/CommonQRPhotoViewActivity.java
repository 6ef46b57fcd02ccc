/*
 * Displays a zoomable QR code built from the "card" string passed to launch, and lets a long press
 * on it start a payment-code consumption. While the screen opens, the user's card id is fetched by
 * phone number and stored when the result for request code 52 arrives. The long press acts only
 * once that id is loaded and the card string contains "uid". It then sends an encrypted consume
 * order and shows the server's reply.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import model.ApiResponse;
import app.net2.CryptoUtil;
import app.pay.PayOrder;
import qrcode.QrCodeUtil;
import model.DataTableRequest;
import model.ModelData;
import network.DialogJsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

@Route(path = "/mine/CommonQRPhotoViewActivity")
public class CommonQRPhotoViewActivity extends BaseActivity {

    /**
     * cardId stays empty until onSelectLoaded runs. cardData holds the "card" extra once it has
     * been shown.
     */
    public String cardId, cardData;

    @Override
    public int getLayoutId() {
        return R.layout.activty_photoview_layout;
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void onSelectLoaded(ModelData modelData, int requestCode) {
        // Only the result for request code 52, which loadCardId sends, is handled. The first row's
        // CARD_ID is taken and trimmed.
        if (requestCode == 52) {
            cardId = ((String) ((HashMap) modelData.getRowList().get(0)).get("CARD_ID")).toString().trim();
        }
    }

    @Override
    public void initData() {
        // Started first so that the id request runs while the image is being built.
        loadCardId();
        PhotoView photoView = (PhotoView) findView(R.id.photo_view);
        ((ImageView) findView(R.id.iv_mall_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing or empty extra leaves the view blank and cardData null, which keeps the long
        // press inactive.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("card"))) {
            cardData=getIntent().getStringExtra("card");
            try {
                photoView.setImageBitmap(QrCodeUtil.encode(getIntent().getStringExtra("card")));
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long press as handled. When the conditions fail, false
                // lets the view handle it as usual.
                if (cardData != null && cardData.contains("uid") && !TextUtils.isEmpty(cardId)) {
                    callDoConsume(CommonQRPhotoViewActivity.this,cardId,cardData);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void initListeners() {

    }

    private void loadCardId() {
        DataTableRequest data = new DataTableRequest();
        // The phone number from preferences is the lookup key. The result comes back in
        // onSelectLoaded.
        data.addData(6, PreManagerCustom.instance(this).gettelephoneNum(), null);
        requestSingleItem(this, data, 52, false, 52);
    }
    public static void launch(Activity activity, String data) {
        Intent intent = new Intent(activity, CommonQRPhotoViewActivity.class);
        intent.putExtra("card", data);
        activity.startActivity(intent);
    }
    public static void callDoConsume(CommonQRPhotoViewActivity commonQRPhotoViewActivity, String payCard, String uid) {
        // The card data string is passed on as the uid value.
        commonQRPhotoViewActivity.doConsume(payCard,uid);
    }
    /**
     *
     * 发起支付码消费
     */
    private void doConsume(String payCard,String uid) {

        // payCard is the loaded card id, and the whole card string goes into pars under "uid". The
        // order is serialised with Gson and encrypted with CryptoUtil before being posted as
        // "param".
        PayOrder order = new PayOrder();
        order.setPayCard(payCard);
        order.setConsumeType(20);
        order.setTerminal(4);


        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("uid", uid);
        order.setPars(dataMap);
        Gson gson = new Gson();
        OkGo.<ApiResponse>post("https://pay.cardpay.example/pay/doAppConsume")
                .params("param", CryptoUtil.encrypt(gson.toJson(order)))
                .execute(new DialogJsonCallback<ApiResponse>(CommonQRPhotoViewActivity.this) {
                    // Every outcome shows the server message, and the screen stays open.
                    @Override
                    public void onSuccess(Response<ApiResponse> response, String message) {
                        ToastUtil.showToast(CommonQRPhotoViewActivity.this, message);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> response, String message) {
                        super.onSuccessNotData(response, message);
                        ToastUtil.showToast(CommonQRPhotoViewActivity.this, message);
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToast(CommonQRPhotoViewActivity.this, message);
                    }
                });
    }
}

/*
 * Shows the customer's payment QR code together with the cards chosen for paying, and routes on
 * from scans and card selections. initData registers for events, binds the views and draws a code
 * with the "BDT_1_" prefix. initListeners then either takes a card list passed in the intent or
 * fetches the cards from the server, and initWidgets wires the clicks. selectCardList is the
 * shared state: it is filled from the intent, by loadCardList or by the card-selection screen's
 * result (request 10000), shown through MapCardAdapter, and forwarded to PaymentCodeActivity when
 * a ConsumeRequest event arrives. A RefreshEvent reloads the list, and scanner results (request
 * 1990) that begin with "$" are decrypted and opened in the cashier screen.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.MapCardAdapter;
import app.bdt.com.camera.CaptureActivity;
import app.model.ConsumeRequest;
import app.model.RefreshEvent;
import app.net2.CryptoUtil;
import app.request.OperateRequest;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.google.zxing.WriterException;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ApiResponse;
import model.ResponseData;

import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import network.DialogJsonCallback;
import network.JsonCallback2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

import qrcode.QrCodeUtil;

@Route(path = "/mine/UserCodeActivity")
public class UserCodeActivity extends BaseActivity implements View.OnClickListener, MapCardAdapter.OnItemClickListener {
    /**
     * Supplies the customer id, alias, phone number and default card code; set in initData, which
     * must run before anything else reads it.
     */
    public PreManagerCustom preManager;
    public ImageView codeImageView;
    public LinearLayout selectCardLayout;
    public RecyclerView recyclerView;
    /**
     * The cards currently offered for payment. The intent extra and the selection result replace
     * the list object, so the adapter is rebuilt each time that happens.
     */
    public List<HashMap<String, String>> selectCardList;
    /**
     * Stays null until a list arrives by intent or result, or a loaded list has a positive
     * balance.
     */
    public MapCardAdapter cardAdapter;
    /**
     * Tapping it opens the scanner.
     */
    public LinearLayout sysLayout;

    /**
     * Draws the user code. customID is always included. For every prefix except "G7_BT_" a
     * customName is added as well: the alias if one is set, otherwise "尾号" plus the last four
     * digits of the phone number, so a number ending in 5678 gives "尾号5678".
     */
    private void buildUserCode(String startCode) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("customID", preManager.getCustomID());

            // startCode must not be null, because equals is called on it.
            if (!startCode.equals("G7_BT_")) {
                if (!TextUtils.isEmpty(preManager.getCustomAliasName())) {
                    hashMap.put("customName", preManager.getCustomAliasName());
                } else {
                    if (!TextUtils.isEmpty(preManager.gettelephoneNum())) {
                        hashMap.put("customName", "尾号" + preManager.gettelephoneNum().substring(preManager.gettelephoneNum().length() - 4, preManager.gettelephoneNum().length()));
                    }
                }
            }

            String json = new Gson().toJson(hashMap);
            String enJson = CryptoUtil.encrypt(json);

            // The prefix stays as readable text in front of the encrypted JSON.
            Bitmap bmp = QrCodeUtil.encode(startCode + enJson);

            codeImageView.setImageBitmap(bmp);
        } catch (WriterException e) {
            // On an encoding failure the image keeps whatever bitmap it had before.
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread and opens the payment screen with the current card list and the
     * event as extras.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ConsumeRequest mEvent) {
        Intent intent = new Intent(UserCodeActivity.this, PaymentCodeActivity.class);
        intent.putExtra("mSelectCardList", (Serializable) selectCardList);
        intent.putExtra("paymentCodeEvent", mEvent);
        startActivity(intent);
    }

    /**
     * Starts the screen without a card list, so initListeners fetches the cards from the server.
     */
    public static void launchUserCode(Activity activity) {
        Intent intent = new Intent(activity, UserCodeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The list is stored under "SelectCardList", the key initListeners checks to skip the server
     * lookup.
     */
    public static void launchWithCards(Activity activity, List<HashMap<String, String>> selectCardList) {
        Intent intent = new Intent(activity, UserCodeActivity.class);
        intent.putExtra("SelectCardList", (Serializable) selectCardList);
        activity.startActivity(intent);
    }

    @Override
    public void initWidgets() {
        // Both clicks are dispatched by view id in onClick.
        selectCardLayout.setOnClickListener(this);
        recyclerView.setOnClickListener(this);

        sysLayout.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Request code 1990 matches the branch in onActivityResult that parses the scan.
                CaptureActivity.startCaptureWithAlter(UserCodeActivity.this, 1990, "请扫描商户二维码或积分商城商品二维码");
            }
        });
    }

    /**
     * Asks for the customer's cards with CARD_CLASS 5, sorted by setSort(-1). The customer id is
     * parsed as an int, so a non-numeric id throws before any request and is caught below. On
     * success a two-choice dialog is shown.
     */
    public void loadCustomCards() {
        try {
            Query query = Query.create(52, getCurrentUser())
                    .delTab("bdt_custom")
                    .delTab("sys_group")
                    .delTab("dim_card_type")
                    .delTab("dim_card_class")
                    .delTab("sys_user")
                    .delTab("dim_card_status")
                    .where("CUSTOM_ID").equal(Integer.parseInt(PreManagerCustom.instance(this).getCustomID()))
                    .and("CARD_CLASS").equal(5)
                    .and("CARD_BALANCE_AMOUNT")
                    .setSort(-1)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(this));

            String url = "https://app.cardpay.example/app/query";
            PostRequest<ResponseData<List<CardCodeVo>>> postRequest =
                    OkGo.<ResponseData<List<CardCodeVo>>>post(url).params("par", CryptoUtil.encrypt(new Gson().toJson(query)));
            postRequest.execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(UserCodeActivity.this, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String urlFrom) {
                    super.onSuccess(response, urlFrom);
                    try {
                        //bdt卡和etc卡选择
                        View dialogView = LayoutInflater.from(UserCodeActivity.this).inflate(R.layout.dialog_pay_login, null);

                        // The dialog cannot be cancelled, so it closes only through one of its two
                        // options.
                        CustomDialog.Builder builder = new CustomDialog.Builder(UserCodeActivity.this, 6);
                        builder.setCancelable(false);
                        final Dialog dialog = builder.setGridView(dialogView).create();

                        dialog.show();

                        TextView tvBdtRecharge = dialogView.findViewById(R.id.tv_dialog_bdt_recharge);
                        TextView tvEtcRecharge = dialogView.findViewById(R.id.tv_dialog_etc_recharge);

                        // This option only closes the dialog and keeps the "BDT_1_" code already
                        // drawn.
                        tvBdtRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        // This option redraws the code with the "G7_BT_" prefix, which leaves out
                        // customName, and reloads the card list filtered by the first returned
                        // card's code. With no cards, the list is not reloaded.
                        tvEtcRecharge.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showUserCode(UserCodeActivity.this, "G7_BT_");
                                List<CardCodeVo> cards = response.body().getData();
                                if (cards != null && !cards.isEmpty())
                                    loadCardList(cards.get(0).getCARD_CODE());
                                dialog.dismiss();
                            }
                        });
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a Select operation with CUSTOM_ID and, when customCardCode is non-empty, CARD_CODE as
     * filters; the returned rows replace the card list.
     */
    public void loadCardList(String customCardCode) {
        DataTableRequest data = new DataTableRequest();
        data.addData("CUSTOM_ID", preManager.getCustomID());
        if (!TextUtils.isEmpty(customCardCode)) {
            data.addData("CARD_CODE", customCardCode);
        }
        OperateRequest<DataTableRequest> operateRequest = new OperateRequest<>(this, 52, OperationType.Select.intValue(), 0, 1, data);
        String url = "https://app.cardpay.example/app/doOperate";
        PostRequest<ApiResponse<ModelData<HashMap<String, String>>>> postRequest = OkGo.<ApiResponse<ModelData<HashMap<String, String>>>>post(url).params("par", operateRequest.getNewUrl());
        postRequest.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(UserCodeActivity.this) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String urlFrom) {
                super.onSuccess(response, urlFrom);

                // The contents are replaced in place, so an adapter already built on this same
                // list object sees the new rows.
                selectCardList.clear();
                selectCardList.addAll(response.body().getData().getRowList());

                // Only the first row's balance decides. "12.5" builds a fresh adapter, while
                // "0.00" clears the list so no card is shown. An empty balance keeps the rows and
                // refreshes only an adapter that already exists.
                if (selectCardList != null && selectCardList.size() > 0 && !TextUtils.isEmpty(selectCardList.get(0).get("CARD_BALANCE_AMOUNT"))) {
                    if (Double.parseDouble(selectCardList.get(0).get("CARD_BALANCE_AMOUNT")) > 0) {
                        LinearLayoutManager layoutManager = new LinearLayoutManager(UserCodeActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        recyclerView.setLayoutManager(layoutManager);
                        cardAdapter = new MapCardAdapter(UserCodeActivity.this, selectCardList);
                        cardAdapter.setOnItemClickListener(UserCodeActivity.this);
                        recyclerView.setAdapter(cardAdapter);

                        cardAdapter.notifyDataSetChanged();
                    } else {
                        selectCardList.clear();
                    }
                }
                // Refreshing here also covers the cleared case, so rows shown earlier disappear.
                if (cardAdapter != null) {
                    cardAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity")
                .withSerializable("cardList", (Serializable) selectCardList)
                .navigation(UserCodeActivity.this, 10000);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_code_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned list replaces the field, and the adapter is rebuilt because the old one
        // still holds the previous list.
        if (requestCode == 10000 && resultCode == RESULT_OK) {//多卡选择
            selectCardList = (List<HashMap<String, String>>) data.getSerializableExtra("SELECT_CARD");
            LinearLayoutManager layoutManager = new LinearLayoutManager(UserCodeActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            cardAdapter = new MapCardAdapter(UserCodeActivity.this, selectCardList);
            cardAdapter.setOnItemClickListener(UserCodeActivity.this);
            recyclerView.setAdapter(cardAdapter);

            cardAdapter.notifyDataSetChanged();
        } else if (requestCode == 1990
                || requestCode == 1991) {
            // Requests 1990 and 1991 are handled alike, but only 1990 is started in the shown
            // code.
            if (resultCode == RESULT_OK) {
                String uuid = data.getStringExtra("uuid");
                // The payload must contain "$". Only a payload whose first character is "$" is
                // decrypted, from the second character on, and opened in the cashier screen, so
                // "$abc" decrypts "abc" while "x$abc" shows the toast.
                if (TextUtils.isEmpty(uuid) || !uuid.contains("$")) return;
                String change = uuid.substring(0, 1);
                if (change.equals("$")) {
                    String decode = CryptoUtil.decrypt(uuid.toString().substring(1, uuid.length()));
                    ARouter.getInstance().build("/main/CashierActivity")
                            .withString("code", decode)
                            .navigation();
                } else {
                    ToastUtil.showToast(UserCodeActivity.this, "请扫描油气站二维码");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both views open the same selection screen and return under request 10000.
        if (v.getId() == com.dorravio.app.mine.R.id.ll_select_card) {
            ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity")
                    .withSerializable("cardList", (Serializable) selectCardList)
                    .navigation(UserCodeActivity.this, 10000);
        } else if (v.getId() == com.dorravio.app.mine.R.id.rv_select_card_list) {
            ARouter.getInstance().build("/mall_exchange/SelectCardMoveManyActivity")
                    .withSerializable("cardList", (Serializable) selectCardList)
                    .navigation(UserCodeActivity.this, 10000);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so events stop reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        try {
            // Starts empty so that loadCardList's clear and addAll work when no list was passed
            // in.
            selectCardList = new ArrayList<>();
            if (getIntent().getSerializableExtra("SelectCardList") != null) {
                selectCardList = (List<HashMap<String, String>>) getIntent().getSerializableExtra("SelectCardList");
                LinearLayoutManager layoutManager = new LinearLayoutManager(UserCodeActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                cardAdapter = new MapCardAdapter(UserCodeActivity.this, selectCardList);
                cardAdapter.setOnItemClickListener(UserCodeActivity.this);
                recyclerView.setAdapter(cardAdapter);
            } else {
                // Both requests start independently. Choosing the second dialog option later
                // reloads the list again, filtered by the first card's code.
                loadCustomCards();

                // The stored default card code is used as the CARD_CODE filter when set; otherwise
                // the phone number is.
                if (!TextUtils.isEmpty(preManager.getDefaultCardCode())) {
                    loadCardList(preManager.getDefaultCardCode());
                } else {
                    //客户手机号
                    loadCardList(preManager.gettelephoneNum());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Registered before the views are bound, so the two @Subscribe handlers can receive events
        // from this point on.
        EventBus.getDefault().register(this);

        selectCardLayout = findView(R.id.ll_select_card);
        recyclerView = findView(R.id.rv_select_card_list);

        sysLayout = findView(R.id.ll_sys);

        preManager = PreManagerCustom.instance(this);
        codeImageView = findView(R.id.img_code);

        // A first code is drawn at once, before any server response.
        buildUserCode("BDT_1_");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshEvent refreshEvent) {
        try {
            if (!TextUtils.isEmpty(preManager.getDefaultCardCode())) {
                loadCardList(preManager.getDefaultCardCode());
            } else {
                //客户手机号
                loadCardList(preManager.gettelephoneNum());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Forwards to buildUserCode on the given instance, with string as the prefix.
     */
    public static void showUserCode(UserCodeActivity userCodeActivity, String string) {
        userCodeActivity.buildUserCode(string);
    }
}

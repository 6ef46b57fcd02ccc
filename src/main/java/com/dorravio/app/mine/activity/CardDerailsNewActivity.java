/*
 * Shows one card's details and lets the user manage it: balances and totals, bound phone and
 * plate, a QR image of its encoded code, the default-card flag, group binding and recharge entry
 * points. The card arrives in the launching intent as a serialized KtCardCodeVo, an encoded code,
 * or both. initListeners shows what was passed and asks CardPresenter to reload it, and the
 * presenter answers through onCardsLoaded or showCardNotFound. cardInfo is the current card that
 * the handlers read, and setupTabs picks the bill pages from its card class. Edits started here
 * come back through onActivityResult or a Caption event on EventBus, and both reload the card.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bdt.com.camera.CaptureActivity;

import app.mine.adapter.TabPagerAdapter;

import android.support.annotation.NonNull;

import app.net2.CryptoUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ETCCardCodeVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.mine.R;
import com.google.zxing.WriterException;

import config.ApiUrls;

import app.model.Caption;
import app.model.Note;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.card2.CardConsumeBillFragment;
import app.card2.ConsumeBillFragment;
import app.card2.RechargeBillFragment;
import app.card2.RechargeRecordFragment;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import model.ResponseData;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import presenter.CardContract;
import presenter.CardPresenter;

import qrcode.QrCodeUtil;

import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.model.Response;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 功能描述：卡详情界面
 */
@Route(path = "/mine/CardDerailsNewActivity")
public class CardDerailsNewActivity extends BaseActivity implements View.OnClickListener, CardContract.CardView {
    public ImageView imgBack; //返回键
    public TextView tvTelephone; //客服电话
    public ViewPager homePage;
    public TabLayout homeTab;
    public TextView tvCardBalance; //余额,
    public TextView tvBdtBalance; //油气余额
    public TextView tvCardCode; //卡号
    public TextView tvBindingGroupName; //绑定,解绑
    public TextView tvCardGroupName; //所属公司名称
    public TextView tvCardPhone; //手机号
    public TextView tvCardCarCode; //绑定车牌
    public ImageView imgQrCode; //卡二维码
    public ImageView imgUpdatePhone; //修改手机号码
    public ImageView imgUpdateCarCode; //修改车牌
    public ImageView imgUpdatePwd; //修改密码
    public ImageView imgCardRecharge; //卡片充值
    public Button btnBdtRecharge; //油气卡充值
    public Button btnEtcRecharge; //ETC充值
    public ImageView imgCardDefault; //默认卡片标识
    public TextView tvTotalRecharge; //总充值
    public TextView tvTotalConsume; //总消费
    public TextView tvTotalIntegral; //总积分
    public TextView tvAvailableIntegral; //可用积分
    public LinearLayout llCardIntegral; //积分布局
    public TextView tvEtcBalance; //ETC卡余额

    /**
     * Set in initListeners; supplies the stored default card code and the customer id sent to the
     * presenter and the server.
     */
    public PreManagerCustom preManager;
    /**
     * Current card: first the intent's CARD_INFO extra, then replaced by the first entry of each
     * successful reload.
     */
    public KtCardCodeVo cardInfo; //卡详细信息
    /**
     * Overwritten in initData with the CARD_ENCODE extra, which is null when absent; every test on
     * it uses TextUtils.isEmpty, which treats null and empty alike.
     */
    public String cardEncode = "";
    /**
     * Filled from a scanned group QR code in onActivityResult and read when the bind confirmation
     * is accepted.
     */
    public String groupId, groupName;
    public CardPresenter cardPresenter;
    /**
     * Toggled by setupTabs: llEtc is shown and rlBdt hidden for the ETC card classes, and the
     * reverse for all others.
     */
    public LinearLayout llEtc;
    public RelativeLayout rlBdt;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_details_new;
    }

    //打开默认卡片设置对话框
    public static void openCardReplaceDialog(CardDerailsNewActivity activity, String cardInfo, boolean isSetUp) {
        activity.showCardReplaceDialog(cardInfo, isSetUp);
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public void onCardsLoaded(@NonNull ArrayList<KtCardCodeVo> cardCodeList) {
        if (cardCodeList != null && cardCodeList.size() > 0) {
            if (cardInfo != null) {
                cardInfo = cardCodeList.get(0);
            } else {
                cardInfo = cardCodeList.get(0);
                setupTabs(cardInfo);
            }
            showCardDetails(cardCodeList.get(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption note) {
        try {
            if (note.getText().equals("0")) {
                refreshCardInfo(cardInfo.getCARD_ENCODE());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // The presenter reports back through this activity's CardView methods.
        cardPresenter = new CardPresenter(this, getCurrentUser(), this);
        // Undone in onDestroy; while registered, Caption events reach the Event method.
        EventBus.getDefault().register(this);
        cardEncode = getIntent().getStringExtra("CARD_ENCODE");
        cardInfo = (KtCardCodeVo) getIntent().getSerializableExtra("CARD_INFO");
        imgBack = (ImageView) findView(R.id.img_back);
        tvTelephone = (TextView) findView(R.id.tv_telephone);
        homePage = (ViewPager) findView(R.id.home_page);
        homeTab = (TabLayout) findView(R.id.home_tab);
        tvCardBalance = (TextView) findView(R.id.tv_card_balance);
        tvBdtBalance = (TextView) findView(R.id.tv_bdt_balance);
        tvCardCode = (TextView) findView(R.id.tv_card_code);
        tvBindingGroupName = (TextView) findView(R.id.tv_binding_group_name);
        tvCardGroupName = (TextView) findView(R.id.tv_card_group_name);
        // A TextView must be selected for marquee scrolling of long text, so the group name is
        // marked selected once here.
        tvCardGroupName.setSelected(true);
        tvCardPhone = (TextView) findView(R.id.tv_card_phone);
        tvCardCarCode = (TextView) findView(R.id.tv_card_car_code);
        imgQrCode = (ImageView) findView(R.id.img_card_qr_code);
        imgUpdatePhone = (ImageView) findView(R.id.img_update_card_phone);
        imgUpdateCarCode = (ImageView) findView(R.id.img_update_card_car_code);
        imgUpdatePwd = (ImageView) findView(R.id.img_update_card_pwd);
        imgCardRecharge = (ImageView) findView(R.id.img_card_recharge);
        btnBdtRecharge = (Button) findView(R.id.btn_bdt_recharge);
        btnEtcRecharge = (Button) findView(R.id.btn_etc_recharge);
        imgCardDefault = (ImageView) findView(R.id.img_card_default);
        tvTotalRecharge = (TextView) findView(R.id.tv_total_recharge);
        tvTotalConsume = (TextView) findView(R.id.tv_total_consume);
        tvTotalIntegral = (TextView) findView(R.id.tv_total_integral);
        tvAvailableIntegral = (TextView) findView(R.id.tv_available_integral);
        llCardIntegral = (LinearLayout) findView(R.id.ll_card_integral);
        tvEtcBalance = (TextView) findView(R.id.tv_etc_balance);
        llEtc = (LinearLayout) findView(R.id.ll_etc);
        rlBdt = (RelativeLayout) findView(R.id.rl_bdt);
    }

    @Override
    public void initListeners() {
        // Uses views looked up in initData, so initData must already have run; preManager must be
        // set before showCardDetails, which reads the stored default code.
        preManager = PreManagerCustom.instance(this);
        showCardDetails(cardInfo);
        imgCardDefault.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The stored default card code is compared with this card. A match means the tap
                // clears the default; otherwise a dialog either replaces an existing default or
                // sets the first one.
                if (!preManager.getDefaultCardCode().equals(cardInfo.getCARD_CODE())) {
                    if (!TextUtils.isEmpty(preManager.getDefaultCardCode())) {
                        //如果设置过默认卡片
                        openCardReplaceDialog(CardDerailsNewActivity.this, "已设置卡号" + preManager.getDefaultCardCode() + "为默认卡片,是否进行默认卡片替换", false);
                    } else {
                        openCardReplaceDialog(CardDerailsNewActivity.this, "是否设置卡号" + cardInfo.getCARD_CODE() + "为默认卡片", true);
                    }
                } else {
                    // Clearing stores an empty string, so later comparisons and the
                    // TextUtils.isEmpty check treat the user as having no default card.
                    preManager.setDefaultCardCode("");
                    imgCardDefault.setImageResource(R.drawable.card__details__not_ck_icon);
                    ToastUtil.showToast(CardDerailsNewActivity.this, "取消默认支付卡片设置");
                }
            }
        });
        // An encoded code from the intent takes priority. When CARD_INFO was passed, tabs are
        // built here, because onCardsLoaded builds them only when cardInfo was null.
        if (!TextUtils.isEmpty(cardEncode)) {
            refreshCardInfo(cardEncode);
            if (cardInfo != null) {
                setupTabs(cardInfo);
            }
        } else if (cardInfo != null) {
            refreshCardInfo(cardInfo.getCARD_ENCODE());
            setupTabs(cardInfo);
        }
    }

    //设置默认卡片确认对话框
    private void showCardReplaceDialog(String msg, boolean isSetUp) {
        //isSetUp用于记录是否是第一次设置默认卡
        String positiveText = (isSetUp) ? "确定" : "替换";
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setStyle(4);
        // Only the positive button writes the default. isSetUp changes only the button label,
        // because both the first setting and a replacement store this card's code over any earlier
        // value.
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                preManager.setDefaultCardCode(cardInfo.getCARD_CODE());
                imgCardDefault.setImageResource(R.drawable.card__details__ck_icon);
                ToastUtil.showToast(CardDerailsNewActivity.this, "设置默认支付卡片成功");
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    //打开修改手机号或者车牌
    private void openEditCardActivity(int type, String num, int businessType) {
        // businessType 0 opens the phone editor and any other value opens the plate editor.
        // onClick passes type 1 or 3 when nothing is bound and 2 or 4 together with the shown
        // value in num. Request code 100 is matched in onActivityResult to reload the card after a
        // successful edit.
        Intent intent = new Intent();
        if (businessType == 0) {
            intent.setClass(CardDerailsNewActivity.this, KtEditCardBindPhoneActivity.class);
        } else {
            intent.setClass(CardDerailsNewActivity.this, EditCarNumActivity.class);
        }
        intent.putExtra("type", type);
        intent.putExtra("KtCardCodeVo", cardInfo);
        intent.putExtra("num", num);
        startActivityForResult(intent, 100);
    }

    //显示卡片详情
    private void showCardDetails(KtCardCodeVo cardCodeList) {
        // A null card returns with nothing shown. The later lines read cardInfo, not the argument;
        // each caller passes either cardInfo or the list item just stored in it, so both refer to
        // the same card.
        if (cardCodeList != null) {
            // The default icon is only switched on here, never reset; the unchecked state is set
            // by the click handler when the default is cleared.
            if (preManager.getDefaultCardCode().equals(cardInfo.getCARD_CODE())) {
                imgCardDefault.setImageResource(R.drawable.card__details__ck_icon);
            }
            // Both balance lines show the same amount field, turned into a string and formatted by
            // BigDecimalUtil.
            tvCardBalance.setText("¥" + BigDecimalUtil.getDoubleNumValue(cardCodeList.getCARD_BALANCE_AMOUNT() + ""));
            tvBdtBalance.setText("油气余额：¥" + BigDecimalUtil.getDoubleNumValue(cardCodeList.getCARD_BALANCE_AMOUNT() + ""));
            tvCardCode.setText("卡号" + cardCodeList.getCARD_CODE());
            if ("1".equals(cardCodeList.getGROUP_ID())) {
                //如果公司id是1，则代表未绑定物流公司
                tvCardGroupName.setText("绑定物流,远程充值");
                // The label text doubles as state: onClick compares it with this bind label to
                // choose between scanning a group code and confirming an unbind.
                tvBindingGroupName.setText("绑定");
            } else {
                tvCardGroupName.setText(cardCodeList.getGROUP_NAME32());
                tvBindingGroupName.setText("解绑");
            }
            //判断手机号是否未绑定
            if (!TextUtils.isEmpty(cardCodeList.getCARD_BIND_MOBILE())) {
                tvCardPhone.setText(cardCodeList.getCARD_BIND_MOBILE());
            } else {
                tvCardPhone.setText("手机号:未绑定");
            }

            if (TextUtils.isEmpty(cardCodeList.getCARD_BIND_CAR())) {
                tvCardCarCode.setText("车牌:未绑定");
            } else {
                tvCardCarCode.setText(cardCodeList.getCARD_BIND_CAR());
            }
            try {
                if (!TextUtils.isEmpty(cardInfo.getCARD_ENCODE())) {
                    // QR creation can throw WriterException, which is caught below; if it is
                    // thrown, the totals and integral lines after it in the same block are
                    // skipped.
                    imgQrCode.setImageBitmap(QrCodeUtil.createQrCode(cardInfo.getCARD_ENCODE()));
                }
                tvTotalRecharge.setText("总 充  值：¥" + BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_TOTAL_RECHARGE() + ""));
                tvTotalConsume.setText("总  消  费：¥" + BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_TOTAL_CONSUME() + ""));
                // Integral lines appear only for card class 100, and the available-score line is
                // filled only when that score is non-empty.
                if (cardInfo.getCARD_CLASS() == 100) {
                    llCardIntegral.setVisibility(View.VISIBLE);
                    tvTotalIntegral.setText("总 积  分：" + BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_TOTAL_SCORE() + "") + "分");
                    if (!TextUtils.isEmpty(cardInfo.getCARD_BALANCE_SCORE())) {
                        tvAvailableIntegral.setText("可用积分：" + BigDecimalUtil.getDoubleNumValue(cardInfo.getCARD_BALANCE_SCORE() + "") + "分");
                    }
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queries ETC card records for this customer and card code and shows the first record's
     * balance. The customer id string is parsed to int, so a non-numeric id throws
     * NumberFormatException before any request is sent; the catch only logs it. An empty result
     * leaves the balance text untouched.
     */
    private void loadEtcBalance(String CARD_CODE) {
        try {
            Query hxCardQuery = Query.create(481, getCurrentUser()).where("CARD_CUSTOM_ID").equal(Integer.parseInt(PreManagerCustom.instance(this).getCustomID())).and("CARD_CODE").equal(CARD_CODE).setVersion(VersionUtils.getVersionName(this)).setClient(4);
            // The query object is sent as JSON in the single "par" form field.
            PostRequest postRequest = OkGo.post("https://api.service.example/app/query").params("par", new Gson().toJson(hxCardQuery), new boolean[0]);
            postRequest.execute(new JsonCallback2<ResponseData<List<ETCCardCodeVo>>>(this) {
                @Override
                public void onSuccess(Response<ResponseData<List<ETCCardCodeVo>>> response, String token) {
                    super.onSuccess(response, token);
                    List<ETCCardCodeVo> list = response.body().data;
                    if (list != null && !list.isEmpty()) {
                        tvEtcBalance.setText("ETC余 额：¥" + list.get(0).getETC_BALANCE_AMT());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //初始化TabLayout
    public void setupTabs(KtCardCodeVo ktCardCodeVo) {
        // Card classes 2 and 105 get four pages, the ETC section and an ETC balance request; every
        // other class gets two pages and the other balance section. The title array and the
        // fragment list are chosen in the same branch, so each page has a title from the matching
        // array.
        String[] names = null;
        List<Fragment> fragments = new ArrayList<>();
        if (ktCardCodeVo.getCARD_CLASS() == 2 || ktCardCodeVo.getCARD_CLASS() == 105) {
            names = getResources().getStringArray(R.array.card_title_names);
            // The second constructor argument differs by branch: 3 and 4 here, 0 and 1 below. It
            // is passed together with the pager to each fragment.
            fragments.add(new ConsumeBillFragment(homePage, 3, ktCardCodeVo.getCARD_ID()));
            fragments.add(new RechargeRecordFragment(homePage, 4, ktCardCodeVo.getCARD_ID()));
            fragments.add(new CardConsumeBillFragment(ktCardCodeVo.getCARD_ID()));
            fragments.add(new RechargeBillFragment(ktCardCodeVo.getCARD_ID()));
            llEtc.setVisibility(View.VISIBLE);
            rlBdt.setVisibility(View.GONE);
            loadEtcBalance(ktCardCodeVo.getCARD_CODE());
        } else {
            llEtc.setVisibility(View.GONE);
            rlBdt.setVisibility(View.VISIBLE);
            names = getResources().getStringArray(R.array.card_title_name);
            fragments.add(new ConsumeBillFragment(homePage, 0, ktCardCodeVo.getCARD_ID()));
            fragments.add(new RechargeRecordFragment(homePage, 1, ktCardCodeVo.getCARD_ID()));
        }
        // A new adapter replaces any earlier one, so calling setupTabs again after a reload
        // rebuilds the pages for the current card.
        homePage.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, names));
        homeTab.setTabMode(TabLayout.MODE_FIXED);
        homeTab.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));
        // A height of 0 hides the selected-tab indicator.
        homeTab.setSelectedTabIndicatorHeight(0);
        homeTab.setupWithViewPager(homePage);
    }

    /**
     * Posts customer id, group id, card id and group name as JSON under "par". Binding passes the
     * scanned group; unbinding passes group "1", the value showCardDetails treats as unbound.
     * Success, with or without data, shows the same toast, posts Note("1") on EventBus and reloads
     * the card. A failure only shows the server's message.
     */
    public void bindCardToGroup(String groupId_, String groupName_, final boolean iSBind) {
        HashMap<String, String> params = new HashMap<>();
        params.put("custom", preManager.getCustomID());
        params.put("g", groupId_);
        params.put("card", cardInfo.getCARD_ID() + "");
        params.put("gn", groupName_);
        OkGo.<ResponseData<String>>post("https://api.service.example/app/logistics/customCardBindGroup").params("par", new Gson().toJson(params), new boolean[0]).execute(new JsonCallback2<ResponseData<String>>(this, true) {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                super.onFail(errorCode, errorMsg);
                ToastUtil.showToast(CardDerailsNewActivity.this, errorMsg);
            }

            @Override
            public void onSuccess(Response<ResponseData<String>> response, String token) {
                super.onSuccess(response, token);
                EventBus.getDefault().post(new Note("1"));
                if (iSBind) {
                    ToastUtil.showToast(CardDerailsNewActivity.this, "绑定成功");
                } else {
                    ToastUtil.showToast(CardDerailsNewActivity.this, "解绑成功");
                }
                // Tabs are rebuilt only on the cardInfo path. On the encoded-code path,
                // onCardsLoaded keeps the existing tabs because cardInfo is already set.
                if (!TextUtils.isEmpty(cardEncode)) {
                    refreshCardInfo(cardEncode);
                } else if (cardInfo != null) {
                    refreshCardInfo(cardInfo.getCARD_ENCODE());
                    setupTabs(cardInfo);
                }
            }

            @Override
            public void onSuccessNotData(Response<ResponseData<String>> response, String token) {
                super.onSuccessNotData(response, token);
                if (iSBind) {
                    ToastUtil.showToast(CardDerailsNewActivity.this, "绑定成功");
                } else {
                    ToastUtil.showToast(CardDerailsNewActivity.this, "解绑成功");
                }
                EventBus.getDefault().post(new Note("1"));
                if (!TextUtils.isEmpty(cardEncode)) {
                    refreshCardInfo(cardEncode);
                } else if (cardInfo != null) {
                    refreshCardInfo(cardInfo.getCARD_ENCODE());
                    setupTabs(cardInfo);
                }
            }
        });
    }

    /**
     * Asks the presenter to load by encoded code for the stored customer; the result arrives in
     * onCardsLoaded, or in showCardNotFound, which closes the screen.
     */
    public void refreshCardInfo(String encodedCode) {
        cardPresenter.loadCard(true, encodedCode, preManager.getCustomID());
    }

    //显示提示卡片未找到
    @Override
    public void showCardNotFound(@NonNull String msg) {
        // The presenter's message is ignored and a fixed text is shown instead.
        ToastUtil.showToast(this, "未查出卡片信息或该卡片不是您绑定的卡请先绑定");
        finish();
    }

    @Override
    public void initWidgets() {
        // Each listed view routes to onClick; the default-card icon is wired separately in
        // initListeners through OnSafetyClickListener.
        imgBack.setOnClickListener(this);
        tvTelephone.setOnClickListener(this);
        imgQrCode.setOnClickListener(this);
        imgUpdatePhone.setOnClickListener(this);
        imgUpdateCarCode.setOnClickListener(this);
        imgUpdatePwd.setOnClickListener(this);
        tvBindingGroupName.setOnClickListener(this);
        imgCardRecharge.setOnClickListener(this);
        btnBdtRecharge.setOnClickListener(this);
        btnEtcRecharge.setOnClickListener(this);
    }

    //解绑绑定卡片
    private void showBindConfirmDialog(String msg, final boolean isBind) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setStyle(4);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Binding sends the group parsed from the last scan; unbinding sends the fixed
                // group id "1" with a fixed name.
                if (isBind) {
                    bindCardToGroup(groupId, groupName, isBind);
                } else {
                    bindCardToGroup("1", "示例运输", isBind);
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 comes from the phone and plate editors, and only RESULT_OK reloads the card.
        // Request 1990 comes from the QR scanner and is handled for any result code.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (!TextUtils.isEmpty(cardInfo.getCARD_ENCODE())) {
                refreshCardInfo(cardInfo.getCARD_ENCODE());
            }
        } else if (requestCode == 1990) {
            try {
                String resultStr = data.getStringExtra("uuid");
                // The scanned text must contain the TMS_ marker, or a failure toast is shown and
                // nothing else happens.
                if (TextUtils.isEmpty(resultStr) || !resultStr.contains("TMS_")) {
                    ToastUtil.showToast(this, "识别二维码失败");
                } else {
                    HashMap<String, String> params = new HashMap<>();
                    // Cuts off the first four characters, the marker's length: for "TMS_abc" the
                    // decoder receives "abc".
                    resultStr = resultStr.substring(4, resultStr.length());
                    resultStr = CryptoUtil.decrypt(resultStr);
                    // The decoded payload is parsed as a flat string map. Any exception, whether
                    // from a missing "uuid", the decoder or Gson, is caught below, where a failure
                    // toast is shown.
                    HashMap<String, String> resultMap = (HashMap<String, String>) new Gson().fromJson(resultStr, params.getClass());
                    groupId = resultMap.get("GroupId");
                    groupName = resultMap.get("GroupName");
                    showBindConfirmDialog("您是否要绑定" + groupName, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A cancelled scan with no data throws inside the try and ends here without a
                // toast.
                if (data != null) {
                    ToastUtil.showToast(this, "识别二维码失败");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        } else if (v.getId() == R.id.tv_telephone) {
            // Starting the dialer throws on a device with no dialer app, and the catch turns that
            // into a toast.
            try {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(ApiUrls.SERVICE_PHONE)));
            } catch (Exception e) {
                ToastUtil.showToast(CardDerailsNewActivity.this, "该设备不支持打电话");
            }
        } else if (v.getId() == R.id.img_card_qr_code) {
            // The full-size QR view opens only when an encoded code exists, the same condition
            // used for drawing the QR image.
            if (!TextUtils.isEmpty(cardInfo.getCARD_ENCODE())) {
                //打开卡详情二维码界面
                CommonQRPhotoViewActivity.launch(CardDerailsNewActivity.this, cardInfo.getCARD_ENCODE());
            }
        } else if (v.getId() == R.id.img_update_card_phone) {
            //修改卡绑定手机号码
            if (TextUtils.isEmpty(cardInfo.getCARD_BIND_MOBILE())) {//判断原来手机号是否为空
                openEditCardActivity(1, null, 0);
            } else {
                // The current value is taken from the on-screen text, which showCardDetails filled
                // from the card.
                openEditCardActivity(2, tvCardPhone.getText().toString(), 0);
            }
        } else if (v.getId() == R.id.img_update_card_car_code) {
            //修改卡绑定车牌号
            if (TextUtils.isEmpty(cardInfo.getCARD_BIND_CAR())) {//判断原来车牌号是否为空
                openEditCardActivity(3, "", 1);
            } else {
                openEditCardActivity(4, tvCardCarCode.getText().toString(), 1);
            }
        } else if (v.getId() == R.id.img_update_card_pwd) {
            //修改卡片使用密码
            KtUpCodePwdActivity.Companion.start(CardDerailsNewActivity.this, cardInfo);
        } else if (v.getId() == R.id.tv_binding_group_name) {
            //绑定时扫描物流公司二维码，否则确认解绑
            if (tvBindingGroupName.getText().toString().equals("绑定")) {
                // The scan result comes back to onActivityResult under request 1990.
                CaptureActivity.startCaptureWithAlter(this, 1990, "请扫描物流公司二维码");
            } else {
                showBindConfirmDialog("您是否要解绑" + tvCardGroupName.getText(), false);
            }
        } else if (v.getId() == R.id.img_card_recharge || v.getId() == R.id.btn_bdt_recharge) {
            //打开卡片充值界面
            if (cardInfo != null) {
                // Class 14 cards cannot be recharged from here; other cards go to the recharge
                // route as a one-element list under CARD_LIST.
                if (cardInfo.getCARD_CLASS() == 14) {
                    ToastUtil.showToast(this, "实名卡请到指定物流公司充值");
                } else {
                    ArrayList<KtCardCodeVo> cardCodeList = new ArrayList<>();
                    cardCodeList.add(cardInfo);
                    ARouter.getInstance().build("/recharge/BDTRechargeActivity").withSerializable("CARD_LIST", cardCodeList).navigation();
                }
            } else {
                ToastUtil.showToast(this, "卡信息有误");
            }

        } else if (v.getId() == R.id.btn_etc_recharge) {
            // The ETC button opens a separate route with page 1 and passes no card data.
            ARouter.getInstance().build("/recharge/RechargeActivity").withInt("page", 1).navigation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the subscriber registered in initData, so Caption events stop reaching this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

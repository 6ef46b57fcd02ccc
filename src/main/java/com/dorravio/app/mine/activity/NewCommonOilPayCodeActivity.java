/*
 * Payment-code screen that loads the user's cards, splits them into up to three tabs
 * (GAS_CARD_NAME, FUEL_LNG, DIESEL_NAME) and shows a QR code for the tab in use. loadCardList
 * fills cardTypeList and tabTitles and sets defaults for the first tab. The tab listener and
 * onActivityResult repeat that per-tab set-up when the user switches tabs or comes back from the
 * card picker. On the GAS_CARD_NAME tab the code comes from requestPayCode and is renewed by a
 * 50-second countdown, while refreshTimer calls requestBaseCode every 5 seconds; the LNG and
 * diesel tabs draw local QRCodeUtils codes and stop both timers. currentTab, cartId, balanceAmount
 * and the CHECK flags on the card objects are the state all these paths share.
 */
package com.dorravio.app.mine.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.bdt.com.camera.CaptureActivity;

import config.ApiUrls;

import app.net2.CryptoUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import guide.core.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.activity.CommonSelectCardActivity;
import com.dorravio.app.bdt_common.activity.NewDZConsumeDetailsActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CardTypeListVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.WJOrderBillVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.ImageUtil;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.QRCodeUtils;
import com.dorravio.app.bdt_common.utils.TabUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.google.zxing.WriterException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import app.constants.AppConfig;

import app.model.ConsumeRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.DialogJsonCallback;

import app.orderbill.OrderBillPresenter;
import app.orderbill.OrderBillView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import model.ApiResponse;

/**
 * ARouter can open this screen by the route path, and launch starts it with a plain Intent. The
 * activity is also the OrderBillCallback for its own presenter, so bill results and pay-code
 * results are delivered back into it.
 */
@Route(path = "/mine/NewCommonOilPayCodeActivity")
public class NewCommonOilPayCodeActivity extends BaseActivity implements OrderBillView.OrderBillCallback {

    public CommonToolbar commonToolbar;
    public TextView timeText;
    public TextView balanceText;
    public TextView selectCardText;
    public TextView titleView;
    public ImageView codeImage;
    public LinearLayout sysButton;
    public TabLayout tabLayout;
    public LinearLayout selectCardLayout;

    /**
     * 当前支付显示的Tab
     */
    public String currentTab = "";
    /**
     * 选卡页返回的卡列表
     */
    public List<KtCardCodeVo> selectedCards;
    /**
     * 当前余额
     */
    public String balanceAmount = "";
    /**
     * 已选卡ID，逗号分隔
     */
    public String cartId = "";

    /**
     * Tab titles in the order loadCardList adds them (GAS_CARD_NAME, FUEL_LNG, DIESEL_NAME, each
     * only when its card list is non-empty), so index i matches tab position i; onActivityResult
     * relies on this to find the tab to select.
     */
    public List<String> tabTitles;
    /**
     * Preferences helper set in initListeners; it supplies the customer ID and phone number sent
     * with each request.
     */
    public PreManagerCustom preManager;
    /**
     * Card lists from the last successful loadCardList; null until then, and the tab listener
     * returns early while it is null.
     */
    public CardTypeListVo cardTypeList;

    /**
     * Created in initListeners with this activity as its callback; requestPayCode and
     * requestBaseCode both go through it.
     */
    public OrderBillPresenter presenter;

    // 轮询支付二维码
    public CountDownTimer countdownTimer = new CountDownTimer(50 * 1000, 1000) {
        // Shows whole seconds left, truncated: 49,000 ms left shows 49, and 48,990 ms also shows
        // 48 because of integer division.
        @Override
        public void onTick(long millisUntilFinished) {
            timeText.setText((millisUntilFinished / 1000) + "秒后自动更新");
        }

        // When the 50 seconds run out a new pay code is requested, and requestPayCode restarts
        // this timer, so the gas-card code is renewed every 50 seconds until a cancel.
        @Override
        public void onFinish() {
            requestPayCode();
        }
    };
    // 轮询基础码
    public CountDownTimer refreshTimer = new CountDownTimer(10 * 24 * 60 * 60 * 1000, 5000) {
        // Runs every 5 seconds for a 10-day window (864,000,000 ms, which still fits in an int),
        // with the first tick as soon as start is called.
        @Override
        public void onTick(long l) {
            requestBaseCode();
        }

        // Nothing is scheduled when the 10-day window ends; polling simply stops.
        @Override
        public void onFinish() {
        }
    };

    /**
     * Plain Intent start from the calling activity, with no extras; all state is loaded afterwards
     * by loadCardList.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, NewCommonOilPayCodeActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Builds the presenter's query map with the endpoint under "url" plus the user's phone number,
     * and passes it to queryOrderBill.
     */
    private void requestBaseCode() {
        HashMap<String, String> baseMap = new HashMap<>();
        baseMap.put("url", ApiUrls.NET_BASE_CODE_URL);
        baseMap.put("username", preManager.gettelephoneNum());
        presenter.queryOrderBill(baseMap);
    }

    /**
     * Cancel-then-start resets the countdown to a full 50 seconds, so a manual request and the
     * timer's own onFinish never leave two overlapping windows.
     */
    private void requestPayCode() {
        countdownTimer.cancel();
        countdownTimer.start();

        // Sends the current cartId and balanceAmount as they stand; both are empty strings until a
        // gas-card selection has been made.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("url", ApiUrls.NET_PAY_CODE_URL);
        dataMap.put("username", PreManagerCustom.instance(this).gettelephoneNum());
        dataMap.put("cartId", cartId);
        dataMap.put("balance", balanceAmount);
        // Coordinates are added only when a location is known; otherwise the request goes out
        // without lat and lng keys.
        if (AppConfig.currentLocation != null) {
            dataMap.put("lat", AppConfig.currentLocation.latitude + "");
            dataMap.put("lng", AppConfig.currentLocation.longitude + "");
        }
        presenter.requestPubData(dataMap);
    }

    /**
     * 携带已选中的卡跳转付款码页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ConsumeRequest consumeRequest) {
        // Collects the checked cards as string maps (class, code, balance, ID) and opens
        // PaymentCodeActivity with them and the received ConsumeRequest; any exception, such as
        // cardTypeList still being null, is logged and nothing opens.
        try {
            ArrayList<HashMap<String, Object>> mSelectCardList = new ArrayList<HashMap<String, Object>>();
            // Cards returned by the picker are used only when there are some and the current tab
            // is not GAS_CARD_NAME.
            if (selectedCards != null && selectedCards.size() > 0 && !AppConfig.GAS_CARD_NAME.equals(currentTab)) {
                HashMap<String, Object> map;
                for (int i = 0; i < selectedCards.size(); i++) {
                    if (selectedCards.get(i).getCHECK()) {
                        map = new HashMap<String, Object>();
                        map.put("CARD_CLASS", selectedCards.get(i).getCARD_CLASS() + "");
                        map.put("CARD_CODE", selectedCards.get(i).getCARD_CODE());
                        map.put("CARD_BALANCE_AMOUNT", selectedCards.get(i).getCARD_BALANCE_AMOUNT() + "");
                        map.put("CARD_ID", selectedCards.get(i).getCARD_ID() + "");
                        mSelectCardList.add(map);
                    }
                }
            } else {
                HashMap<String, Object> map;
                // Otherwise the preloaded lists are used: oil cards on the DIESEL_NAME tab, LNG
                // cards on any other tab.
                if (currentTab.equals(AppConfig.DIESEL_NAME)) {
                    for (int i = 0; i < cardTypeList.getOil().size(); i++) {
                        if (cardTypeList.getOil().get(i).getCHECK()) {
                            map = new HashMap<String, Object>();
                            map.put("CARD_CLASS", cardTypeList.getOil().get(i).getCARD_CLASS() + "");
                            map.put("CARD_CODE", cardTypeList.getOil().get(i).getCARD_CODE());
                            map.put("CARD_BALANCE_AMOUNT", cardTypeList.getOil().get(i).getCARD_BALANCE_AMOUNT() + "");
                            map.put("CARD_ID", cardTypeList.getOil().get(i).getCARD_ID() + "");
                            mSelectCardList.add(map);
                        }
                    }
                } else {
                    for (int i = 0; i < cardTypeList.getLng().size(); i++) {
                        if (cardTypeList.getLng().get(i).getCHECK()) {
                            map = new HashMap<String, Object>();
                            map.put("CARD_CLASS", cardTypeList.getLng().get(i).getCARD_CLASS() + "");
                            map.put("CARD_CODE", cardTypeList.getLng().get(i).getCARD_CODE());
                            map.put("CARD_BALANCE_AMOUNT", cardTypeList.getLng().get(i).getCARD_BALANCE_AMOUNT() + "");
                            map.put("CARD_ID", cardTypeList.getLng().get(i).getCARD_ID() + "");
                            mSelectCardList.add(map);
                        }
                    }
                }
            }
            // An empty list is still passed when no card is checked.
            Intent intent = new Intent(this, PaymentCodeActivity.class);
            intent.putExtra("mSelectCardList", mSelectCardList);
            intent.putExtra("paymentCodeEvent", consumeRequest);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the consume-details page with the data of the returned order bill.
     */
    @Override
    public void showOrderBill(WJOrderBillVo wjOrderBillVo) {
        NewDZConsumeDetailsActivity.launch(this, wjOrderBillVo.getData());
    }

    @Override
    public void initWidgets() {
        try {
            // The picker is opened only when at least one tab exists; request code 10000 is
            // matched again in onActivityResult.
            selectCardText.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    if (tabTitles.size() > 0){
                        CommonSelectCardActivity.launchForResult(NewCommonOilPayCodeActivity.this, tabTitles, selectedCards, cardTypeList, currentTab, 10000);
                    }else{
                        ToastUtil.showToast(NewCommonOilPayCodeActivity.this, "暂无卡片可选择");
                    }
                }
            });

            sysButton.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    EventStatisticsUtil.onEvent(NewCommonOilPayCodeActivity.this, ApiUrls.SCAN_EVENT);
                    // Request code 1990 is one of the two codes onActivityResult accepts for scan
                    // results.
                    CaptureActivity.startCaptureWithAlter(NewCommonOilPayCodeActivity.this, 1990, "请扫描商户二维码或积分商城商品二维码");
                }
            });

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    EventStatisticsUtil.onEvent(NewCommonOilPayCodeActivity.this, ApiUrls.TAB_SWITCH_EVENT);
                    // A selection before the card list has loaded is ignored, because every branch
                    // below reads cardTypeList.
                    if (cardTypeList == null) {
                        return;
                    }
                    // One-shot flag set by onActivityResult just before it selects a tab itself;
                    // skipping keeps the cards and totals chosen in the picker instead of
                    // resetting them to the defaults below.
                    if (skipTabSelect) {
                        skipTabSelect = false;
                        return;
                    }

                    // The totals and the picker's selection are cleared first, and each branch
                    // then fills them in for the new tab.
                    balanceText.setText("0元");
                    selectCardText.setText("换卡（0张）");
                    if (selectedCards != null)
                        selectedCards.clear();
                    // The tab name is read from the custom view's title text, so it must match the
                    // AppConfig names that TabUtils puts there.
                    TextView textView = tab.getCustomView().findViewById(R.id.tab_item_title);
                    currentTab = textView.getText().toString();
                    // The LNG and diesel tabs show a locally generated code, so both timers stop
                    // and the countdown text is hidden.
                    if (currentTab.equals(AppConfig.FUEL_LNG)) {
                        countdownTimer.cancel();
                        refreshTimer.cancel();
                        timeText.setVisibility(View.INVISIBLE);
                        codeImage.setImageBitmap(QRCodeUtils.onCreateLNGCode(NewCommonOilPayCodeActivity.this));
                        for (int i = 0; i < cardTypeList.getLng().size(); i++) {
                            // Only the first card can be preselected, and only when its balance is
                            // above zero; for example a first balance of 0 leaves the display at 0
                            // and no card checked.
                            if (i == 0 && cardTypeList.getLng().get(i).getCARD_BALANCE_AMOUNT() > 0) {
                                cardTypeList.getLng().get(i).setCHECK(true);
                                balanceText.setText(BigDecimalUtil.getDoubleNumValue(cardTypeList.getLng().get(i).getCARD_BALANCE_AMOUNT() + "") + "元");
                                selectCardText.setText("换卡（1张）");
                            }
                        }
                    } else if (currentTab.equals(AppConfig.DIESEL_NAME)) {
                        // Same handling as the LNG branch, but using the oil list and the diesel
                        // code image.
                        countdownTimer.cancel();
                        refreshTimer.cancel();
                        timeText.setVisibility(View.INVISIBLE);
                        codeImage.setImageBitmap(QRCodeUtils.onCreateCYCode(NewCommonOilPayCodeActivity.this));
                        for (int i = 0; i < cardTypeList.getOil().size(); i++) {
                            if (i == 0 && cardTypeList.getOil().get(i).getCARD_BALANCE_AMOUNT() > 0) {
                                cardTypeList.getOil().get(i).setCHECK(true);
                                balanceText.setText(BigDecimalUtil.getDoubleNumValue(cardTypeList.getOil().get(i).getCARD_BALANCE_AMOUNT() + "") + "元");
                                selectCardText.setText("换卡（1张）");
                            }
                        }
                    } else if (currentTab.equals(AppConfig.GAS_CARD_NAME)) {
                        // Every gas card is checked, so cartId lists all of their IDs and the
                        // total comes from E_amount and E_count, not from summing cards.
                        for (int i = 0; i < cardTypeList.getE_card().size(); i++) {
                            cardTypeList.getE_card().get(i).setCHECK(true);
                        }
                        // cartId has to be set before requestPayCode, which sends it.
                        cartId = joinCheckedCardIds(cardTypeList.getE_card());
                        /**
                         * 加载加气卡支付码并刷新界面
                         */
                        requestPayCode();

                        // requestPayCode has already restarted the countdown; this restarts the
                        // 5-second base-code polling as well.
                        refreshTimer.cancel();
                        refreshTimer.start();
                        timeText.setVisibility(View.VISIBLE);
                        balanceAmount = cardTypeList.getE_amount();
                        balanceText.setText(BigDecimalUtil.getDoubleNumValue(cardTypeList.getE_amount()) + "元");
                        selectCardText.setText("换卡（" + cardTypeList.getE_count() + "张）");
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a four-page guide under the label "one". Each page's close button removes it, and its
     * back button goes one page back: page 2 to 0, page 3 to 1, page 4 to 2, while the first
     * page's back button also removes the guide.
     */
    public void showGuide() {
        try {
            NewbieGuide.with(this)//传入activity
                    .setLabel("one")//设置引导层标示区分多个引导层
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.guide_one_layout)
                            .setEverywhereCancelable(true)
                            .setBackgroundColor(getResources().getColor(R.color.transparent))
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller node) {
                                    view.findViewById(R.id.img_guide_go_back).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.remove();
                                        }
                                    });
                                    view.findViewById(R.id.img_guide_close).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.remove();
                                        }
                                    });
                                }
                            })
                    )
                    .addGuidePage(GuidePage.newInstance()
                            .addHighLight(selectCardLayout)
                            .setLayoutRes(R.layout.guide_tow_layout, R.id.isee)
                            .setEverywhereCancelable(true)
                            .setBackgroundColor(getResources().getColor(R.color.transparent))
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller node) {
                                    view.findViewById(R.id.img_guide_go_back).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.showPage(0);
                                        }
                                    });
                                    view.findViewById(R.id.img_guide_close).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.remove();
                                        }
                                    });
                                }
                            })
                    )
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.guide_three_layout, R.id.isee)
                            .setEverywhereCancelable(true)
                            .setBackgroundColor(getResources().getColor(R.color.transparent))
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller node) {
                                    view.findViewById(R.id.img_guide_go_back).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.showPage(1);
                                        }
                                    });
                                    view.findViewById(R.id.img_guide_close).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.remove();
                                        }
                                    });
                                }
                            })
                    )
                    .addGuidePage(GuidePage.newInstance()
                            .setLayoutRes(R.layout.guide_fuor_layout, R.id.isee)
                            .setEverywhereCancelable(true)
                            .setBackgroundColor(getResources().getColor(R.color.transparent))
                            .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                @Override
                                public void onLayoutInflated(View view, Controller node) {
                                    view.findViewById(R.id.img_guide_go_back).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.showPage(2);
                                        }
                                    });
                                    view.findViewById(R.id.img_guide_close).setOnClickListener(new OnSafetyClickListener() {
                                        @Override
                                        public void onSafetyClick(View v) {
                                            node.remove();
                                        }
                                    });
                                }
                            })
                    )
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @SuppressLint("ResourceAsColor")
                        @Override
                        public void onRemoved(Controller node) {
                        }

                        @Override
                        public void onShowed(Controller node) {
                        }
                    })
                    .alwaysShow(false)//是否每次都显示引导层
                    .show();//显示引导层
        } catch (Exception e) {
            e.printStackTrace();
            // If building or showing the guide throws, any partly shown guide for this activity is
            // removed.
            NewbieGuide.with(this).build().remove();
        }
    }

    /**
     * Shows the message from a failed order-bill request as a toast.
     */
    @Override
    public void showOrderBillError(String msg) {
        ToastUtil.showToast(NewCommonOilPayCodeActivity.this, msg);
    }

    /**
     * 获取用户卡列表
     */
    public void loadCardList() {
        // Fetches the card lists for the stored customer ID and phone number, rebuilds the tabs
        // from them, and applies the same defaults as the tab listener to the first tab.
        try {
            PostRequest postRequest = (PostRequest) ((PostRequest) OkGo.post("https://api.example/app/getQrCodeCardList")
                    .params("customId", preManager.getCustomID(), new boolean[0]))
                    .params("customMobile", preManager.gettelephoneNum(), new boolean[0]);
            // The callback is built with this activity and statusView, and super.onSuccess is
            // called before the local handling.
            postRequest.execute(new DialogJsonCallback<ApiResponse<CardTypeListVo>>(this, false, statusView) {
                @Override
                public void onSuccess(Response<ApiResponse<CardTypeListVo>> response, String errorMsg) {
                    super.onSuccess(response, errorMsg);
                    // The previous list is replaced and the tabs and titles are cleared together,
                    // so tabTitles and the tab positions stay in step.
                    cardTypeList = response.body().data;
                    tabLayout.removeAllTabs();
                    tabTitles.clear();
                    // When data is null, the tabs are left empty and no title text is set.
                    if (cardTypeList != null) {
                        if (cardTypeList.getE_card() != null && cardTypeList.getE_card().size() > 0) {
                            tabTitles.add(AppConfig.GAS_CARD_NAME);
                        }
                        if (cardTypeList.getLng() != null && cardTypeList.getLng().size() > 0) {
                            tabTitles.add(AppConfig.FUEL_LNG);
                        }
                        if (cardTypeList.getOil() != null && cardTypeList.getOil().size() > 0) {
                            tabTitles.add(AppConfig.DIESEL_NAME);
                        }

                        if (tabTitles.size() > 0) {
                            for (int i = 0; i < tabTitles.size(); i++) {
                                // TabLayout selects the first tab added to an empty layout, and
                                // cardTypeList is already set at this point, so the tab listener
                                // also runs for the first title here.
                                tabLayout.addTab(tabLayout.newTab().setCustomView(TabUtils.getTabView(NewCommonOilPayCodeActivity.this, tabTitles.get(i))));
                            }

                            // Only the first title gets its set-up; the three checks below are
                            // exclusive because tabTitles.get(0) holds just one name.
                            String currentTitle = tabTitles.get(0);
                            if (currentTitle.equals(AppConfig.GAS_CARD_NAME)) {
                                balanceAmount = cardTypeList.getE_amount();

                                balanceText.setText(BigDecimalUtil.getDoubleNumValue(cardTypeList.getE_amount()) + "元");
                                selectCardText.setText("换卡（" + cardTypeList.getE_count() + "张）");
                                // All gas cards are checked so that cartId, built next, covers
                                // every one of them before requestPayCode sends it.
                                for (int i = 0; i < cardTypeList.getE_card().size(); i++) {
                                    cardTypeList.getE_card().get(i).setCHECK(true);
                                }
                                cartId = joinCheckedCardIds(cardTypeList.getE_card());
                                /**
                                 * 默认加载加气卡并刷新界面
                                 */
                                requestPayCode();

                                // Both timers are restarted here, so the first code shows at once
                                // and the polling starts immediately.
                                currentTab = AppConfig.GAS_CARD_NAME;
                                countdownTimer.cancel();
                                refreshTimer.cancel();
                                countdownTimer.start();
                                refreshTimer.start();
                                // The first LNG and oil cards are also preselected when funded, so
                                // those tabs already have a checked card when the picker is
                                // opened.
                                for (int i = 0; cardTypeList.getLng() != null && i < cardTypeList.getLng().size(); i++) {
                                    if (i == 0 && cardTypeList.getLng().get(i).getCARD_BALANCE_AMOUNT() > 0) {
                                        cardTypeList.getLng().get(i).setCHECK(true);
                                    }
                                }
                                for (int i = 0; cardTypeList.getOil() != null && i < cardTypeList.getOil().size(); i++) {
                                    if (i == 0 && cardTypeList.getOil().get(i).getCARD_BALANCE_AMOUNT() > 0) {
                                        cardTypeList.getOil().get(i).setCHECK(true);
                                    }
                                }
                            }

                            // Only when there is no gas-card tab; this shows the local LNG code
                            // and the first card's balance.
                            if (tabTitles.get(0).equals(AppConfig.FUEL_LNG)) {
                                currentTab = AppConfig.FUEL_LNG;
                                timeText.setVisibility(View.INVISIBLE);
                                codeImage.setImageBitmap(QRCodeUtils.onCreateLNGCode(NewCommonOilPayCodeActivity.this));
                                for (int i = 0; i < cardTypeList.getLng().size(); i++) {
                                    if (i == 0 && cardTypeList.getLng().get(i).getCARD_BALANCE_AMOUNT() > 0) {
                                        cardTypeList.getLng().get(i).setCHECK(true);
                                        balanceText.setText(BigDecimalUtil.getDoubleNumValue(cardTypeList.getLng().get(i).getCARD_BALANCE_AMOUNT() + "") + "元");
                                        selectCardText.setText("换卡（1张）");
                                    }
                                }
                                for (int i = 0; cardTypeList.getOil() != null && i < cardTypeList.getOil().size(); i++) {
                                    if (i == 0 && cardTypeList.getOil().get(i).getCARD_BALANCE_AMOUNT() > 0) {
                                        cardTypeList.getOil().get(i).setCHECK(true);
                                    }
                                }
                            }

                            // Reached only when diesel is the sole category.
                            if (tabTitles.get(0).equals(AppConfig.DIESEL_NAME)) {
                                currentTab = AppConfig.DIESEL_NAME;
                                timeText.setVisibility(View.INVISIBLE);
                                codeImage.setImageBitmap(QRCodeUtils.onCreateCYCode(NewCommonOilPayCodeActivity.this));
                                for (int i = 0; i < cardTypeList.getOil().size(); i++) {
                                    if (i == 0 && cardTypeList.getOil().get(i).getCARD_BALANCE_AMOUNT() > 0) {
                                        cardTypeList.getOil().get(i).setCHECK(true);
                                        balanceText.setText(BigDecimalUtil.getDoubleNumValue(cardTypeList.getOil().get(i).getCARD_BALANCE_AMOUNT() + "") + "元");
                                        selectCardText.setText("换卡（1张）");
                                    }
                                }
                            }
                        } else {
                            // No category has any cards, so there is nothing to pay with.
                            titleView.setText("暂无消费品类可选择");
                            timeText.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拼接已选中卡的卡id
     * cardIds 卡ID，逗号分隔
     */
    public String joinCheckedCardIds(List<KtCardCodeVo> list) {

        // Appends each checked card's ID with a trailing comma, then trims the last one; for
        // example checked IDs 11 and 27 give "11,27," and then "11,27". If nothing is checked the
        // result is ""; a null list throws inside the try and also yields "".
        String cardIds = "";
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getCHECK()) {
                    cardIds += list.get(i).getCARD_ID() + ",";
                }
            }

            // The length guard keeps substring from running on an empty string, where length - 1
            // would be -1.
            if (cardIds.length() > 0) {
                cardIds = cardIds.substring(0, cardIds.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardIds;
    }

    /**
     * Clears the code image so the user cannot scan a stale code after an error.
     */
    @Override
    public void showDataError(String errorMsg) {
        ToastUtil.showToast(NewCommonOilPayCodeActivity.this, errorMsg);
        codeImage.setImageBitmap(null);
    }

    /**
     * Draws the value under "pay_code" as a QR bitmap, or clears the image when it is missing or
     * empty; a null map changes nothing.
     */
    @Override
    public void showDataMap(HashMap<String, String> result) {
        if (result != null) {
            try {
                if (!TextUtils.isEmpty(result.get("pay_code"))) {
                    codeImage.setImageBitmap(ImageUtil.qr_code(result.get("pay_code")));
                } else {
                    codeImage.setImageBitmap(null);
                }
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_common_oil_pay_code_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // 10000 is the card picker's request code; "flag" names the category the user picked
            // cards in.
            if (requestCode == 10000 && resultCode == RESULT_OK) {
                // The picker's list replaces selectedCards, and its CHECK flags are the source for
                // the totals below.
                selectedCards = (List<KtCardCodeVo>) data.getSerializableExtra("SELECT_CARD");
                String flag = data.getStringExtra("flag");
                // For gas cards the new selection is turned into cartId and a new code is fetched
                // at once.
                if (flag.equals(AppConfig.GAS_CARD_NAME)) {
                    /**
                     * 拼接选择的加气卡id
                     */
                    cartId = joinCheckedCardIds(selectedCards);
                    /**
                     * 刷新加气卡界面
                     */
                    requestPayCode();

                    refreshTimer.cancel();
                    refreshTimer.start();
                    timeText.setVisibility(View.VISIBLE);

                    EventStatisticsUtil.onEvent(this, ApiUrls.CARD_SELECT_EVENT);
                } else if (flag.equals(AppConfig.DIESEL_NAME)) {
                    countdownTimer.cancel();
                    refreshTimer.cancel();
                    timeText.setVisibility(View.INVISIBLE);
                    codeImage.setImageBitmap(QRCodeUtils.onCreateCYCode(this));
                } else {
                    countdownTimer.cancel();
                    refreshTimer.cancel();
                    timeText.setVisibility(View.INVISIBLE);
                    codeImage.setImageBitmap(QRCodeUtils.onCreateLNGCode(this));

                    EventStatisticsUtil.onEvent(this, ApiUrls.LNG_SELECT_EVENT);
                }

                /**
                 * 切换显示余额和卡张数
                 */
                if (selectedCards != null) {
                    // Totals are summed from the checked cards; for example balances of 100.5 and
                    // 50 give "换卡（2张）" and 150.5.
                    int count = 0;
                    double amount = 0;
                    for (int i = 0; i < selectedCards.size(); i++) {
                        if (selectedCards.get(i).getCHECK()) {
                            amount += selectedCards.get(i).getCARD_BALANCE_AMOUNT();
                            count++;
                        }
                    }
                    selectCardText.setText("换卡（" + count + "张）");
                    balanceText.setText(BigDecimalUtil.getNumber_1(amount + "") + "元");

                    // Kept as a raw string; the next pay-code request, for example from the
                    // countdown's onFinish, sends this sum.
                    balanceAmount = amount + "";

                    /**
                     * 切换tab显示
                     */
                    for (int i = 0; i < tabTitles.size(); i++) {
                        // Finds the tab whose title equals flag; a flag with no matching title
                        // leaves the tab and currentTab as they are.
                        if (flag.equals(tabTitles.get(i))) {
                            if (!flag.equals(currentTab)) {
                                // skipTabSelect must be set before select(), because select() runs
                                // the listener at once and would otherwise clear the cards just
                                // chosen.
                                skipTabSelect = true;
                                tabLayout.getTabAt(i).select();
                            }
                            currentTab = flag;
                        }
                    }
                }
            } else if ((requestCode == 1990 || requestCode == 1991) && resultCode == RESULT_OK) {
                // Scan results are acted on only when the string contains "$" and starts with it;
                // the rest after the first character is decrypted and handed to the cashier route
                // as "code".
                String uuid = data.getStringExtra("uuid");
                if (!TextUtils.isEmpty(uuid)) {
                    // A string without "$" does nothing, and a "$" that is not the first character
                    // gets the toast below.
                    if (uuid.contains("$")) {
                        if (uuid.substring(0, 1).equals("$")) {
                            uuid = uuid.toString().substring(1, uuid.length());
                            String code = CryptoUtil.decrypt(uuid);

                            ARouter.getInstance().build("/main/CashierActivity").withString("code", code).navigation();
                        } else {
                            ToastUtil.showToast(NewCommonOilPayCodeActivity.this, "请扫描油气站二维码");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only between onActivityResult setting it and the next run of the tab listener, which
     * resets it to false.
     */
    public boolean skipTabSelect = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both timers are cancelled so their callbacks stop calling requestPayCode and
        // requestBaseCode after the activity is gone.
        countdownTimer.cancel();
        refreshTimer.cancel();
        // Matches the register call in initListeners.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        try {
            // Registration has to happen here so the two Event subscribers receive posts while the
            // screen is alive.
            EventBus.getDefault().register(this);
            preManager = PreManagerCustom.instance(this);
            presenter = new OrderBillPresenter(this, this);
            // tabTitles and presenter are created before loadCardList runs, because its success
            // callback clears tabTitles and the timers use presenter.
            tabTitles = new ArrayList<String>();
            tabLayout = (TabLayout) findView(R.id.tab_layout);
            showGuide();
            loadCardList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Caches the views used by the tab listener, the timers and the result handlers.
        timeText = (TextView) findView(R.id.tvTime);
        codeImage = (ImageView) findView(R.id.imgCode);
        balanceText = (TextView) findView(R.id.tvBalance);
        selectCardText = (TextView) findView(R.id.tv_select_card);
        sysButton = (LinearLayout) findView(R.id.ll_sys);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        titleView = (TextView) findView(R.id.tv_title);
        selectCardLayout = (LinearLayout) findView(R.id.ll_select_card);
    }

    /**
     * 收到消费详情页的通知后重新加载卡列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String result) {
        // Only the "NewDZConsumeDetailsActivity" message has any effect: the countdown stops and
        // the card list is loaded again, which recreates the tabs and applies the first tab's
        // defaults; refreshTimer keeps running.
        if (result.equals("NewDZConsumeDetailsActivity")) {
            countdownTimer.cancel();

            loadCardList();
        }
    }
}

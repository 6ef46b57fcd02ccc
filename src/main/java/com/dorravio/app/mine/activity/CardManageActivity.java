/*
 * Drives a screen that lists the signed-in customer's cards, filters them by number, and lets the
 * user add a card by scanning its QR code, unbind one selected card, or move one selected card's
 * balance onto the customer's phone card (class 100). Server data lands in cardList and is
 * mirrored into filteredList, the list handed to the adapter, and selection lives in each card's
 * IS_CHECK flag ("1" or "0"). The merging and scanForRecharge flags decide how shared callbacks
 * such as onCardsLoaded and the password dialog behave, so each flow sets them before opening its
 * dialogs. Successful binds, unbinds and merges post "card" on EventBus and reload the list, and
 * three EventBus subscribers trigger the same full reload through initListeners.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.CardListAdapter3;
import app.bdt.com.camera.CaptureActivity;
import app.card.CardBindPresenter;
import app.card.RequestPresenter;
import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;
import app.model.Caption;
import app.model.Note;
import app.pay.PayOrder;
import app.ui.contract.DetailView;
import app.ui.contract.ExchangeView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PopEnterPassword2;
import com.dorravio.app.mine.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import model.ApiResponse;
import model.ApiResult;
import presenter.CardContract;
import recharge.PasswordPresenter;
import presenter.CardPresenter;
import recharge.RequestParams;
import network.DialogJsonCallback;
import android.support.annotation.NonNull;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes itself to each presenter it creates and implements their callback interfaces, so lookup,
 * password, bind, order and hunt-box results all come back to this one instance and share its
 * fields.
 */
@Route(path = "/mine/CardManageActivity")
public class CardManageActivity extends BaseActivity implements ExchangeView.ExchangeViewCallback, View.OnClickListener, DetailView.DetailCallback, CardContract.CardView, RequestParams.ParamsCallback, HuntBoxFetcher.Callback2 {


    /**
     * Found in initData; its search field drives filterCards and its second right image opens the
     * scanner.
     */
    public CommonToolbar commonToolbar;
    /**
     * Checks the password in unbind mode through verifyPassword and binds a card through bindCard
     * after onPasswordVerified.
     */
    public CardBindPresenter cardOperator;
    public Button mergeButton, unbindButton;
    public TextView tvCardNum;
    /**
     * Submits the merge PayOrder; each order callback below hides the loading state and reloads
     * the list, and the presenter is destroyed in onDestroy.
     */
    public RequestPresenter mergeService;

    // loadCount counts card query responses while merging; the list reloads after the second one.
    public boolean merging;
    /**
     * Reset to 0 in onClick before each merge attempt; showCardNotFound also increments it while
     * merging, so a failed lookup counts toward the two responses.
     */
    public int loadCount = 0;

    /**
     * Supplies the current customer id, group id and alias used by the card request and the merge
     * order.
     */
    public PreManagerCustom preManager;
    public RecyclerView recyclerView;
    public CardListAdapter3 cardAdapter;
    public ImageView addCardImage, huntBoxImage;

    // Full card list fetched from the server
    public List<KtCardCodeVo> cardList;
    // Filtered view of cardList (used for search)
    public List<KtCardCodeVo> filteredList;
    // The single card selected when initiating a merge
    public List<KtCardCodeVo> mergeList;

    /**
     * Used in onActivityResult to look up the card code read by the scanner.
     */
    public CardPresenter rechargePresenter;
    public PasswordPresenter passwordPresenter;
    /**
     * Set together with pendingCode in onCardsLoaded when the scanned card belongs to another
     * customer.
     */
    public String pendingCardId;
    // Distinguishes scan-recharge mode (true) from unbind mode (false);
    // controls which callback fires after password is entered.
    public boolean scanForRecharge = true;
    /**
     * Sent as cardCode by the password dialog in recharge mode, so it must be set by a scan before
     * that dialog confirms.
     */
    public String pendingCode;
    /**
     * Recreated on every initListeners call and asked again to fetch whenever a HuntBoxVo event
     * arrives.
     */
    public HuntBoxFetcherImpl cardListPresenter;
    /**
     * Null until onHuntBoxLoaded runs; while it stays null the hunt-box image click does nothing.
     */
    public HuntBoxVo.HuntBoxSonVo kpHuntBox;

    /**
     * 展示提示窗
     *
     * @param cardNo 提示内容
     * @param cid    卡id
     */
    private void showConfirmDialog(String cardNo, String cid) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 0);
        builder.setCancelable(false);
        builder.setMessage(cardNo);
        builder.setStyle(4);
        // Confirming goes straight to the card-password dialog for the same card id; which request
        // that dialog sends depends on scanForRecharge at that moment, so bind and unbind both
        // reuse this dialog.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPasswordDialog("请输入卡片密码", cid, CardManageActivity.this);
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

    /**
     * Checks the single card in mergeList against the customer's phone card and asks for
     * confirmation; every early exit and the cancel button clear merging so later list loads are
     * not treated as part of a merge.
     */
    private void startMerge() {
        String bdtId = "";
        String bdtCode = "";
        try {
            //1.判断手机号卡是否为空
            for (int i = 0; i < cardList.size(); i++) {
                // If several class-100 cards exist the last one in cardList wins; with none, bdtId
                // and bdtCode stay empty and the else branch shows the contact-support toast.
                if (cardList.get(i).getCARD_CLASS() == 100) {
                    bdtId = cardList.get(i).getCARD_ID() + "";
                    bdtCode = cardList.get(i).getCARD_CODE();
                }
            }

            if (!TextUtils.isEmpty(bdtId) && !TextUtils.isEmpty(bdtCode)) { //可以合并
                //这两类卡不能合并
                if (mergeList.get(0).getCARD_CLASS() == 14 || mergeList.get(0).getCARD_CLASS() == 5) {
                    merging = false;
                    ToastUtil.showToast(this, "该卡片不能合并");
                    return;
                }
                //卡内余额为0不能合并
                if (mergeList.get(0).getCARD_BALANCE_AMOUNT() <= 0) {
                    merging = false;
                    ToastUtil.showToast(this, "卡片余额为0不能合并");
                    return;
                }
                CustomDialog.Builder builder = new CustomDialog.Builder(this, 10);
                final String mergeCardCode = mergeList.get(0).getCARD_CODE();
                // The out card's stored password is captured here and later compared on the device
                // against what the user types.
                final String mergePwd = mergeList.get(0).getCARD_PASSWORD();
                final String mergeCarID = "" + mergeList.get(0).getCARD_ID();
                // Shows only the last four characters of each code, e.g. code 6200001234 gives
                // 1234; a code shorter than four characters throws and the catch below clears
                // merging.
                builder.setMessage("确定将尾号" + mergeCardCode.substring(mergeCardCode.length() - 4, mergeCardCode.length()) + "卡里余额转到尾号" + bdtCode.substring(bdtCode.length() - 4, bdtCode.length()) + "卡里吗？");
                final String finalBdtId = bdtId;
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showTransferPasswordDialog(mergePwd, mergeCardCode, finalBdtId, mergeCarID);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        merging = false;
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } else {
                merging = false;
                ToastUtil.showToast(this, "未查询到手机卡信息 请联系客服人员");
            }

        } catch (Exception e) {
            merging = false;
            e.printStackTrace();
        }

    }


    /**
     * 提交合并
     *
     * @param inCardId  转入会员卡ID
     * @param outCardId 转出会员卡ID
     */
    private void submitMerge(String inCardId, String outCardId) {
        // Builds a transfer from the selected card (payCard) into the phone card (incomeCard),
        // with fixed consume, terminal and pay type codes.
        PayOrder mPayOrder = new PayOrder();
        mPayOrder.setConsumeType(5);
        mPayOrder.setTerminal(4);
        mPayOrder.setDesc("Android 合并");
        mPayOrder.setIncomeCard(inCardId);
        // Integer.valueOf throws NumberFormatException if the stored group or customer id is not
        // numeric, and nothing in this method catches it.
        mPayOrder.setOperatorGroupID(Integer.valueOf(preManager.getGroupID()));
        mPayOrder.setOperatorID(Integer.valueOf(preManager.getCustomID()));
        mPayOrder.setOperator(preManager.getCustomAliasName());
        mPayOrder.setPayCard(outCardId);
        // This second setDesc replaces the description set above.
        mPayOrder.setDesc("android 合并");
        mPayOrder.setPayType(11);
        mPayOrder.setPars(new HashMap<>());
        // showLoading calls hideLoading(true), so true turns the loading state on until an order
        // callback calls hideLoading(false).
        hideLoading(true);
        mergeService.submitOrder(mPayOrder);
    }

    /**
     * Static pass-through to submitMerge for code holding an activity reference.
     */
    public static void doSubmitMerge(CardManageActivity cardManageActivity, String inCardId, String outCardId) {
        cardManageActivity.submitMerge(inCardId, outCardId);
    }

    /**
     * Handles a card lookup result in two modes: while merging it appends results and reloads
     * after the second response; otherwise it treats the first card as a freshly scanned card and
     * decides whether it can be bound. An empty list throws at get(0) and the empty catch drops it
     * silently.
     */
    @Override
    public void onCardsLoaded(@NonNull ArrayList<KtCardCodeVo> cardVoList) {
        try {
            if (merging) {
                // Only the first response of a merge round clears the lists, so the second
                // response is appended to the first.
                if (loadCount == 0) {
                    //如果是第一次刷新 清数据
                    cardList.clear();
                    filteredList.clear();
                    cardAdapter.notifyDataSetChanged();
                }
                loadCount++;
                for (int i = 0; i < cardVoList.size(); i++) {
                    // Cards arriving during a merge are shown as checked.
                    cardVoList.get(i).setIS_CHECK("1");
                }
                cardList.addAll(cardVoList);
                filteredList.addAll(cardVoList);
                cardAdapter.notifyDataSetChanged();


                // At loadCount 2 the merge view is replaced by a full server reload, whose
                // refreshCardList then ends the merge.
                if (loadCount == 2) {
                    //当调用两次成功 刷新会员卡列表
                    reloadCards();
                }
            } else {
                // Statuses rejected in order: 0 not activated, 2 reported lost, 3 locked, 4
                // reissued, -1 not in stock, -2 still being made; any other status passes.
                if (cardVoList.get(0).getCARD_STATUS() == 0) {
                    ToastUtil.showToast(this, "该卡未激活,无法绑定!请先充值后绑定");
                    return;
                }
                if (cardVoList.get(0).getCARD_STATUS() == 2) {
                    ToastUtil.showToast(this, "该卡已挂失,无法绑定");
                    return;
                }
                if (cardVoList.get(0).getCARD_STATUS() == 3) {
                    ToastUtil.showToast(this, "该卡已锁定,无法绑定!");
                    return;

                }
                if (cardVoList.get(0).getCARD_STATUS() == 4) {
                    ToastUtil.showToast(this, "该卡已补办,无法绑定!");
                    return;
                }
                //未入库
                if (cardVoList.get(0).getCARD_STATUS() == -1) {
                    ToastUtil.showToast(this, "该卡没有入库,无法绑定!");
                    return;
                }
                if (cardVoList.get(0).getCARD_STATUS() == -2) {
                    ToastUtil.showToast(this, "该卡正在制卡,没有写卡和入库,无法绑定!");
                    return;
                }
                // Phone cards, classes 100 and 101, can never be bound from here.
                if (cardVoList.get(0).getCARD_CLASS() == 100 || cardVoList.get(0).getCARD_CLASS() == 101) {
                    ToastUtil.showToast(this, "您不能绑定手机号卡!");
                    return;
                }
                // A scanned card already owned by the current customer is shown alone and
                // unchecked instead of prompting to bind; a null CUSTOM_ID throws and is swallowed
                // by the catch.
                if (cardVoList.get(0).getCUSTOM_ID().equals(PreManagerCustom.instance(this).getCustomID())) {
                    cardList.clear();
                    filteredList.clear();
                    cardList.addAll(cardVoList);
                    filteredList.addAll(cardList);
                    for (int i = 0; i < cardList.size(); i++) {
                        cardList.get(i).setIS_CHECK("0");
                    }
                    cardAdapter.notifyDataSetChanged();
                } else {
                    //展示提示窗
                    pendingCode = cardVoList.get(0).getCARD_CODE();
                    // The pending code and id are kept for the confirm and password dialogs that
                    // follow.
                    pendingCardId = cardVoList.get(0).getCARD_ID() + "";
                    showConfirmDialog("是否绑定" + pendingCode + "?", pendingCardId);
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onBindChanged(int type) {
        //解绑成功重新刷新列表
        ToastUtil.showToast(this, "解绑成功");
        // Other subscribers receive the "card" string; this activity's own Event(String) ignores
        // it.
        EventBus.getDefault().post("card");
        reloadCards();

    }


    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onNotData(String desc, int statusCode) {
        // After the base handling, no-data responses go to onLoadFailed so a merge in progress is
        // cancelled.
        super.onNotData(desc, statusCode);
        onLoadFailed();
    }

    /**
     * A network failure leaves the merge outcome unknown, so the list is reloaded, "card" is
     * posted and the toast asks the user to check the balance.
     */
    @Override
    public void showOrderError(String msg) {
        hideLoading(false);
        initListeners();
        EventBus.getDefault().post("card");
        ToastUtil.showToast(this, "网络错误，合并异常，请查看余额");
    }

    /**
     * Reloads cards and the hunt box only when the Note value is "1"; a null value throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Note note) {
        if (note.getValue().equals("1")) {
            initListeners();
        }
    }

    /**
     * Ends a merge attempt that returned no data: hides loading, reloads the list and shows the
     * server's desc.
     */
    @Override
    public void onOrderNoData(ApiResult<Object> apiResult) {
        hideLoading(false);
        initListeners();
        ToastUtil.showToast(this, apiResult.desc);
    }


    /**
     * Wires the click handlers; both scan entry points switch to recharge mode and launch the
     * scanner with request code 201, which onActivityResult checks.
     */
    @Override
    public void initWidgets() {
        huntBoxImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (kpHuntBox != null) {
                    // Only an isOpen of exactly "false" opens the dialog; any other value,
                    // including "true", shows the already-opened toast.
                    if (kpHuntBox.getIsOpen().equals("false")) {
                        WXBindingUtils.openHuntBoxDialog("KP", CardManageActivity.this, getCurrentUser());
                    } else {
                        ToastUtil.showToast(CardManageActivity.this, "该宝箱已经开启过了");
                    }

                }
            }
        });
        unbindButton.setOnClickListener(this);
        mergeButton.setOnClickListener(this);
        commonToolbar.getImgRightTow().setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View view) {
                //扫码充值
                scanForRecharge = true;
                Intent intent = new Intent(CardManageActivity.this, CaptureActivity.class);
                intent.putExtra("alter", "请扫描卡片的二维码");
                startActivityForResult(intent, 201);
            }
        });

        cardAdapter.setOnItemClickListener(new CardListAdapter3.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {

                // Class 160 cards use a separate details screen, and those with CARD_ID "0" are
                // stopped with a toast before it opens.
                if (filteredList.get(position).getCARD_CLASS() == 160) {
                    //卡ID为0的卡未经过分油气处理
                    if (!TextUtils.isEmpty(filteredList.get(position).getCARD_ID())) {
                        if (filteredList.get(position).getCARD_ID().equals("0")) {
                            ToastUtil.showToast(CardManageActivity.this, "此卡未进行分油气处理，不可查看详情");
                            return;
                        }
                    }
                    Intent intent = new Intent(CardManageActivity.this, NewCardDerailsNewActivity.class);
                    intent.putExtra("CARD_INFO", filteredList.get(position));
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CardManageActivity.this, CardDerailsNewActivity.class);
                    intent.putExtra("CARD_INFO", filteredList.get(position));
                    startActivity(intent);
                }


            }
        });

        // Makes selection single-choice over filteredList: the tapped position becomes "1" and
        // every other visible card "0". Cards hidden by the search keep their flags, but onClick
        // only counts filteredList.
        cardAdapter.setOnItemCheckListener(new CardListAdapter3.OnItemCheckListener() {
            @Override
            public void onItemCheck(View view, boolean isChecked, int postion) {

                //更新 选中状态
                for (int i = 0; i < filteredList.size(); i++) {
                    if (i == postion) {
                        filteredList.get(i).setIS_CHECK("1");
                    } else {
                        filteredList.get(i).setIS_CHECK("0");
                    }
                }
                getCardAdapter(CardManageActivity.this).notifyDataSetChanged();

            }
        });

        addCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs an analytics event before opening the scanner, the only difference from the
                // toolbar scan button.
                EventStatisticsUtil.onEvent(CardManageActivity.this, ApiUrls.ADD_CARD_EVENT);
                //扫码充值
                scanForRecharge = true;
                Intent intent = new Intent(CardManageActivity.this, CaptureActivity.class);
                intent.putExtra("alter", "请扫描卡片的二维码");
                startActivityForResult(intent, 201);
            }
        });


    }

    /**
     * Reports a successful card bind, posts "card" and refetches the list.
     */
    @Override
    public void showLoadingSuccess(String msg) {
        ToastUtil.showToast(this, "绑定卡片成功");
        //绑定成功重新刷新列表
        EventBus.getDefault().post("card");
        reloadCards();


    }

    /**
     * Shows the hunt-box icon only when a KP entry with a non-empty position exists; the open or
     * closed image is set only when the position is exactly "KP", otherwise the image is left as
     * it was.
     */
    @Override
    public void onHuntBoxLoaded(HuntBoxVo huntBox) {
        //显示宝箱入口
        kpHuntBox = huntBox.getKP();
        if (kpHuntBox != null && !TextUtils.isEmpty(kpHuntBox.getPosition())) {
            huntBoxImage.setVisibility(View.VISIBLE);
            if (kpHuntBox.getPosition().equals("KP")) {
                if (kpHuntBox.getIsOpen().equals("true")) {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_is_open_icon);
                } else {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_icon);
                }
            }
        }

    }

    /**
     * Reloads only when the Caption text is "0".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption caption) {
        if (caption.getText().equals("0")) {
            initListeners();
        }
    }

    /**
     * Reloads only for the key "NewDZConsumeDetailsActivity"; the "card" strings this activity
     * posts also arrive here and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String key) {
        if (key.equals("NewDZConsumeDetailsActivity")) {
            initListeners();
        }

    }

    /**
     * Relies on initListeners having created cardListPresenter; before that it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo huntBox) {
        cardListPresenter.fetchHuntBox();
    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void showItems(List<HashMap<String, String>> items) {

    }

    /**
     * Shows the error layout; during a merge it only ends the merge and hides loading, leaving the
     * list, otherwise it empties cardList.
     */
    public void onLoadFailed() {
        statusView.showErrorLayout();
        if (merging) {
            merging = false;
            hideLoading(false);
        } else {
            cardList.clear();
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the shown cards with a fresh server list, clearing the search box and scrolling to
     * the top.
     */
    public void refreshCardList(List<KtCardCodeVo> list) {
        filteredList.clear();
        // setText fires the TextWatcher added in initData, so filterCards runs here with an empty
        // query and refills filteredList from the current cardList.
        commonToolbar.getEdSearch().setText("");
        recyclerView.scrollToPosition(0);
        statusView.showSuccessLayout();

        // An empty server list returns here, so the cards already in cardList stay on screen.
        if (list.size() <= 0) {
            return;
        }
        // After a merge the card that was merged out is dropped from the new list by matching
        // CARD_ID, all cards are unchecked, and merging ends here.
        if (merging) {
            for (int i = 0; i < mergeList.size(); i++) {
                String merID = mergeList.get(i).getCARD_ID();
                for (int j = 0; j < list.size(); j++) {
                    String carId = list.get(j).getCARD_ID();
                    if (carId.equals(merID)) {
                        list.remove(j);
                    }
                }
            }
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIS_CHECK("0");
            }
            cardList.clear();
            cardList.addAll(list);
            filteredList.addAll(cardList);
            cardAdapter.notifyDataSetChanged();
            merging = false;
        } else {

            // Outside a merge every card starts unchecked, then any card whose CARD_ID was already
            // in cardList takes its old IS_CHECK, so a selection survives a reload; e.g. card 42
            // checked before stays "1" after.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setIS_CHECK("0");
            }
            for (int i = 0; i < cardList.size(); i++) {
                String cardId = cardList.get(i).getCARD_ID();
                for (int j = 0; j < list.size(); j++) {
                    String loadedCardId = list.get(j).getCARD_ID();
                    if (cardId.equals(loadedCardId)) {
                        list.get(j).setIS_CHECK(cardList.get(i).getIS_CHECK());
                    }
                }
            }
            cardList.clear();
            filteredList.clear();
            cardList.addAll(list);
            filteredList.addAll(cardList);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestFail(String msg) {
        // Failures reported here share the same handling as onNotData.
        onLoadFailed();
    }

    /**
     * Continues after the password check by binding the card by its "pk", passing 1 when the first
     * item's CUSTOM_ID is "0" and 0 otherwise; an empty items list throws.
     */
    @Override
    public void onPasswordVerified(List<HashMap<String, String>> items) {
        if (items.get(0).get("CUSTOM_ID").equals("0")) {
            cardOperator.bindCard(items.get(0).get("pk"), 1);
        } else {
            cardOperator.bindCard(items.get(0).get("pk"), 0);
        }
    }

    /**
     * Rebuilds filteredList from cardList: an empty query shows all cards; otherwise class 160
     * cards match on CARD_ID and the rest on CARD_CODE by substring, e.g. query "1234" keeps code
     * "6200001234". Every card it shows is unchecked, and exceptions are only logged.
     */
    public void filterCards(String query) {
        try {
            filteredList.clear();

            if (TextUtils.isEmpty(query)) {
                for (int i = 0; i < cardList.size(); i++) {
                    cardList.get(i).setIS_CHECK("0");
                    filteredList.add(cardList.get(i));
                }
                cardAdapter.notifyDataSetChanged();
            } else {
                if (cardList != null && cardList.size() > 0) {
                    for (int i = 0; i < cardList.size(); i++) {
                        if (cardList.get(i).getCARD_CLASS() == 160) {
                            if (cardList.get(i).getCARD_ID().contains(query)) {
                                cardList.get(i).setIS_CHECK("0");
                                filteredList.add(cardList.get(i));
                            }
                        } else {
                            if (cardList.get(i).getCARD_CODE().contains(query)) {
                                cardList.get(i).setIS_CHECK("0");
                                filteredList.add(cardList.get(i));
                            }
                        }

                    }
                    cardAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static CardListAdapter3 getCardAdapter(CardManageActivity cardManageActivity) {
        return cardManageActivity.cardAdapter;
    }


    /**
     * Wraps requestCards so an exception thrown while building or sending the request is only
     * logged.
     */
    public void reloadCards() {
        try {
            requestCards();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void requestCards() {
        // Posts the current customer id to the card-list endpoint.
        PostRequest postRequest = (PostRequest) OkGo.post("https://app.cardhub.example/" + ApiUrls.CARD_LIST_PATH).params("customId", preManager.getCustomID(), new boolean[0]);
        postRequest.execute(new DialogJsonCallback<ApiResponse<List<KtCardCodeVo>>>(this, false, statusView) {
            @Override
            public void onSuccess(Response<ApiResponse<List<KtCardCodeVo>>> response, String url) {
                super.onSuccess(response, url);

                // The returned list goes through refreshCardList and the total fills the counter,
                // e.g. total 3 shows "3张".
                refreshCardList(response.body().data);
                tvCardNum.setText(response.body().total + "张");
            }
        });
    }

    @Override
    public void showCardNotFound(@NonNull String desc) {
        // While merging, a not-found lookup still counts as one of the two expected responses and
        // clears the loading state.
        if (merging) {
            loadCount++;
            hideLoading(false);
        }
        ToastUtil.showToast(this, desc);
    }

    /**
     * 展示密码对话框
     */
    public void showPasswordDialog(String tip, final String id, final Activity ownerActivity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 1);
        builder.setTitle(tip);
        builder.setStyle(4);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Empty input keeps the dialog open with a toast; non-empty input sends the
                // request and closes it.
                if (builder.getEditText().length() < 1) {
                    Toast.makeText(ownerActivity, "输入不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    // Recharge mode sends customer id, pendingCode and the typed password as JSON
                    // to passwordPresenter; unbind mode checks the typed password for the id
                    // passed in through cardOperator.
                    if (scanForRecharge) {
                        try {
                            HashMap<String, String> pars = new HashMap<String, String>();
                            pars.put("customID", getPreManager(CardManageActivity.this).getCustomID());
                            pars.put("cardCode", getPendingCode(CardManageActivity.this));
                            pars.put("cardPwd", builder.getEditText());
                            passwordPresenter.submitPassword(new Gson().toJson(pars));
                        } catch (Exception ex) {
                            ToastUtil.showToast(CardManageActivity.this, "卡片信息异常");
                        }
                    } else {
                        getCardOperator(CardManageActivity.this).verifyPassword(id, builder.getEditText());
                    }
                    dialog.dismiss();
                }

            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is kept in the customDialog field.
        customDialog = builder.create();
        customDialog.show();
    }

    public static CardBindPresenter getCardOperator(CardManageActivity cardManageActivity) {
        return cardManageActivity.cardOperator;
    }

    public static String getPendingCode(CardManageActivity cardManageActivity) {
        return cardManageActivity.pendingCode;
    }

    public static PreManagerCustom getPreManager(CardManageActivity cardManageActivity) {
        return cardManageActivity.preManager;
    }


    /**
     * 展示密码对话框
     *
     * @param DPWD        转出卡密码
     * @param GETCARDCODE 转出卡号
     * @param INPUTID     转入卡ID
     * @param OUTPUTID    转出卡ID
     */
    public void showTransferPasswordDialog(final String DPWD, final String GETCARDCODE, final String INPUTID, final String OUTPUTID) {
        final PopEnterPassword2 popEnterPassword = new PopEnterPassword2(CardManageActivity.this);
        // Shows a bottom password pad anchored to the card_manage view.
        popEnterPassword.showAtLocation((View) findViewById(R.id.card_manage), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEnterPassword.getPassTitle().setText("请输入转出卡会员卡密码");
        popEnterPassword.getTvPayMoney().setText("转出卡号:" + GETCARDCODE);
        popEnterPassword.getTvBalanceMoney().setText("");
        popEnterPassword.getPasswordView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String enteredPassword) {
                // The typed password must equal the out card's stored password; only then is the
                // merge submitted and the pad closed, and a mismatch leaves the pad open with a
                // toast.
                if (enteredPassword.equals(DPWD)) {//输入密码
                    submitMerge(INPUTID, OUTPUTID);
                    popEnterPassword.dismiss();
                } else {
                    ToastUtil.showToast(CardManageActivity.this, "密码错误");
                }

            }
        });
    }

    @Override
    public void showPasswordError(String tips) {
        ToastUtil.showToast(this, tips);
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }


    @Override
    public void showBindFailed(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onOrderServerError(ApiResult<Object> data) {
        initListeners();
        hideLoading(false);
        ToastUtil.showToast(this, data.desc);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_manage;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful scans from request 201 are handled; an empty "uuid" extra asks the user
        // to scan again.
        if (resultCode == RESULT_OK && requestCode == 201) {
            String code = data.getStringExtra("uuid");
            if (!TextUtils.isEmpty(code)) {
                //执行充值操作
                rechargePresenter.loadCard(true, code, "");
            } else {
                ToastUtil.showToast(this, "请重新扫卡充值");
            }
        }
    }


    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // Merge and unbind both act on the checked cards in filteredList.
        if (resId == R.id.btn_card_manage_merge) {
            int index = 0;
            for (int i = 0; i < filteredList.size(); i++) {
                if (filteredList.get(i).getIS_CHECK().equals("1")) {
                    index++;
                    mergeList.clear();
                    // Each checked card resets mergeList to itself and starts a merge; the
                    // single-choice check listener normally leaves at most one checked.
                    mergeList.add(filteredList.get(i));
                    // 1. 判断手机车卡是否为空
                    merging = true;
                    loadCount = 0;
                    startMerge();
                }
            }
            if (index == 0) {
                ToastUtil.showToast(CardManageActivity.this, "您还未选择要合并的卡片");
            }
        } else if (resId == R.id.btn_card_manage_unbind) {
            // Switches the shared password dialog to unbind mode before any check, so even a
            // refused attempt leaves recharge mode off until a scan button sets it again.
            scanForRecharge = false;
            int check = 0;
            int checkedIndex = 0;
            for (int i = 0; i < filteredList.size(); i++) {
                if (filteredList.get(i).getIS_CHECK().equals("1")) {
                    check++;
                    checkedIndex = i;
                }
            }
            if (check != 0) {
                // Exactly one checked card is required, and classes 100, 101 and 13 cannot be
                // unbound.
                if (check == 1) {
                    if (filteredList.get(checkedIndex).getCARD_CLASS() == 100 ||
                            filteredList.get(checkedIndex).getCARD_CLASS() == 101 ||
                            filteredList.get(checkedIndex).getCARD_CLASS() == 13) {
                        ToastUtil.showToast(this, "该卡片,不能解绑");
                    } else {
                        showConfirmDialog("是否解绑" + filteredList.get(checkedIndex).getCARD_CODE() + "?", filteredList.get(checkedIndex).getCARD_ID() + "");
                    }

                } else {
                    ToastUtil.showToast(this, "每次仅支持一张卡片解绑");
                }
            } else {
                ToastUtil.showToast(this, "您还未选择要解绑的卡片");
            }


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs the EventBus register in initData.
        EventBus.getDefault().unregister(this);
        if (mergeService != null) {
            mergeService.destroy();
        }

    }

    /**
     * Merge succeeded: hides loading, posts "card", shows a confirmation dialog and reloads cards
     * and hunt box.
     */
    @Override
    public void onOrderSubmitted(ApiResult<Object> data) {
        hideLoading(false);
        EventBus.getDefault().post("card");
        CustomDialog.Builder builder = new CustomDialog.Builder(CardManageActivity.this, 11);
        builder.setMessage("合并成功");
        builder.create().show();
        // initListeners clears mergeList first, so the following refreshCardList runs its merge
        // branch with nothing to remove and then clears merging.
        initListeners();
    }

    @Override
    public void showLoading() {
        hideLoading(true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Full reset: empties all three lists, requests the card list and creates a new hunt-box
     * fetcher; any exception is dropped silently.
     */
    @Override
    public void initListeners() {
        try {
            cardList.clear();
            mergeList.clear();
            filteredList.clear();
            reloadCards();
            cardListPresenter = new HuntBoxFetcherImpl(this, this);
            cardListPresenter.fetchHuntBox();
        } catch (Exception ex) {

        }


    }

    @Override
    public void initData() {
        // filteredList is created first because the adapter below is built on it.
        filteredList = new ArrayList<>();
        // Registration must precede any EventBus post this screen should receive; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        mergeService = new RequestPresenter(this);
        cardOperator = new CardBindPresenter(this);
        preManager = PreManagerCustom.instance(this);
        mergeButton = (Button) findView(R.id.btn_card_manage_merge);
        unbindButton = (Button) findView(R.id.btn_card_manage_unbind);
        recyclerView = (RecyclerView) findView(R.id.rv_card_manage);
        addCardImage = (ImageView) findView(R.id.img_add_card);
        tvCardNum = (TextView) findView(R.id.tv_card_num);
        huntBoxImage = (ImageView) findView(R.id.img_hunt_box);
        cardList = new ArrayList<>();
        mergeList = new ArrayList<>();

        // The adapter is given filteredList, so the code above edits that list in place with clear
        // and addAll and then calls notifyDataSetChanged.
        cardAdapter = new CardListAdapter3(this, filteredList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(cardAdapter);
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        rechargePresenter = new CardPresenter(this, getCurrentUser(), this);
        passwordPresenter = new PasswordPresenter(this, this);
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        commonToolbar.getEdSearch().setHint("请输入卡片号码");
        commonToolbar.getEdSearch().setInputType(InputType.TYPE_CLASS_NUMBER);
        commonToolbar.getEdSearch().setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        commonToolbar.getEdSearch().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters on the trimmed text, so a search of only spaces shows every
                // card.
                filterCards(s.toString().trim());
            }
        });
    }


}

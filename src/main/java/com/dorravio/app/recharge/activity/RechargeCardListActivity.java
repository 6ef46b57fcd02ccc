/*
 * Lists the user's cards so one can be picked for recharge, and also accepts a card code from a QR
 * scan. initData registers with EventBus, finds views and sets up search, and then initListeners
 * builds the adapter and starts loading. It also fetches the hunt box state and creates both
 * presenters. The adapter is bound to searchResults, so all updates change that list in place and
 * then notify the adapter. Loaded cards fill allCards, search narrows searchResults, and a tap
 * makes a one-card selection. The confirm button or a scan result then opens BDTRechargeActivity
 * with CARD_LIST, except for class 14 cards. Caption and HuntBoxVo events trigger a reload of
 * cards or of the hunt box.
 */
package com.dorravio.app.recharge.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.CardCodeAdapter2;
import app.bdt.com.camera.CaptureActivity;
import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;
import app.model.Caption;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.recharge.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.ThreadMode;

import presenter.PayPresenter;
import presenter.CardListContract;
import presenter.CardPresenter;
import presenter.PayContract;

import org.jetbrains.annotations.NotNull;

@Route(path = "/recharge/RechargeCardListActivity")
public class RechargeCardListActivity extends BaseActivity implements CardListContract.CardListView, PayContract.View, HuntBoxFetcher.Callback2 {
    public CommonToolbar commonToolbar;
    public TextView confirmText;
    public TextView selectTipText;
    public RecyclerView recyclerView;
    public CardCodeAdapter2 cardAdapter;
    /**
     * Full sorted list from the last load. Search always filters this list.
     */
    public List<KtCardCodeVo> allCards;
    /**
     * The list the adapter displays. Its instance must never be replaced, only cleared and
     * refilled.
     */
    public ArrayList<KtCardCodeVo> searchResults;
    /**
     * Replaced by a new list on each tap and holds at most one card. It is cleared when a search
     * or reload starts.
     */
    public List<KtCardCodeVo> selectedCards;

    /**
     * A null or empty result only shows a toast, as does a class 14 first card. Otherwise every
     * returned card is passed on as CARD_LIST.
     */
    @Override
    public void onCardListLoaded(@NotNull ArrayList<KtCardCodeVo> cards) {

        if (cards == null || cards.size() <= 0) {
            ToastUtil.showToast(this, "未查出卡片信息");
        } else if (cards.get(0).getCARD_CLASS() == 14) {
            ToastUtil.showToast(this, "实名卡请到指定物流公司充值");
        } else {
            ARouter.getInstance().build("/recharge/BDTRechargeActivity")
                    .withSerializable("CARD_LIST", cards)
                    .navigation();
        }

    }

    /**
     * 未查询到卡片信息
     */
    @Override
    public void onNotData(String cardType, int state) {
        ToastUtil.showToast(this, "未查询到卡片信息");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption event) {
        // Only the text "0" triggers a reset. It clears the selection and tip and then reloads,
        // and onCardsLoaded rebuilds both lists.
        if (event.getText().equals("0")) {
            selectTipText.setText("只可选择1张卡片进行充值");
            if (selectedCards != null)
                selectedCards.clear();
            cardPresenter.loadCards(false, statusView);
        }
    }

    @Override
    public void initWidgets() {
        huntBoxIcon.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Does nothing until onHuntBoxLoaded has set huntBoxSon. The dialog opens only
                // when isOpen is exactly "false", and any other value shows the already-opened
                // toast.
                if (null != huntBoxSon) {
                    if (huntBoxSon.getIsOpen().equals("false")) {
                        WXBindingUtils.openHuntBoxDialog("YQ", RechargeCardListActivity.this, getCurrentUser());
                    } else {
                        ToastUtil.showToast(RechargeCardListActivity.this, "该宝箱已经开启过了");
                    }
                }
            }
        });
        confirmText.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // An empty or never-set selection shows a prompt. Only the first card is checked,
                // and the selection never holds more than one.
                if (selectedCards != null && selectedCards.size() > 0) {
                    if (selectedCards.get(0).getCARD_CLASS() == 14) {
                        ToastUtil.showToast(RechargeCardListActivity.this, "实名卡请到指定物流公司充值");
                    } else {
                        ARouter.getInstance().build("/recharge/BDTRechargeActivity")
                                .withSerializable("CARD_LIST", (Serializable) selectedCards)
                                .navigation();
                    }
                } else {
                    ToastUtil.showToast(RechargeCardListActivity.this, "请先选择卡片");
                }
            }
        });
        commonToolbar.getImgRightTow().setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Request code 200 must match the case in onActivityResult that reads the scanned
                // code.
                CaptureActivity.startCaptureWithAlter(RechargeCardListActivity.this, 200, "请扫描充值卡片的二维码");
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.recharge_card_list_layout;
    }

    @Override
    public void showErrorMessage(@NotNull String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showMessage(@NotNull String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Case-sensitive substring match on CARD_CODE. For example, query "12" keeps codes "8812" and
     * "1234". Matches are unticked, because the selection was just cleared.
     */
    public void filterCards(String queryString) {
        searchResults.clear();
        if (null != allCards && allCards.size() > 0) {
            for (int i = 0; i < allCards.size(); i++) {
                if (allCards.get(i).getCARD_CODE().contains(queryString)) {
                    allCards.get(i).setIS_CHECK("0");
                    searchResults.add(allCards.get(i));
                }
            }
            // When allCards is empty the method returns without notifying, so the cleared
            // searchResults is not redrawn here.
            cardAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 排序后的卡片列表，类型码100的卡片排在最前
     */
    public List<KtCardCodeVo> sortedCards = new ArrayList<KtCardCodeVo>();

    private void initSearch() {
        commonToolbar.getEdSearch().setHint("请输入卡片号码");
        commonToolbar.getEdSearch().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input is limited to digits and at most 20 characters.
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
                // A blank or whitespace-only query does not filter, so the last filtered list
                // stays on screen. The query is trimmed before matching.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    selectTipText.setText("只可选择1张卡片进行充值");
                    if (selectedCards != null)
                        selectedCards.clear();
                    filterCards(s.toString().trim());
                }
            }
        });
    }

    public PayPresenter bindPresenter;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code is not checked. Any result with data is handled, and a null intent
            // is ignored.
            case 200:
                if (data != null) {
                    String cardCode = data.getStringExtra("uuid");//卡片编号
                    if (!TextUtils.isEmpty(cardCode)) {
                        // The scanned code is looked up through bindPresenter with an empty second
                        // argument.
                        bindPresenter.loadCardInfo(true, cardCode, "");
                    } else {
                        ToastUtil.showToast(this, "请重新扫卡充值");
                    }
                }
                break;
            default:
                break;
        }
    }

    public PreManagerCustom preManager;

    public HuntBoxVo.HuntBoxSonVo huntBoxSon;
    public ImageView huntBoxIcon;
    public HuntBoxFetcherImpl queryPresenter;

    public CardPresenter cardPresenter;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the EventBus.f().t(this) call in initData, so both Event handlers stop receiving
        // once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        (queryPresenter = new HuntBoxFetcherImpl(this, this)).fetchHuntBox();
        preManager = PreManagerCustom.instance(this);
        allCards = new ArrayList<>();
        // searchResults was created in initData, which must run first, or the adapter would be
        // bound to null.
        cardAdapter = new CardCodeAdapter2(this, searchResults);
        cardAdapter.setListener(new CardCodeAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(@NotNull View view, int position) {
                // Single selection. The tapped row is ticked "1" and every other row "0", and the
                // new list holds just the tapped card.
                selectedCards = new ArrayList<>();
                for (int i = 0; i < searchResults.size(); i++) {
                    if (position == i) {
                        searchResults.get(i).setIS_CHECK("1");
                        selectTipText.setText("已选择" + searchResults.get(i).getCARD_CODE() + "的卡片");
                        selectedCards.add(searchResults.get(i));
                    } else {
                        searchResults.get(i).setIS_CHECK("0");
                    }
                }
                cardAdapter.notifyDataSetChanged();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);
        // The status view shown here is handed to loadCards below, so it must exist before the
        // request.
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        /**
         * 请求卡列表
         */
        cardPresenter = new CardPresenter(this, getCurrentUser(), this);
        // The first load happens here. Later reloads come from Event(Caption).
        cardPresenter.loadCards(false, statusView);
        // Created after the first load is started. A scan result that arrives first would find it
        // null.
        bindPresenter = new PayPresenter(this, getCurrentUser(), this);
    }

    @Override
    public void onCardsLoaded(@NotNull ArrayList<KtCardCodeVo> cardList) {
        // An empty or null result changes nothing, so the previous list stays on screen.
        if (null != cardList && cardList.size() > 0) {
            sortedCards.clear();
            for (int i = 0; i < cardList.size(); i++) {
                // Moves class 100 cards to the front and keeps the original order within each
                // group. For example, classes [14, 100, 3, 100] become [100, 100, 14, 3].
                if (100 == (cardList.get(i).getCARD_CLASS())) {
                    sortedCards.add(cardList.get(i));
                    cardList.remove(i);
                    // remove shifts the next card into slot i, so i is stepped back to check that
                    // card too. This changes the caller's list.
                    i--;
                }
            }
            sortedCards.addAll(cardList);
            for (int i = 0; i < sortedCards.size(); i++) {
                sortedCards.get(i).setIS_CHECK("0");
            }
            // allCards and searchResults are refilled rather than replaced, which keeps the
            // adapter's reference to searchResults valid.
            allCards.clear();
            searchResults.clear();
            allCards.addAll(sortedCards);
            searchResults.addAll(allCards);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {
        // Registered first. The matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        commonToolbar = findView(R.id.common_toolbar);
        searchResults = new ArrayList<>();
        selectTipText = findView(R.id.tv_select_option_sum);
        recyclerView = findView(R.id.rv_card_manage);
        confirmText = findView(R.id.tv_determine);
        huntBoxIcon = findView(R.id.img_hunt_box);
        initSearch();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo event) {
        // Any HuntBoxVo event only triggers a new fetch. The event content is not used.
        queryPresenter.fetchHuntBox();
    }

    @Override
    public void onHuntBoxLoaded(HuntBoxVo huntBoxVo) {
        // Only the YQ entry is kept. The icon becomes visible only when its position is non-empty.
        huntBoxSon = huntBoxVo.getYQ();
        if (null != huntBoxSon
                && !TextUtils.isEmpty(huntBoxSon.getPosition())) {
            huntBoxIcon.setVisibility(View.VISIBLE);
            // The image changes only for position "YQ". isOpen "true" shows the opened icon, and
            // any other value shows the closed one.
            if (huntBoxSon.getPosition().equals("YQ")) {
                if (huntBoxSon.getIsOpen().equals("true")) {
                    huntBoxIcon.setImageResource(R.mipmap.hunt_box_is_open_icon);
                } else {
                    huntBoxIcon.setImageResource(R.mipmap.hunt_box_icon);
                }
            }
        }
    }

}

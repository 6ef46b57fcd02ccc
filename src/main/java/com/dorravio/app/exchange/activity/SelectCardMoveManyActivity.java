/*
 * Lets the user choose several cards and returns them to the caller as the "SELECT_CARD" extra.
 * initListeners registers for EventBus events, reads any earlier choice from the "cardList" extra,
 * wires a CardSelectManyAdapter to the cards list and fetches cards from the server; each response
 * refills cards in place and asks the adapter to restore the earlier choice. The adapter reports
 * each change through onSelectionChanged, which mirrors it into selectedCards and the count label,
 * and the confirm view returns that list. A string event "NewDZConsumeDetailsActivity" triggers a
 * reload, and onDestroy unregisters from the bus.
 */
package com.dorravio.app.exchange.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.exchange.R;

import network.DialogJsonCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ApiResponse;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.CardSelectManyAdapter;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

@Route(path = "/mall_exchange/SelectCardMoveManyActivity")
public class SelectCardMoveManyActivity extends BaseActivity implements View.OnClickListener, CardSelectManyAdapter.OnItemCheckListener {

    public RecyclerView cardRecyclerView;
    public TextView selectedCountText;
    public CardSelectManyAdapter cardAdapter;
    public List<HashMap<String, String>> cards;
    public List<HashMap<String, String>> selectedCards;
    /**
     * Cards chosen before this screen opened; null when the intent has no "cardList" extra.
     */
    public List<HashMap<String, String>> initialCards;
    public PreManagerCustom preManager;
    public TextView confirmText;
    public CommonToolbar commonToolbar;

    public static void start(Activity mActivity, int requestCode) {
        mActivity.startActivityForResult(new Intent(mActivity, SelectCardMoveManyActivity.class), requestCode);
    }

    /**
     * 收到对应事件后重新加载卡片列表
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String mode) {
        // Receives every String posted on the default bus; any other value is ignored.
        if (mode.equals("NewDZConsumeDetailsActivity")) {
            loadCardList();
        }
    }

    @Override
    public void initWidgets() {
        confirmText.setOnClickListener(this);
    }

    /**
     * Posts customId from the preference store. On success a null data field leaves the list
     * untouched; otherwise cards is cleared and refilled in place and restoreSelection runs again
     * with initialCards. Errors inside the handler are printed and dropped.
     */
    public void loadCardList() {
        ((PostRequest) OkGo.post("https://app.exchange-app.example/app/getCardList")
                .params("customId", preManager.getCustomID(), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, String>>>>(this, false, statusView) {
                    @Override
                    public void onSuccess(Response<ApiResponse<List<HashMap<String, String>>>> response, String s) {
                        super.onSuccess(response, s);
                        try {
                            if (response.body().data != null) {
                                List<HashMap<String, String>> list = response.body().data;
                                cards.clear();
                                cards.addAll(list);
                                cardAdapter.restoreSelection(cards, initialCards);
                                cardAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onSelectionChanged(List<HashMap<String, String>> selectedCards) {
        // A null argument is ignored; otherwise selectedCards is emptied and refilled with the
        // adapter's current choice, and the label shows its size.
        if (selectedCards != null) {
            if (initialCards != null && initialCards.size() > 0)
                this.selectedCards.clear();
            this.selectedCards.clear();
            this.selectedCards.addAll(selectedCards);
            if (this.selectedCards != null) {
                updateSelectedCount(this.selectedCards.size());
            }
        }
    }


    public void updateSelectedCount(int count) {
        try {
            // Any exception from setting the text is printed and swallowed.
            selectedCountText.setText("已选择" + count + "张卡片进行充值");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_card_many;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_determine) {
            if (selectedCards != null) {
                Intent intent = new Intent();
                // The cast works because selectedCards is an ArrayList of HashMaps, both
                // serializable.
                intent.putExtra("SELECT_CARD", (Serializable) selectedCards);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else
                ToastUtil.showToast(this, "请选择要支付的卡片");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initListeners so the bus stops delivering events to a
        // destroyed activity.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        // Registers once per creation; EventBus throws if the same subscriber is registered twice.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        preManager = PreManagerCustom.instance(this);
        cards = new ArrayList<>();
        initialCards = new ArrayList<>();
        selectedCards = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // Overwrites the empty list made above; a missing extra yields null, so initialCards
            // can be null from here on.
            initialCards = (List<HashMap<String, String>>) intent
                    .getSerializableExtra("cardList");
        }
        // cards is handed to the adapter here and afterwards only cleared and refilled, never
        // reassigned, so the same list object stays in use.
        cardAdapter = new CardSelectManyAdapter(this, cards);
        cardAdapter.setOnItemCheckListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardRecyclerView.setLayoutManager(layoutManager);
        cardRecyclerView.setAdapter(cardAdapter);
        showStatusView(StatusType.DEFAULT_STATUS, cardRecyclerView);
        loadCardList();
    }

    @Override
    public void initData() {
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        // Created here and again in initListeners; the second assignment replaces this list.
        selectedCards = new ArrayList<>();
        selectedCountText = (TextView) findView(R.id.tv_select_option_sum);
        cardRecyclerView = (RecyclerView) findView(R.id.rv_card_manage);
        confirmText = (TextView) findView(R.id.tv_determine);
    }
}

/*
 * Lets the user pick which cards to pay with, one tab per fuel type, and returns the choice to the
 * caller as an activity result. launchForResult packs the tab titles, an optional earlier card
 * list, the per-type card lists and the starting flag into the intent. initListeners unpacks them,
 * builds the tabs, picks the starting list and binds CardListAdapter2. cardList, selectFlag and
 * adapter are shared state: a tab switch replaces them, while row taps, the select-all box and
 * refreshSummary read and change them in place. Only the gas-card flag allows any number of
 * checked cards; every other flag allows at most two cards that have a positive balance.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CardTypeListVo;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TabUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;

import java.io.Serializable;
import java.util.List;

import app.adapter.CardListAdapter2;

import app.constants.AppConfig;

/**
 * Acts as its own click listener for the confirm button and the select-all box, and as the
 * adapter's check listener, so every row tap lands in onCheckClick.
 */
public class CommonSelectCardActivity extends BaseActivity implements View.OnClickListener, CardListAdapter2.CheckListener {
    public RecyclerView recyclerView;
    public TextView determineButton;
    public TabLayout tabLayout;
    public CommonToolbar commonToolbar;
    public PreManagerCustom prefManager;
    /**
     * Cards of the tab now shown. The CHECK flags on these objects are the selection itself, and
     * this same list is what confirm sends back.
     */
    public List<KtCardCodeVo> cardList;
    /**
     * Card list passed in by the caller, which may be null or empty. When it is non-empty it
     * replaces the starting tab's list, so earlier check marks show again.
     */
    public List<KtCardCodeVo> allCards;
    public CardTypeListVo cardTypes;
    public CardListAdapter2 adapter;
    public List<String> titles;
    public TextView selectedCountText;
    public TextView balanceText;
    public CheckBox selectAllBox;
    public TextView descText;
    /**
     * Name of the active tab, first taken from the intent and then from the tapped tab's title
     * text. It is compared with AppConfig names to choose both the card list and the selection
     * rule.
     */
    public String selectFlag;

    /**
     * The lists are cast to Serializable, so callers have to pass Serializable List
     * implementations or the cast throws. The extra keys here must match the ones initListeners
     * reads back.
     */
    public static void launchForResult(Activity activity, List<String> titlelist, List<KtCardCodeVo> ktviplist, CardTypeListVo lvo, String flag, int requestCode) {
        Intent intent = new Intent(activity, CommonSelectCardActivity.class);
        intent.putExtra("arrayTitle", (Serializable) titlelist);
        intent.putExtra("ktCardCodeVos", (Serializable) ktviplist);
        intent.putExtra("listVo", lvo);
        intent.putExtra("flag", flag);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_select_card;
    }

    @Override
    public void initData() {
        // Binds every view except tabLayout, which initListeners binds.
        commonToolbar = (CommonToolbar) findView(R.id.common_toolbar);
        selectedCountText = (TextView) findView(R.id.tv_select_option_sum);
        recyclerView = (RecyclerView) findView(R.id.rv_card_manage);
        determineButton = (TextView) findView(R.id.tv_determine);
        balanceText = (TextView) findView(R.id.tv_balance);
        selectAllBox = (CheckBox) findView(R.id.rb_item_recharge);
        descText = (TextView) findView(R.id.tv_desc);
    }

    @Override
    public void initWidgets() {
        determineButton.setOnClickListener(this);
        selectAllBox.setOnClickListener(this);
        // Dereferences tabLayout, which initListeners assigns, so initListeners has to run before
        // this method.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The flag is the tab's shown title, so titles must equal the AppConfig names for
                // the LNG and diesel branches to match; any other title falls into the e-card
                // branch.
                View tabView = tab.getCustomView();
                TextView tv_item_title = (TextView) tabView.findViewById(R.id.tab_item_title);
                selectFlag = tv_item_title.getText().toString();
                if (selectFlag.equals(AppConfig.FUEL_LNG)) {
                    selectAllBox.setVisibility(View.GONE);
                    cardList = cardTypes.getLng();
                    descText.setText("最多选择两张卡片支付");
                } else if (selectFlag.equals(AppConfig.DIESEL_NAME)) {
                    selectAllBox.setVisibility(View.GONE);
                    cardList = cardTypes.getOil();
                    descText.setText("最多选择两张卡片支付");
                } else {
                    selectAllBox.setVisibility(View.VISIBLE);
                    cardList = cardTypes.getE_card();
                    descText.setText("选中多张卡时，将优先扣除金额大的卡片");
                }
                // A fresh adapter and layout manager are built on every switch so the rows always
                // match the newly chosen cardList.
                adapter = new CardListAdapter2(CommonSelectCardActivity.this, cardList, selectFlag);
                adapter.setOnItemCheckListener(CommonSelectCardActivity.this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(CommonSelectCardActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                showStatusView(StatusType.DEFAULT_STATUS, recyclerView);
                refreshSummary();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initListeners() {
        try {
            prefManager = PreManagerCustom.instance(this);
            tabLayout = (TabLayout) findView(R.id.tab_layout);
            // These are unchecked casts, so the extras must have the types launchForResult put in.
            // A missing titles or flag extra throws inside this try; the error is only printed and
            // the rest of the setup is skipped.
            titles = (List<String>) getIntent().getSerializableExtra("arrayTitle");
            allCards = (List<KtCardCodeVo>) getIntent().getSerializableExtra("ktCardCodeVos");
            cardTypes = (CardTypeListVo) getIntent().getSerializableExtra("listVo");
            selectFlag = getIntent().getStringExtra("flag");
            for (int i = 0; i < titles.size(); i++) {
                TabLayout.Tab tab = tabLayout.newTab().setCustomView(TabUtils.getTabView(CommonSelectCardActivity.this, titles.get(i)));
                tabLayout.addTab(tab);
            }
            // Since initWidgets needs tabLayout from this method and so runs afterwards, this
            // selection fires no tab listener. That is why the branches below repeat the
            // listener's choice of list and hint for the starting flag.
            for (int i = 0; i < titles.size(); i++) {
                if (selectFlag.equals(titles.get(i))) {
                    tabLayout.getTabAt(i).select();
                }
            }
            // Each known flag maps to one of the three lists in cardTypes. The diesel and LNG
            // flags hide the select-all box.
            if (selectFlag.equals(AppConfig.GAS_CARD_NAME)) {
                selectAllBox.setVisibility(View.VISIBLE);
                cardList = cardTypes.getE_card();
                descText.setText("选中多张卡时，将优先扣除金额大的卡片");
            }
            if (selectFlag.equals(AppConfig.DIESEL_NAME)) {
                selectAllBox.setVisibility(View.GONE);
                cardList = cardTypes.getOil();
                descText.setText("最多选择两张卡片支付");
            }
            if (selectFlag.equals(AppConfig.FUEL_LNG)) {
                selectAllBox.setVisibility(View.GONE);
                cardList = cardTypes.getLng();
                descText.setText("最多选择两张卡片支付");
            }
            // A non-empty list from the caller overwrites the chosen list's contents in place, so
            // the caller's check flags are what the user sees first.
            if (allCards != null && allCards.size() > 0) {
                cardList.clear();
                cardList.addAll(allCards);
                // Any unchecked card of class 160 leaves the select-all box unchecked. This loop
                // only ever clears the box and never sets it.
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i).getCARD_CLASS() == 160) {
                        if (!cardList.get(i).getCHECK()) {
                            selectAllBox.setChecked(false);
                        }
                    }
                }
            }
            adapter = new CardListAdapter2(this, cardList, selectFlag);
            adapter.setOnItemCheckListener(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(CommonSelectCardActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            showStatusView(StatusType.DEFAULT_STATUS, recyclerView);
            refreshSummary();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Confirm needs at least one checked card. The whole cardList goes back, checked and
        // unchecked cards alike, together with the flag, so the caller reads the CHECK flags to
        // find the picks.
        if (v.getId() == R.id.tv_determine) {
            boolean isCheck = false;
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getCHECK()) {
                    isCheck = true;
                }
            }
            if (isCheck) {
                Intent i = new Intent();
                i.putExtra("SELECT_CARD", (Serializable) cardList);
                i.putExtra("flag", selectFlag);
                setResult(Activity.RESULT_OK, i);
                this.finish();
            } else {
                ToastUtil.showToast(this, "请选择支付卡片");
            }
        }
        // Select-all acts as a toggle. If even one card is unchecked, every card becomes checked;
        // only when all are already checked are all cleared. An empty list changes nothing.
        // Balance is not checked here, and the box is hidden on the two-card tabs.
        if (v.getId() == R.id.rb_item_recharge) {
            boolean anyUnchecked = false;
            for (int i = 0; i < cardList.size(); i++) {
                if (!cardList.get(i).getCHECK()) {
                    anyUnchecked = true;
                }
            }
            for (int i = 0; i < cardList.size(); i++) {
                if (anyUnchecked) {
                    cardList.get(i).setCHECK(true);
                } else {
                    cardList.get(i).setCHECK(false);
                }
            }
            refreshSummary();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts the checked cards and sums their balances. For example, checked balances of 50.0 and
     * 20.5 give 2 and 70.5, and the string "70.5" is handed to BigDecimalUtil for display. If an
     * exception occurs, it is printed and the old texts remain.
     */
    public void refreshSummary() {
        double totalBal = 0.0f;
        int ncheck = 0;
        try {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getCHECK()) {
                    totalBal += cardList.get(i).getCARD_BALANCE_AMOUNT();
                    ncheck = ncheck + 1;
                }
            }
            selectedCountText.setText("已选" + ncheck + "张卡");
            balanceText.setText(BigDecimalUtil.getNumber_1(totalBal + ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCheckClick(KtCardCodeVo vo) {
        // Gas cards are matched by CARD_ID and toggled with no limit. The select-all box is then
        // recomputed so it is checked only when every card is checked, which an empty list also
        // satisfies.
        if (selectFlag.equals(AppConfig.GAS_CARD_NAME)) {
            for (int i = 0; i < cardList.size(); i++) {
                if (cardList.get(i).getCARD_ID().equals(vo.getCARD_ID())) {
                    if (cardList.get(i).getCHECK()) {
                        cardList.get(i).setCHECK(false);
                        selectAllBox.setChecked(false);
                    } else {
                        cardList.get(i).setCHECK(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            boolean tag = true;
            for (int i = 0; i < cardList.size(); i++) {
                if (!cardList.get(i).getCHECK()) {
                    tag =false;
                }
            }
            selectAllBox.setChecked(tag);
        } else {
            // A card with zero or negative balance is refused outright. A tap that unchecks an
            // already checked card is still allowed.
            if (vo.getCARD_BALANCE_AMOUNT() <= 0 && !vo.getCHECK()) {
                ToastUtil.showToast(CommonSelectCardActivity.this, "卡片余额不足");
            } else {
                //判断被选中了多少张加油卡，如果多余2张，再次点击选中的加油会被取消
                // ，如果卡片是未选中状态，则toast("最多选择两张卡片支付")
                int x = 0;
                // Counts the checked cards before this tap is applied.
                for (int i = 0; i < cardList.size(); i++) {
                    if (cardList.get(i).getCHECK()) {
                        ++x;
                    }
                }
                // Example: with A and B checked, tapping unchecked C leaves tag true, so C stays
                // unchecked and the limit toast shows. Tapping A instead unchecks it and shows no
                // toast.
                if (x >= 2) {
                    boolean tag = true;
                    for (int i = 0; i < cardList.size(); i++) {
                        // Cards here are matched by CARD_CODE, not CARD_ID, so every entry that
                        // shares the tapped code is changed together.
                        if (cardList.get(i).getCARD_CODE().equals(vo.getCARD_CODE())) {
                            if (cardList.get(i).getCHECK()) {
                                cardList.get(i).setCHECK(false);
                                tag = false;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (tag) {
                        ToastUtil.showToast(CommonSelectCardActivity.this, "最多选择两张卡片支付");
                    }
                } else {
                    // Below two checks, a tap simply toggles the card. Together with the branch
                    // above, this means a third card can never be added, but any checked card can
                    // always be removed.
                    for (int i = 0; i < cardList.size(); i++) {
                        if (cardList.get(i).getCARD_CODE().equals(vo.getCARD_CODE())) {
                            if (cardList.get(i).getCHECK()) {
                                cardList.get(i).setCHECK(false);
                            } else {
                                cardList.get(i).setCHECK(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        // Runs after every branch, refused taps included, so the count and total always follow the
        // current flags.
        refreshSummary();
    }
}

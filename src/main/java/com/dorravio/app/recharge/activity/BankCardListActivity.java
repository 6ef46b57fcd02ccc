/*
 * Shows the user's bound bank cards for a recharge and hands the chosen card on to
 * BindBankCardActivity. initData reads the order extras, builds the list and adapter, and asks
 * RecordListPresenter to load records. The presenter answers through showRecords to fill the list,
 * or through showNoData or showToast, which both open the new-card route and close this page.
 * Tapping a card row or the add row starts BindBankCardActivity with the order extras, plus the
 * card's details for a tapped row, and then finishes this page. A "card" string posted on EventBus
 * triggers a reload; the registration made in initData is undone in onDestroy.
 */
package com.dorravio.app.recharge.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.recharge.R;

import app.adapter.BankCardAdapter;
import app.presenter5.RecordListPresenter;
import app.constants.AppConfig;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.contract.RecordListContract;

/**
 * 绑定银行卡列表页
 */
@Route(path = "/recharge/BankCardListActivity")
public class BankCardListActivity extends BaseActivity implements View.OnClickListener, RecordListContract.View2 {
    public RelativeLayout addCardLayout;
    public RecordListPresenter cardPresenter;
    public RecyclerView cardListView;
    public BankCardAdapter cardAdapter;
    /**
     * Same list instance handed to cardAdapter in initData. Each entry is one card row keyed by
     * BANK_ACCOUNT_CODE, BANK_ACCOUNT_NAME, BANK_IDENTIFICATION_NUM, BANK_ACCOUNT_PHONE and
     * BANK_ID, as read by the item click handler.
     */
    public List<HashMap<String, String>> bankCardList;
    /**
     * Order context passed on unchanged to BindBankCardActivity. All but rCode stay null when
     * AppConfig.isDebugMode is true, because initData skips reading them then.
     */
    public String userId, groupId, goodPriceId, goodsTypeId, goodsCount, useName, rCode, groupName;
    /**
     * Holds -1 when the launching intent had no price extra; the item click handler treats that as
     * a missing parameter.
     */
    public double price;


    /**
     * Starts cls, not necessarily this class, with the order extras under the same keys initData
     * reads back, so the key strings here and there must stay in step; groudId travels under
     * "groupId".
     */
    public static void startBankCardList(Activity activity, String userId, String groudId, double price, String GoodPriceID, String goodsTypeId, String GoodsCount, String useName, String rcode, String groupName, Class cls) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("userId", userId);
        intent.putExtra("groupId", groudId);
        intent.putExtra("price", price);
        intent.putExtra("GoodPriceID", GoodPriceID);
        intent.putExtra("goodsTypeId", goodsTypeId);
        intent.putExtra("GoodsCount", GoodsCount);
        intent.putExtra("useName", useName);
        intent.putExtra("rcode", rcode);
        intent.putExtra("groupName", groupName);
        activity.startActivity(intent);
    }

    private void setupTitleBar() {
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("绑定银行卡");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread for any String posted on the default EventBus while this page is
     * registered. Only "card" acts: it builds a new presenter and reloads, so showRecords replaces
     * the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String state) {
        if (state.equals("card")) {
            cardPresenter = new RecordListPresenter(this);
            cardPresenter.loadRecords();
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidgets() {
        // Precondition: initData must already have run, since addCardLayout and cardAdapter are
        // created there.
        addCardLayout.setOnClickListener(this);

        cardAdapter.setOnItemClickListener(new BankCardAdapter.OnBankCardClickListener() {
            // Checks rCode and price first: with no rcode extra, or price left at its -1 default,
            // the page toasts and closes instead of opening the bind page. Otherwise the tapped
            // row's values are copied under the keys BindBankCardActivity.initData reads, e.g.
            // BANK_ACCOUNT_CODE becomes bank_code and BANK_IDENTIFICATION_NUM becomes user_id.
            @Override
            public void onItemClick(View view, int position) {
                if (TextUtils.isEmpty(rCode) || price == -1) {
                    ToastUtil.showToast(BankCardListActivity.this, "携带参数错误,请返回充值");
                    finish();
                    return;
                }
                Intent intent = new Intent(BankCardListActivity.this, BindBankCardActivity.class);
                intent.putExtra("rcode", rCode);
                intent.putExtra("price", price);
                intent.putExtra("bank_code", bankCardList.get(position).get("BANK_ACCOUNT_CODE"));
                intent.putExtra("name", bankCardList.get(position).get("BANK_ACCOUNT_NAME"));
                intent.putExtra("user_id", bankCardList.get(position).get("BANK_IDENTIFICATION_NUM"));
                intent.putExtra("tel", bankCardList.get(position).get("BANK_ACCOUNT_PHONE"));
                intent.putExtra("BANK_ID", bankCardList.get(position).get("BANK_ID"));
                intent.putExtra("userId", userId);
                intent.putExtra("groupId", groupId);
                intent.putExtra("GoodPriceID", goodPriceId);
                intent.putExtra("goodsTypeId", goodsTypeId);
                intent.putExtra("GoodsCount", goodsCount);
                intent.putExtra("useName", useName);
                intent.putExtra("groupName", groupName);
                startActivity(intent);
                // Finishing here removes the list from the back stack, so leaving the bind page
                // does not return to it.
                finish();
            }
        });
    }

    /**
     * 未绑定
     *
     * @param msg
     */
    @Override
    public void showToast(String msg) {
        // The msg is not shown; like showNoData, this callback opens the new-card page and closes
        // the list.
        ARouter.getInstance().build("/home/NewBankCardActivity").navigation();
        finish();
    }

    /**
     * 加载到银行列表
     *
     * @param list  数据源
     * @param total 总数
     */
    @Override
    public void showRecords(List<HashMap<String, String>> list, int total) {
        // The adapter holds this same list instance, so replacing its contents and notifying is
        // enough to refresh it.
        bankCardList.clear();
        bankCardList.addAll(list);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * 获取Layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_bank_card_list;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Opens the bind page with only the order extras, so its card inputs start empty. Unlike a
        // row tap, rCode and price are not checked on this path.
        if (v.getId() == R.id.rl_add_bank_card) {
            Intent intent = new Intent(BankCardListActivity.this, BindBankCardActivity.class);
            intent.putExtra("rcode", rCode);
            intent.putExtra("price", price);
            intent.putExtra("userId", userId);
            intent.putExtra("groupId", groupId);
            intent.putExtra("GoodPriceID", goodPriceId);
            intent.putExtra("goodsTypeId", goodsTypeId);
            intent.putExtra("GoodsCount", goodsCount);
            intent.putExtra("useName", useName);
            intent.putExtra("groupName", groupName);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register at the end of initData, so the destroyed page stops receiving
        // "card" events.
        super.onDestroy();
        EventBus.getDefault().unregister(BankCardListActivity.this);
    }

    /**
     * Reads the extras, then creates the list and adapter before the first load so showRecords has
     * a list to fill, and registers for EventBus last.
     */
    @Override
    public void initData() {
        setupTitleBar();
        if (!AppConfig.isDebugMode) {

            userId = getIntent().getStringExtra("userId");
            groupId = getIntent().getStringExtra("groupId");
            goodPriceId = getIntent().getStringExtra("GoodPriceID");
            goodsTypeId = getIntent().getStringExtra("goodsTypeId");
            goodsCount = getIntent().getStringExtra("GoodsCount");
            useName = getIntent().getStringExtra("useName");
            groupName = getIntent().getStringExtra("groupName");
        }
        rCode = getIntent().getStringExtra("rcode");
        // The -1 default is the marker for a missing price that the item click handler checks.
        price = getIntent().getDoubleExtra("price", -1);

        addCardLayout = (RelativeLayout) findView(R.id.rl_add_bank_card);
        cardListView = (RecyclerView) findView(R.id.rv_bank_card_list);
        bankCardList = new ArrayList<>();
        // The adapter receives bankCardList itself; the cast holds because the list was just
        // created as an ArrayList.
        cardAdapter = new BankCardAdapter(BankCardListActivity.this, (ArrayList<HashMap<String, String>>) bankCardList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BankCardListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardListView.setLayoutManager(layoutManager);
        cardListView.setAdapter(cardAdapter);
        cardPresenter = new RecordListPresenter(this);
        cardPresenter.loadRecords();
        EventBus.getDefault().register(BankCardListActivity.this);
    }

    @Override
    public void showNoData() {
        ARouter.getInstance().build("/home/NewBankCardActivity").navigation();
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }

    @Override
    public void initListeners() {
    }

}

/*
 * Lists the current customer's bound bank cards and lets the user unbind one through a swipe menu.
 * Each onResume clears the cards and their account codes and queries again; onSelectLoaded appends
 * the returned rows and rebuilds the code list. Confirming an unbind sends an update that marks
 * the card deleted, tagged 182, and onOperateSuccess for that tag clears and re-queries. The
 * collected codes go to the add-card screen. A "card" string posted on EventBus closes this page,
 * with registration in initData undone in onDestroy.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import app.adapter.BankCardAdapter;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

@Route(path = "/home/NewBankCardActivity")
public class NewBankCardActivity extends BaseActivity {
    public CommonToolbar commonToolbar;
    public SwipeMenuRecyclerView recyclerView;
    /**
     * One map per card, keyed by column names such as "pk" and "BANK_ACCOUNT_CODE". The adapter
     * holds this same list, so it is cleared and refilled in place, never replaced.
     */
    public List<HashMap<String, String>> bankCards = new ArrayList<>();
    public BankCardAdapter adapter;
    public LinearLayoutManager layoutManager;
    public RelativeLayout addCardLayout;
    public int selectedPosition;//选中条目位置

    /**
     * Set when the swipe action is tapped and read later by the dialog's unbind button.
     */
    public String selectedPk;//选中的pk

    public String TAG = "NewBankCardActivity";

    /**
     * Account codes of the loaded cards, in the same order as bankCards, handed to the add-card
     * screen.
     */
    public ArrayList<String> bankAccountCodes = new ArrayList<>();

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, NewBankCardActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activty_finance_new_bank_card;
    }


    @Override
    public void onOperateSuccess(Object result, String msg_backinfo, int requestTag) {
        super.onOperateSuccess(result, msg_backinfo, requestTag);
        // 182 is the tag unbindCard passes for its update; other operation results are left to the
        // base class.
        if (requestTag == 182) {
            // Both lists are cleared before re-querying because onSelectLoaded appends instead of
            // replacing.
            bankCards.clear();
            bankAccountCodes.clear();
            queryBankCards();
        }
    }

    @Override
    public void onSelectLoaded(ModelData responseData, int tag) {
        super.onSelectLoaded(responseData, tag);
        bankCards.addAll(responseData.getRowList());
        adapter.notifyDataSetChanged();

        // Walks all of bankCards, so there is one code per card only while both lists are cleared
        // together before each query, as onResume and onOperateSuccess do.
        for (int i = 0; i < bankCards.size(); i++) {
            bankAccountCodes.add(bankCards.get(i).get("BANK_ACCOUNT_CODE"));
        }
    }

    /**
     * 查询银行卡信息
     */
    private void queryBankCards() {
        DataTableRequest queryRequest = new DataTableRequest();
        queryRequest.addData("CUSTOM_ID39", PreManagerCustom.instance(this).getCustomID(), null);
        // Only rows with DELETE_FLAG "1" are requested; unbindCard sets the flag to "-1", so an
        // unbound card drops out of the next query.
        queryRequest.addData("DELETE_FLAG", "1", null);
        requestListDataRefresh(this, queryRequest, 82, 0, -1, true, 82, statusView);
    }

    public SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            // Sizes come from dimension resources, so the unbind button scales with screen
            // density.
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            int height = getResources().getDimensionPixelSize(R.dimen.dp_75);
            SwipeMenuItem deleteItem = new SwipeMenuItem(NewBankCardActivity.this)
                    .setBackground(R.color.customRed)
                    .setText("解除绑定")
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            // Only the right-hand menu gets an item; the left menu stays empty.
            rightMenu.addMenuItem(deleteItem);
        }
    };

    public SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            // The adapter position indexes bankCards directly, which holds because the adapter was
            // built on that list.
            selectedPosition = menuBridge.getAdapterPosition();
            selectedPk = bankCards.get(selectedPosition).get("pk");

            showUnbindDialog("温馨提示", "您确定要解绑卡片么？", "取消", "解绑");
        }
    };

    /**
     * 显示解绑卡片dialog
     */
    private void showUnbindDialog(String title, String context, String leftBtnName, String rightBtnName) {
        CustomDialog.Builder builder = new CustomDialog.Builder(NewBankCardActivity.this, 0);
        // Not cancelable, so the user must pick one of the two buttons.
        builder.setCancelable(false);
        builder.setTitle(title);
        builder.setMessage(context);
        // The positive button carries the left label and only dismisses; the negative button
        // carries the right label and is the one that unbinds.
        builder.setPositiveButton(leftBtnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(rightBtnName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unbindCard(selectedPk);


            }
        });

        builder.create().show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to the screen, including after adding a card. Notifying right
        // after clearing empties the view until the query results arrive.
        bankCards.clear();
        adapter.notifyDataSetChanged();
        bankAccountCodes.clear();
        queryBankCards();
    }

    /**
     * 解绑/删除银行卡
     */
    private void unbindCard(String pk) {
        DataTableRequest unbindRequest = new DataTableRequest();
        unbindRequest.addData("pk", pk);
        unbindRequest.addData("DELETE_FLAG", "-1");
        // The unbind time comes from the device clock via TimeUtil.
        unbindRequest.addData("BANK_UNBIND_TIME", TimeUtil.getNowStr());
        // Sent as an Update with tag 182, which onOperateSuccess uses to trigger the reload.
        requestPageLoad(this, unbindRequest, 82, true, 182, OperationType.Update);
    }

    /**
     * 订阅事件，收到 card 时关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String unbindCard) {
        // Any other String event is ignored; only the exact value "card" closes the page.
        if (unbindCard.equals("card")) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initData() {
        commonToolbar = findView(R.id.common_toolbar);
        recyclerView = findView(R.id.rl_bank_card_list);
        addCardLayout = findView(R.id.rl_add_bank_card);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BankCardAdapter(this, bankCards);
        // 设置菜单创建器。
        recyclerView.setSwipeMenuCreator(menuCreator);
        recyclerView.setNestedScrollingEnabled(false);
        // 设置菜单Item点击监听。
        recyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
        // Turns off swipe-to-dismiss of whole items; the swipe menu set above still opens.
        recyclerView.setItemViewSwipeEnabled(false);
        recyclerView.setAdapter(adapter);

        // Starts the list in the default status; queryBankCards passes statusView so the request
        // can update it.
        showStatusView(StatusType.DEFAULT_STATUS, recyclerView);

        EventBus.getDefault().register(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initWidgets() {
        //添加银行卡
        addCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "onClick: " + bankAccountCodes.toString();
                // Passes the account codes from the last completed query.
                AddBankCardActivity.launch(NewBankCardActivity.this, bankAccountCodes);
            }
        });
    }
}

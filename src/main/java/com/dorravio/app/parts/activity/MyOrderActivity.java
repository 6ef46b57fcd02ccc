/*
 * Shows the user's order menu with an unprocessed count per shop and a summary line, and routes
 * taps to each order screen. The counts come from two statistics queries sent through
 * QueryPresenter, tagged 1001 and 1002, whose rows arrive in showStatistics. Each response
 * refreshes its own count and saved rows, recomputes the total and rebuilds menuItems through
 * refreshMenu. Queries run on every onResume, and again when a StringHolder event with value "0"
 * arrives on the default EventBus. The activity registers for that event in initData and
 * unregisters in onDestroy.
 */
package com.dorravio.app.parts.activity;

import app.contract.StatisticsContract;
import app.mall.MyOrderAdapter;
import app.presenter3.QueryPresenter;
import model.ModelData;
import util.holder.StringHolder;

import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.parts.R;

import org.greenrobot.eventbus.Subscribe;

import order.OrderListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/mall_parts/MyOrderActivity")
public class MyOrderActivity extends BaseActivity implements OrderListener, StatisticsContract.StatisticsView {

    /**
     * menuTitles and menuIcons are paired by index, so both arrays must keep the same length and
     * order.
     */
    public static String[] menuTitles = new String[]{"配件商城订单", "积分商城订单", "售车商城约单"};
    public static int[] menuIcons = new int[]{R.mipmap.peijian_myorder, R.mipmap.jifen_myorder,
             R.mipmap.weixiu_myorder};
    /**
     * 菜单
     */
    public List<HashMap<String, Object>> menuItems;
    /**
     * 订单列表
     */
    public ListView orderListView;
    /**
     * 订单列表adapter
     */
    public MyOrderAdapter orderAdapter;
    /**
     * 未处理的订单数量
     */
    public int totalUnprocessed = 0;
    /**
     * 订单数量
     */
    public int partsOrderCount = 0, pointsOrderCount = 0, etcOrderCount = 0, topUpOrderCount = 0;
    /**
     * 订单统计query
     */
    public QueryPresenter orderQuery;


    public TextView tv_reminder_order;

    public List<HashMap<String, String>> partsOrders, pointsOrders, etcOrders, topUpOrders;

    @Override
    public int getLayoutId() {
        // The presenter is built with this activity as its view, so its results come back through
        // showStatistics.
        orderQuery = new QueryPresenter(this);
        return R.layout.activity_my_order;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(StringHolder event) {
        if (event.getValue().equals("0")) {
            queryOrderCounts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The counts are reset here, but the menu and summary keep their old numbers until a
        // statistics response calls refreshMenu.
        partsOrderCount = 0;
        pointsOrderCount = 0;
        etcOrderCount = 0;
        topUpOrderCount = 0;
        queryOrderCounts();
    }

    @Override
    public void initListeners() {
        getTitleText().setText("我的订单");
        getLeftLayout().setOnClickListener(backClickListener);
        // The order lists are created here and filled later by showStatistics. The first
        // refreshMenu call shows every entry with a count of 0.
        menuItems = new ArrayList<>();
        partsOrders = new ArrayList<>();
        pointsOrders = new ArrayList<>();
        etcOrders = new ArrayList<>();
        topUpOrders = new ArrayList<>();
        orderAdapter = new MyOrderAdapter(this, this, menuItems);
        orderListView.setAdapter(orderAdapter);

        refreshMenu();
    }

    @Override
    public void initData() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        orderListView = (ListView) findView(R.id.lv_myorder);
        tv_reminder_order = (TextView) findView(R.id.tv_reminder_order);
    }

    @Override
    public void initWidgets() {

    }

    /**
     * 入口动态菜单
     */
    public void refreshMenu() {
        // Appends one item per title without clearing, so any call after the first needs menuItems
        // emptied beforehand, as showStatistics does. Only 配件商城订单 and 积分商城订单 take their counts
        // here; the third title falls to the else branch and gets 0.
        for (int i = 0; i < menuTitles.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("title", menuTitles[i]);
            item.put("message", getString(R.string.order_message));
            item.put("image", menuIcons[i]);
            if (menuTitles[i].equals("配件商城订单")) {
                item.put("not_order", partsOrderCount);
            }else if (menuTitles[i].equals("积分商城订单")) {
                item.put("not_order", pointsOrderCount);
            } else if (menuTitles[i].equals("充值账单")) {
                item.put("not_order", topUpOrderCount);
            } else if (menuTitles[i].equals("ETC账单")) {
                item.put("not_order", etcOrderCount);
            } else {
                item.put("not_order", 0);
            }
            menuItems.add(item);
        }
        orderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onOrderItemClick(String title) {
        // Routes by the title the adapter passes back. Parts orders open OrderStatusActivity with
        // the rows saved from request 1001; the other titles navigate by ARouter path. A title
        // with no branch does nothing.
        if (title.equals("油气业务账单")) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/NewBillActivity").withInt("page",1).navigation();
        } else if (title.equals("配件商城订单")) {
            OrderStatusActivity.start(this, partsOrders);
        } else if (title.equals("积分商城订单")) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mall_exchange/NewExchangeRecordActivity").navigation();
        } else if (title.equals("售车商城约单")) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mall_sell_truck/MyYuyueActivity").navigation();
        } else if (title.equals("保险商城订单")) {
            ToastUtil.showToast(this, getString(R.string.st_not_open));
        } else if (title.equals("充值账单")) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/NewBillActivity").navigation();
        } else if (title.equals("ETC账单")) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/NewBillActivity").withInt("page",2).navigation();
        }
    }

    /**
     * 查询配件商城和积分商城的订单统计
     */
    public void queryOrderCounts() {
        // These are two independent requests. Responses can arrive in either order, and each
        // updates only its own count; the total then adds whatever the other count currently
        // holds.
        orderQuery.loadStatistics("PAY_CUSTOM_ID", "ORDER_STATUS", 66, 1001);
        orderQuery.loadStatistics("user_id", "order_status", 19, 1002);
    }

    @Override
    public void showStatistics(ModelData<HashMap<String, String>> modelData, int requestCode) {
        // menuItems is emptied first because refreshMenu at the end appends a fresh set.
        if(null != menuItems){
            menuItems.clear();
        }
        List<HashMap<String, String>> rowList = modelData.getRowList();
        switch (requestCode) {
            case 1001: // 尝试将配件商城订单数目赋值
                partsOrderCount = 0;
                if (null != partsOrders) {
                    partsOrders.clear();
                }
                // A row counts as unprocessed only when ORDER_STATUS is exactly "0", but every row
                // is still saved for OrderStatusActivity. For example, statuses "0", "2", "0" give
                // partsOrderCount 2.
                for (HashMap<String, String> row : rowList) {
                    if ("0".equals(row.get("ORDER_STATUS"))) partsOrderCount++;
                    partsOrders.add(row);
                }
                break;
            case 1002: // 尝试将积分商城账单数目赋值
                pointsOrderCount = 0;
                if (null != pointsOrders) {
                    pointsOrders.clear();
                }
                // Same rule as above, using the lowercase order_status key that the 1002 query
                // asks for.
                for (HashMap<String, String> row : rowList) {
                    if ("0".equals(row.get("order_status"))) pointsOrderCount++;
                    pointsOrders.add(row);
                }
                break;
            case 1003: // 尝试将ETC账单数目赋值
                etcOrderCount = 0;
                if (null != etcOrders) {
                    etcOrders.clear();
                }
                for (HashMap<String, String> row : rowList) {
                    if ("0".equals(row.get(""))) etcOrderCount++;
                    etcOrders.add(row);
                }
                break;
            case 1004: // 尝试将充值账单数目赋值
                topUpOrderCount = 0;
                if (null != topUpOrders) {
                    topUpOrders.clear();
                }
                for (HashMap<String, String> row : rowList) {
                    if ("0".equals(row.get(""))) topUpOrderCount++;
                    topUpOrders.add(row);
                }
                break;
        }
        // The total sums all four counts; for example, 2 parts orders and 1 points order give
        // 你有3个订单业务未处理.
        totalUnprocessed = partsOrderCount + pointsOrderCount + etcOrderCount + topUpOrderCount;
        tv_reminder_order.setText(new StringBuffer("你有").append(totalUnprocessed).append("个订单业务未处理"));

        refreshMenu();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public Context getContext() {
        return this;
    }
}

/*
 * Shows the orders passed in the arguments under "hashMaps", keeping only rows whose ORDER_STATUS
 * equals the "orderType" argument. It groups the kept rows by ORDER_ID, so each order's rows form
 * one list item. initViews must run before initData, since initData uses the bundle and layouts
 * that initViews captures. groupOrders fills filteredOrders and then groupedOrders, and hands the
 * groups to OrderListAdapter. A click on a group opens the details screen with that group's rows.
 * When no rows arrive or none match, the empty layout is shown instead of the content.
 */
package app.order2;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.order.OrderListAdapter;
import app.page.BaseToolbarFragment;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.activity.OrderDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaidOrderFragment extends BaseToolbarFragment implements OrderListAdapter.OnGroupClickListener
{
    public ScrollListView listView;
    public OrderListAdapter adapter;
    //传入的所有订单
    public List<HashMap<String, String>> orderList = null;
    //分组后的订单
    public List<List<HashMap<String, String>>> groupedOrders = null;
    /**
     * Rows that passed the status filter, in their original order; rebuilt from empty on each
     * initData.
     */
    public List<HashMap<String, String>> filteredOrders = null;
    public String orderStatus = "";
    public Bundle bundle;
    public LinearLayout emptyLayout;
    public ScrollView contentLayout;

    @Override
    public void initData()
    {
        groupedOrders = new ArrayList<>();
        orderList = new ArrayList<>();
        filteredOrders = new ArrayList<>();
        orderList.clear();
        filteredOrders.clear();
        groupedOrders.clear();
        if (bundle != null)
        {
            // Replaces the fresh empty list with the argument list, which may be null.
            orderList = (List<HashMap<String, String>>) bundle.getSerializable("hashMaps");
            if (orderList != null && orderList.size() > 0)
            {
                emptyLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                //先按照订单编号分组
                groupOrders();
            }
            else
            {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initViews(View view)
    {
        listView = findView(R.id.lv_shopping_car);
        emptyLayout = findView(R.id.parts_null_layout);
        contentLayout = findView(R.id.parts_not_null_layout);
        bundle = getArguments();
    }

    @Override
    public void initEvents()
    {
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.parts_paid_order_fragment;
    }

    /**
     * 功能说明：按订单编号分组
     */
    public void groupOrders()
    {
        try
        {
            //先筛选符合状态的订单
            for (HashMap<String, String> hashMap : orderList)
            {
                // Each row's status is compared as a string with the "orderType" argument.
                if (bundle.getString("orderType").equals(hashMap.get("ORDER_STATUS")))
                {
                    filteredOrders.add(hashMap);
                }
            }
            if(filteredOrders !=null && filteredOrders.size()>0){
                for (HashMap<String, String> filteredOrder : filteredOrders){
                    List<HashMap<String, String>> hashMapList = new ArrayList<>();
                    // Stays true until an existing group with the same ORDER_ID is found; true
                    // means the row starts a new group.
                    boolean isHaveOrder = true;
                    // Example: rows A (ORDER_ID 1), B (2) and C (1) give [[A, C], [B]]. A group is
                    // only created when no group matches, so each group holds a single ORDER_ID
                    // and at most one group can match.
                    for (List<HashMap<String, String>> goodlist : groupedOrders)
                    {
                        for (HashMap<String, String> good : goodlist)
                        {
                            //如果已经存在list集合中，则break不加，否则同一个订单的商品会重复分配到一个订单集合中
                            if(good.get("ORDER_ID").equals(filteredOrder.get("ORDER_ID"))){
                                isHaveOrder = false;
                                goodlist.add(filteredOrder);
                                // Leaves only the inner loop once the row is added; the other
                                // groups hold other ORDER_IDs and cannot match.
                                break;
                            }
                        }
                    }
                    if(isHaveOrder){
                        hashMapList.add(filteredOrder);
                        groupedOrders.add(hashMapList);
                    }
                }
                // The adapter is rebuilt over the whole grouped list each time grouping runs.
                adapter = new OrderListAdapter(getActivity(), groupedOrders, bundle.getString("orderType"));
                listView.setAdapter(adapter);
                adapter.setOnGroupClickListener(this);
            }
            else
            {
                // Rows arrived but none matched the status, so the empty layout replaces the
                // content.
                emptyLayout.setVisibility(View.VISIBLE);;
                contentLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public void onGroupClick(List<HashMap<String, String>> orders)
    {
        // orderStatus ends as the status of the last row; rows grouped by groupOrders all share
        // the filtered status. An empty list keeps the previous value.
        for (HashMap<String, String> order : orders)
        {
            orderStatus = order.get("ORDER_STATUS");
        }
        OrderDetailsActivity.start(getActivity(), orders, orderStatus);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Null checks cover the case where initData replaced orderList with a null argument value.
        if (orderList != null)
        {
            orderList.clear();
        }
        if (groupedOrders != null)
        {
            groupedOrders.clear();
        }
        if (filteredOrders != null)
        {
            filteredOrders.clear();
        }
    }
}

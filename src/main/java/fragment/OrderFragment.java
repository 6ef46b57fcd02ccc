/*
 * Builds one order tab from its fragment arguments. initViews must run before initData, because
 * initData fills the list view and switches the empty layout that initViews found. initData copies
 * the matching orders into the orders field and hands that same list to an OrderItemAdapter along
 * with the tab's type. It then shows either the list or the empty layout.
 */
package fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dorravio.app.parts.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.page.BaseToolbarFragment;
import order.adapter.OrderItemAdapter;

/**
 * One tab of the points-mall orders: of the orders in the "hashMaps" argument, those whose
 * order_status equals the "orderType" argument ("0" waiting, "1" exchanged, "2" completed).
 */
public class OrderFragment extends BaseToolbarFragment {
    public ListView listView;
    public LinearLayout emptyLayout;
    public List<HashMap<String, String>> orders = new ArrayList<>();
    public OrderItemAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.parts_paid_order_fragment;
    }

    @Override
    public void initViews(View view) {
        listView = findView(R.id.lv_shopping_car);
        emptyLayout = findView(R.id.parts_null_layout);
    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        String orderType = bundle.getString("orderType");
        List<HashMap<String, String>> allOrders = (List<HashMap<String, String>>) bundle.getSerializable("hashMaps");
        // Cleared first, so running initData again on this fragment does not add the same orders
        // twice.
        orders.clear();
        if (allOrders != null) {
            for (HashMap<String, String> order : allOrders) {
                // An order with no order_status never matches, because orderType is the receiver
                // of equals. For example, tab "1" keeps only orders whose status is "1".
                if (orderType.equals(order.get("order_status"))) {
                    orders.add(order);
                }
            }
        }
        adapter = new OrderItemAdapter(getActivity(), orders, orderType);
        listView.setAdapter(adapter);
        // Exactly one of the two views stays visible. A tab with no matching orders, including one
        // with no argument list at all, shows the empty layout.
        if (orders.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initEvents() {
    }
}

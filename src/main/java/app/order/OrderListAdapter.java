/*
 * Lists orders in a ListView, where each element of groups is one order given as the list of its
 * product maps. getView reuses rows through ViewHolder, sets a status text from the adapter-wide
 * orderStatus, totals price and quantity over the order's products, and nests an OrderGoodsAdapter
 * for them. Clicking any product row reports the whole order to the OnGroupClickListener.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    public LayoutInflater inflater = null;
    /**
     * Each inner list holds the product maps of one order. getCount returns 0 for null groups,
     * while getItem and getView index the list directly.
     */
    public List<List<HashMap<String, String>>> groups;
    public Context context;
    public OnGroupClickListener itemClickListener;
    public String orderStatus;

    public OrderListAdapter(Context context, List<List<HashMap<String, String>>> groups, String orderStatus) {
        this.context = context;
        this.groups = groups;
        this.orderStatus = orderStatus;
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.order_statusitem_layout, null, false);
            holder.listView = (ScrollListView) convertView.findViewById(R.id.parts_list_view);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.orderIdText = (TextView) convertView.findViewById(R.id.tv_order_id);
            holder.countPriceText = (TextView) convertView.findViewById(R.id.tv_count_price);
            holder.commodityCountText = (TextView) convertView.findViewById(R.id.tv_commodity_count);
            holder.countsPriceText = (TextView) convertView.findViewById(R.id.tv_counts_price);
            holder.goShoppingButton = (Button) convertView.findViewById(R.id.btn_go_shopping);
            holder.cancelButton = (Button) convertView.findViewById(R.id.cancel_order);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both buttons are hidden on every bind, so recycled rows never show them.
        holder.goShoppingButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        // Any status other than "1" is shown as completed, and every row gets the same text
        // because orderStatus belongs to the adapter.
        if (orderStatus.equals("1")) {
            holder.stateText.setText("已支付");
        } else {
            holder.stateText.setText("已完成");
        }

        // An empty order keeps orderId empty, so the placeholder is shown, and leaves both totals
        // at zero.
        String orderId = "";
        double countPrice = 0;
        int commodityCount = 0;
        for (HashMap<String, String> item : groups.get(position)) {
            // Each product overwrites orderId, so the last product's ORDER_NUM is the one
            // displayed.
            orderId = item.get("ORDER_NUM");
            // For example, products priced 12.5 x 2 and 3.0 x 1 give countPrice 28.0 and
            // commodityCount 3. GOOD_NUM is parsed twice: parseInt throws NumberFormatException
            // for a non-integer such as '2.0', and a missing key makes the parsing throw.
            countPrice += Double.valueOf(item.get("GOOD_SALES_PRICE")) * Double.valueOf(item.get("GOOD_NUM"));
            int all = Integer.parseInt(item.get("GOOD_NUM"));
            commodityCount += all;
        }
        holder.orderIdText.setText(TextUtils.isEmpty(orderId) ? "订单编号" : orderId);
        holder.countPriceText.setText("¥" + BigDecimalUtil.getDoubleNumValue(countPrice + ""));
        // The same formatted total is written to both total text views.
        holder.countsPriceText.setText("¥" + BigDecimalUtil.getDoubleNumValue(countPrice + ""));
        holder.commodityCountText.setText("共" + commodityCount + "件商品");
        // A new nested adapter is built each time this row is bound.
        holder.listView.setAdapter(new OrderGoodsAdapter(context, groups.get(position)));

        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                if (itemClickListener != null) {
                    // position is the outer row's, captured as final, so a click on any product
                    // row reports the whole order.
                    itemClickListener.onGroupClick(groups.get(position));
                }
            }
        });

        return convertView;
    }

    /**
     * Cached in the row's tag so recycled rows skip the findViewById lookups.
     */
    public class ViewHolder {
        public ScrollListView listView;
        public TextView stateText;
        public TextView orderIdText;
        public TextView countPriceText;
        public TextView commodityCountText;
        public TextView countsPriceText;
        public Button goShoppingButton;
        public Button cancelButton;
    }

    public interface OnGroupClickListener {
        void onGroupClick(List<HashMap<String, String>> list);
    }
}

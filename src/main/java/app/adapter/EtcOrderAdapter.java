/*
 * Feeds a ListView of ETC recharge orders, where each order is a map of string fields keyed by
 * upper-case names. When the list offers a convert view, getView reuses it and pulls the cached
 * holder from its tag. Otherwise it inflates a row and stores a new holder there. Each call then
 * writes every field again, using placeholder text for missing values, so text from a recycled row
 * does not carry over.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.HashMap;
import java.util.List;

/**
 * ETC订单Adapter
 */

public class EtcOrderAdapter extends BaseAdapter {
    public Context context;
    /**
     * Rows read these maps by key without copying them, and the list size is the row count.
     */
    public List<HashMap<String, String>> items;

    public EtcOrderAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the row id, so an id follows the index rather than the order
        // itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        EtcOrderViewHolder orderViewHolder = null;
        HashMap<String, String> etcorder = items.get(i);
        if (view == null) {
            // The row is inflated without a parent, and the ListView attaches the returned view.
            view = LayoutInflater.from(context).inflate(R.layout.item_bill_new_etc, null);
            orderViewHolder = new EtcOrderViewHolder();
            orderViewHolder.orderNoText = (TextView) view.findViewById(R.id.tv_etc_in);
            orderViewHolder.timeText = (TextView) view.findViewById(R.id.tv_etc_pay_time_value);
            orderViewHolder.statusText = (TextView) view.findViewById(R.id.tv_etc_out);
            orderViewHolder.amountText = (TextView) view.findViewById(R.id.tv_etc_pay_card_value);
            orderViewHolder.balanceText = (TextView) view.findViewById(R.id.tv_etc_car_value);
            orderViewHolder.cardNumText = (TextView) view.findViewById(R.id.tv_etc_cash_value);
            orderViewHolder.payTypeText = (TextView) view.findViewById(R.id.tv_etc_pay_type_value);

            // The holder rides on the view tag, so a recycled view skips the findViewById lookups.
            view.setTag(orderViewHolder);
        } else {
            orderViewHolder = (EtcOrderViewHolder) view.getTag();
        }

        if (!TextUtils.isEmpty(etcorder.get("ORDER_NO"))) {
            orderViewHolder.orderNoText.setText("订单号：" + etcorder.get("ORDER_NO"));
        } else {
            orderViewHolder.orderNoText.setText("订单号：" + "");
        }

        if (!TextUtils.isEmpty(etcorder.get("ORDER_TIME"))) {
            orderViewHolder.timeText.setText(TimeUtilJL.getBiaozhunTime(etcorder.get("ORDER_TIME")));
        } else {
            orderViewHolder.timeText.setText("");
        }

        // ORDER_AMOUNT is formatted by BigDecimalUtil.getDoubleNumValue and always prefixed with a
        // plus sign.
        orderViewHolder.amountText.setText("+¥" + BigDecimalUtil.getDoubleNumValue(etcorder.get("ORDER_AMOUNT")));
        if (TextUtils.isEmpty(etcorder.get("CARD_BALANCE"))) {
            orderViewHolder.balanceText.setText("暂无记录");
        } else {
            // A present balance goes through BigDecimalUtil.getNumber_1. A missing or empty one
            // shows the no-record text, and so does a missing card number below.
            orderViewHolder.balanceText.setText("¥" + BigDecimalUtil.getNumber_1(etcorder.get("CARD_BALANCE")));
        }
        if (TextUtils.isEmpty(etcorder.get("CARD_NUM"))) {
            orderViewHolder.cardNumText.setText("暂无记录");
        } else {
            orderViewHolder.cardNumText.setText(etcorder.get("CARD_NUM"));
        }
        // Both texts are cleared before parsing, so a recycled row never keeps an old status or
        // payment type.
        orderViewHolder.statusText.setText("");
        orderViewHolder.payTypeText.setText("");
        try {
            // Status codes: -2 card write failed, -1 recharge failed, 0 unpaid, 1 recharge
            // succeeded, 2 card write succeeded. Any other value leaves the status text empty.
            int bill_state = Integer.valueOf(etcorder.get("ORDER_STATUS"));
            // A missing or non-numeric ORDER_STATUS makes Integer.valueOf throw, which also skips
            // the payment-type line below. For example, "abc" leaves both texts blank.
            if (bill_state == -2) {
                orderViewHolder.statusText.setText("写卡失败");
            } else if (bill_state == -1) {
                orderViewHolder.statusText.setText("充值失败");
            } else if (bill_state == 0) {
                orderViewHolder.statusText.setText("未付款");
            } else if (bill_state == 1) {
                orderViewHolder.statusText.setText("充值成功");
            } else if (bill_state == 2) {
                orderViewHolder.statusText.setText("写卡成功");
            }
            // The payment type is written only after the status parsed, and only when it is
            // non-empty.
            if (!TextUtils.isEmpty(etcorder.get("PAY_TYPE_NAME"))) {
                orderViewHolder.payTypeText.setText(etcorder.get("PAY_TYPE_NAME"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * A plain holder for the seven row views, created once per inflated row and kept in its tag.
     */
    public class EtcOrderViewHolder {
        public TextView orderNoText;
        public TextView timeText;
        public TextView statusText;
        public TextView amountText;
        public TextView cardNumText;
        public TextView payTypeText;
        public TextView balanceText;
    }
}

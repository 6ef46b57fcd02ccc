/*
 * Displays recharge bill records in a RecyclerView, one row per bean. onCreateViewHolder inflates
 * the row layout, and the holder caches its ten text views once. onBindViewHolder then copies the
 * bean at each position into those views, adding fixed labels and a currency sign. The adapter
 * reads the list passed to its constructor directly, so a caller that changes that list must
 * notify the adapter itself.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.OrderRechargeBillVo;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.List;

/**
 * 账单Adapter
 */

public class BillRecyclerAdapter extends RecyclerView.Adapter<BillRecyclerAdapter.BillViewHolder> {
    /**
     * The caller shares this list by reference. Its size drives getItemCount, and each bound
     * position indexes into it.
     */
    public List<OrderRechargeBillVo.OrderRechargeBillBean> bills;
    public Context context;

    public BillRecyclerAdapter(Context context, List<OrderRechargeBillVo.OrderRechargeBillBean> bills) {
        this.bills = bills;
        this.context = context;
    }

    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent with attachToRoot false, so layout params come
        // from the RecyclerView while the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_new, parent, false);
        BillViewHolder viewHolder = new BillViewHolder(view);
        return viewHolder;
    }

    public class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText;
        public TextView stateText;
        public TextView etcCarText;
        public TextView etcCashText;
        public TextView cardNumText;
        public TextView payTimeText;
        public TextView amountText;
        public TextView payAmountText;
        public TextView preferentialText;
        public TextView groupText;

        /**
         * Every view is looked up once per holder, so later binds only call setText on cached
         * references.
         */
        public BillViewHolder(View itemView) {
            super(itemView);
            serialText = (TextView) itemView.findViewById(R.id.tv_bill_serial);
            stateText = (TextView) itemView.findViewById(R.id.tv_bill_state);
            cardNumText = (TextView) itemView.findViewById(R.id.tv_bill_cardnum_value);
            etcCarText = (TextView) itemView.findViewById(R.id.tv_etc_car_value);
            etcCashText = (TextView) itemView.findViewById(R.id.tv_etc_cash_value);
            payTimeText = (TextView) itemView.findViewById(R.id.tv_bill_pay_time_value);
            amountText = (TextView) itemView.findViewById(R.id.tv_bill_amount_value);
            payAmountText = (TextView) itemView.findViewById(R.id.tv_bill_pay_amount_value);
            preferentialText = (TextView) itemView.findViewById(R.id.tv_bill_preferential_ampunt_value);
            groupText = (TextView) itemView.findViewById(R.id.tv_bill_group);
        }
    }

    @Override
    public void onBindViewHolder(BillViewHolder holder, int position) {
        OrderRechargeBillVo.OrderRechargeBillBean bill = null;
        try {
            // A null type, or an allocation time that Long.valueOf cannot parse, throws inside
            // this block. The catch prints the trace, and the setText calls after the failing one
            // are skipped for that row.
            bill = bills.get(position);
            //物流卡账单
            if (bill != null) {
                holder.serialText.setText("流水号：" + bill.getRt_id());//流水号
                // Only type "1" shows the success text. Every other type clears the text, so a
                // recycled row does not keep an old state.
                if (bill.getType().equals("1")) {
                    holder.stateText.setText("充值成功");//充值成功
                } else {
                    holder.stateText.setText("");
                }
                holder.etcCarText.setText(bill.getPay_type());//支付类型
                if (DataHandling.getStringHandling(bill.getCar_no())) {
                    holder.etcCashText.setText(bill.getCar_no());
                } else {
                    holder.etcCashText.setText("未绑定");
                }
                holder.cardNumText.setText(bill.getMc_id());
                if (!TextUtils.isEmpty(bill.getAllocationTime())) {
                    // The allocation time is a numeric string turned into a long before
                    // formatting. For example, "1500000000000" becomes 1500000000000L and is
                    // handed to TimeUtilJL.getQuwantime.
                    holder.payTimeText.setText(TimeUtilJL.getQuwantime(Long.valueOf(bill.getAllocationTime())));
                } else {
                    holder.payTimeText.setText("");
                }
                // Price and donation are shown exactly as the bean returns them, prefixed with ¥
                // and not reformatted or rounded.
                holder.amountText.setText("¥" + bill.getPrice());
                holder.payAmountText.setText("¥" + bill.getDonation());
                holder.preferentialText.setText(bill.getOperation());
                if (!TextUtils.isEmpty(bill.getCompany_name())) {
                    holder.groupText.setText(bill.getCompany_name());
                } else {
                    holder.groupText.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return bills.size();
    }
}

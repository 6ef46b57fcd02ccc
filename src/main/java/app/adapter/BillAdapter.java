/*
 * Fills recharge record rows from string maps, but only when the adapter's type is "1"; for any
 * other type onBindViewHolder leaves each row's views as inflated or as last bound. Each row reads
 * its fields by key from the map at its position, formats the time and two amounts through helper
 * utilities, and shows fixed text when the car code fails its check or the group name is empty.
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
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.HashMap;
import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.BillViewHolder> {

    /**
     * Kept by reference, not copied; getItemCount reads its size directly, so it must not be null.
     */
    public List<HashMap<String, String>> records;
    /**
     * Compared with equals on every bind, so it must not be null; only "1" produces any output.
     */
    public String type;
    public BillAdapter(Context context, String type, List<HashMap<String, String>> records) {
        this.type=type;
        this.records = records;
    }


    @Override
    public BillViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_new, parent, false);
        BillViewHolder holder = new BillViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(BillViewHolder holder, final int position) {
        if (type.equals("1")) {
            holder.serialText.setText("流水号：" + records.get(position).get("RECHARGE_CODE"));
            holder.stateText.setText(records.get(position).get("RECHARGE_STATUS_NAME"));
            holder.cardNumText.setText(records.get(position).get("RECHARGE_CARD_CODE"));
            // When DataHandling.getStringHandling returns false for the car code, a fixed label is
            // shown in its place.
            if (DataHandling.getStringHandling(records.get(position).get("RECHARGE_CAR_CODE"))){
                holder.etcCashText.setText(records.get(position).get("RECHARGE_CAR_CODE"));
            }else {
                holder.etcCashText.setText("未绑定");
            }
            holder.etcCarText.setText(records.get(position).get("PAY_TYPE_NAME"));
            // RECHARGE_TIME passes through TimeUtilJL.getBiaozhunTime before display.
            holder.payTimeText.setText(TimeUtilJL.getBiaozhunTime(records.get(position).get("RECHARGE_TIME")));
            // Keys must match exactly as spelled, including RECHAGER_AMOUNT and
            // RECHAGER_TOTAL_AWARD; both amounts are formatted by BigDecimalUtil.getNumber_4 and
            // get a ¥ prefix.
            holder.amountText.setText("¥" + BigDecimalUtil.getNumber_4(records.get(position).get("RECHAGER_AMOUNT")));
            holder.payAmountText.setText("¥" + BigDecimalUtil.getNumber_4(records.get(position).get("RECHAGER_TOTAL_AWARD")));
            holder.preferentialText.setText(records.get(position).get("RECHARGE_USER_NAME"));
            // The else branch clears the text so a recycled holder does not keep the previous
            // record's group name.
            if (!TextUtils.isEmpty(records.get(position).get("GROUP_NAME"))) {
                holder.groupText.setText(records.get(position).get("GROUP_NAME"));
            } else {
                holder.groupText.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up all ten text views once at creation, so binding only sets text.
     */
    public class BillViewHolder extends RecyclerView.ViewHolder {
        public TextView serialText;
        public TextView stateText;
        public TextView cardNumText;
        public TextView etcCarText;
        public TextView etcCashText;
        public TextView payTimeText;
        public TextView amountText;
        public TextView payAmountText;
        public TextView preferentialText;
        public TextView groupText;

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

}

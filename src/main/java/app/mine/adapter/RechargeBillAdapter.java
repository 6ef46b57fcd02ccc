/*
 * Feeds recharge bill rows into a RecyclerView. Each row is a map of string fields.
 * onCreateViewHolder inflates the recharge item layout, and the holder caches its four text views.
 * onBindViewHolder fills them from fixed keys, formatting the time and the amount through shared
 * utility classes. The click listener is set through setOnItemClickListener and kept in a public
 * field.
 */
package app.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.mine.R;

import java.util.HashMap;
import java.util.List;

public class RechargeBillAdapter extends RecyclerView.Adapter<RechargeBillAdapter.RechargeViewHolder> {

    public Context context;

    /**
     * Each map is one recharge row and is read by the keys RECHARGE_TIME, RECHARGE_CARD_CODE,
     * RECHAGER_AMOUNT and GROUP_NAME.
     */
    public List<HashMap<String, String>> data;

    /**
     * Stored by setOnItemClickListener.
     */
    public RechargeItemClickListener itemClickListener;

    /*我们定义的RechargeItemClickListener接口，该接口只会用于本适配器*/
    public interface RechargeItemClickListener {
        void onItemClick(View v, int pos);
    }

    public RechargeBillAdapter(Context context, List<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(RechargeViewHolder holder, int position) {
        // The raw RECHARGE_TIME string is passed through TimeUtilJL before display.
        holder.timeText.setText(TimeUtilJL.getBiaozhunTime(data.get(position).get("RECHARGE_TIME")));
        holder.cardCodeText.setText("卡号" + data.get(position).get("RECHARGE_CARD_CODE"));
        // The amount is read under the key RECHAGER_AMOUNT as spelled, and is shown as a credit
        // with the prefix "+¥".
        holder.moneyText.setText("+¥" + BigDecimalUtil.getDoubleNumValue(data.get(position).get("RECHAGER_AMOUNT")));
        holder.groupNameText.setText(data.get(position).get("GROUP_NAME"));
    }

    @Override
    public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // the RecyclerView to attach the view.
        View v = LayoutInflater.from(context).inflate(R.layout.card_recharge_bill_item_layout, parent, false);
        RechargeViewHolder holder = new RechargeViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding never indexes into null.
        return null == data ? 0 : data.size();
    }

    public class RechargeViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView cardCodeText;
        public TextView moneyText;
        public TextView groupNameText;
        public View rootView;

        /**
         * The four text views are looked up once per holder and reused whenever it is rebound.
         */
        public RechargeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            timeText = (TextView) itemView.findViewById(R.id.tv_recharge_time);
            cardCodeText = (TextView) itemView.findViewById(R.id.tv_recharge_card_code);
            moneyText = (TextView) itemView.findViewById(R.id.tv_recharge_money);
            groupNameText = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }

    //设置接口的方法
    public void setOnItemClickListener(RechargeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

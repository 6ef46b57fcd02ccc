/*
 * Feeds consumption bill rows into a RecyclerView. Each row is a map of string fields.
 * onCreateViewHolder inflates the item layout, and the holder looks up its four text views once.
 * onBindViewHolder then fills them from fixed keys, formatting the time and the amount through
 * shared utility classes. The click listener is set through setOnItemClickListener and kept in a
 * public field.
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

public class ConsumeBillAdapter extends RecyclerView.Adapter<ConsumeBillAdapter.ConsumeViewHolder> {

    public Context context;

    /**
     * Each map is one bill row and is read by the keys CONSUME_TIME, CONSUME_CARD_CODE,
     * CONSUME_PAY_AMOUNT and GROUP_NAME.
     */
    public List<HashMap<String, String>> data;

    /**
     * Stored by setOnItemClickListener.
     */
    public ConsumeItemClickListener itemClickListener;

    /*我们定义的ConsumeItemClickListener接口，该接口只会用于本适配器*/
    public interface ConsumeItemClickListener {
        void onItemClick(View v, int pos);
    }

    public ConsumeBillAdapter(Context context, List<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(ConsumeViewHolder holder, int position) {
        // The raw CONSUME_TIME string is passed through TimeUtilJL before display.
        holder.timeText.setText(TimeUtilJL.getBiaozhunTime(data.get(position).get("CONSUME_TIME")));
        holder.cardCodeText.setText("卡号" + data.get(position).get("CONSUME_CARD_CODE"));
        // The amount is shown as a deduction: the BigDecimalUtil result gets the prefix "-¥".
        holder.moneyText.setText("-¥" + BigDecimalUtil.getDoubleNumValue(data.get(position).get("CONSUME_PAY_AMOUNT")));
        holder.groupNameText.setText(data.get(position).get("GROUP_NAME"));
    }

    @Override
    public ConsumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the view the parent's layout params while
        // leaving the RecyclerView to attach it itself.
        View v = LayoutInflater.from(context).inflate(R.layout.card_consume_bill_item_layout, parent, false);
        ConsumeViewHolder holder = new ConsumeViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView asks for no rows and
        // onBindViewHolder never indexes into null.
        return null == data ? 0 : data.size();
    }

    public class ConsumeViewHolder extends RecyclerView.ViewHolder {

        public TextView timeText;
        public TextView cardCodeText;
        public TextView moneyText;
        public TextView groupNameText;

        public View rootView;

        /**
         * The view lookups happen once per holder, so rebinding a recycled holder only sets text.
         */
        public ConsumeViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            timeText = (TextView) itemView.findViewById(R.id.tv_consume_time);
            cardCodeText = (TextView) itemView.findViewById(R.id.tv_consume_card_code);
            moneyText = (TextView) itemView.findViewById(R.id.tv_consume_money);
            groupNameText = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }

    //设置接口的方法
    public void setOnItemClickListener(ConsumeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

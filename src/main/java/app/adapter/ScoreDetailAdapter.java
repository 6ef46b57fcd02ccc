/*
 * Binds points history entries, each a map of string fields, into a RecyclerView.
 * onCreateViewHolder inflates the row, and the holder caches its three text views.
 * onBindViewHolder formats the time and lets the numeric CONSUME_TYPE choose the sign, colour,
 * amount field and source label for the row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 积分明细Adapter
 */

public class ScoreDetailAdapter extends RecyclerView.Adapter<ScoreDetailAdapter.ScoreDetailViewHolder> {
    public Context context;
    /**
     * Entry maps are read by key, and the list size gives the row count.
     */
    public ArrayList<HashMap<String, String>> items;

    public ScoreDetailAdapter(Context context, ArrayList<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ScoreDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_jifenmingxi, parent, false);
        ScoreDetailViewHolder holder = new ScoreDetailViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ScoreDetailViewHolder holder, int position) {
        HashMap<String, String> item = items.get(position);
        // CONSUME_TIME is passed as a raw string to TimeUtilJL.getBiaozhunTime for display.
        holder.timeText.setText(TimeUtilJL.getBiaozhunTime(item.get("CONSUME_TIME")));
        // CONSUME_TYPE must hold a decimal integer; Integer.parseInt throws on a missing or
        // non-numeric value, and nothing here catches it. For example, "4" selects case 4 below.
        int consumeType = Integer.parseInt(item.get("CONSUME_TYPE"));
        // Earning types 1, 2, 4 and 7 show "+BDT_AWARD_SCORE" in red (#F03A3A). Spending types 3,
        // 5 and 9 show "-CONSUME_USERSCORE" in green (#417505). Any other type clears amount and
        // source text.
        switch (consumeType) {
            case 1://LNG消费赠送积分
                holder.numText.setTextColor(Color.parseColor("#F03A3A"));
                // Earning rows read BDT_AWARD_SCORE as given, so "12" shows "+12积分".
                holder.numText.setText("+" + item.get("BDT_AWARD_SCORE") + "积分");
                holder.fromText.setText("LNG消费赠送积分");
                break;
            case 2://柴油消费赠送积分
                holder.numText.setTextColor(Color.parseColor("#F03A3A"));
                holder.numText.setText("+" + item.get("BDT_AWARD_SCORE") + "积分");
                holder.fromText.setText("柴油消费赠送积分");
                break;
            case 3: //积分商城消费积分
                holder.numText.setTextColor(Color.parseColor("#417505"));
                // Spending rows read CONSUME_USERSCORE instead, so "30" shows "-30积分".
                holder.numText.setText("-" + item.get("CONSUME_USERSCORE") + "积分");
                holder.fromText.setText("积分商城消费积分");
                break;
            case 4:  //配件商城消费赠送积分
                holder.numText.setTextColor(Color.parseColor("#F03A3A"));
                holder.numText.setText("+" + item.get("BDT_AWARD_SCORE") + "积分");
                holder.fromText.setText("配件商城消费赠送积分");
                break;
            case 5:  //卡卡合并转出卡转出积分
                holder.numText.setTextColor(Color.parseColor("#417505"));
                holder.numText.setText("-" + item.get("CONSUME_USERSCORE") + "积分");
                holder.fromText.setText("卡卡合并转出卡转出积分");
                break;
            case 7:
                holder.numText.setTextColor(Color.parseColor("#F03A3A"));
                holder.numText.setText("+" + item.get("BDT_AWARD_SCORE") + "积分");
                // Type 7 has no fixed label; its source text comes from CONSUME_DESC in the entry.
                holder.fromText.setText(item.get("CONSUME_DESC"));
                break;
            case 9: //扣除积分
                holder.numText.setTextColor(Color.parseColor("#F03A3A"));
                holder.numText.setTextColor(Color.parseColor("#417505"));
                holder.numText.setText("-" + item.get("CONSUME_USERSCORE") + "积分");
                holder.fromText.setText("扣除积分");
                break;
            default:
                // Unknown types blank both texts but do not reset the colour, so the colour from
                // this holder's previous binding stays.
                holder.numText.setText("");
                holder.fromText.setText("");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ScoreDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView fromText;
        public TextView numText;
        public TextView timeText;

        /**
         * The views are looked up once here and reused on every bind.
         */
        public ScoreDetailViewHolder(View itemView) {
            super(itemView);
            fromText = (TextView) itemView.findViewById(R.id.tv_jifenfrom);
            numText = (TextView) itemView.findViewById(R.id.tv_jifennum);
            timeText = (TextView) itemView.findViewById(R.id.tv_jifentime);
        }
    }
}

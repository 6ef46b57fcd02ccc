/*
 * Shows red packet records from string maps. Each row has a status icon and label, an activity
 * description, the amount, bill code, scan time, nickname, masked phone and card code. Every one
 * of the nine views is either set or cleared on each bind, so a recycled row never keeps values
 * from the item it held before. Each bind also attaches a fresh click listener, which asks the
 * holder for its current adapter position when tapped.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class RedPacketLeadAdapter extends RecyclerView.Adapter<RedPacketLeadAdapter.RedPacketViewHolder> {

    public Context context;
    public List<HashMap<String, String>> items;
    /**
     * Optional. It is checked for null when a row is clicked, so it can be set at any time.
     */
    public RedPacketItemListener listener;

    public RedPacketLeadAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RedPacketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No listener is attached here; onBindViewHolder adds one on every bind.
        View view = LayoutInflater.from(context).inflate(R.layout.red_packet_lead_item_layout, parent, false);
        return new RedPacketViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RedPacketViewHolder holder, int position) {
        // STATUS must be present, since a null value throws here. Only "99", "4" and "95" set the
        // icon and text; any other value leaves both cleared.
        holder.getStatusIcon(holder).setBackgroundResource(0);
        holder.getStatus(holder).setText("");
        // These are three separate ifs rather than else-if. A string equals at most one of the
        // codes, so at most one block changes the cleared views.
        if (items.get(position).get("STATUS").equals("99"))//已领取
        {
            holder.getStatusIcon(holder).setBackgroundResource(R.mipmap.icon_red_packet_99);
            holder.getStatus(holder).setText("已领取");
        }
        if (items.get(position).get("STATUS").equals("4"))//待接收
        {
            holder.getStatusIcon(holder).setBackgroundResource(R.mipmap.icon_red_packet_dq);
            holder.getStatus(holder).setText("待接收");
        }
        if (items.get(position).get("STATUS").equals("95"))//待拆红包
        {
            holder.getStatusIcon(holder).setBackgroundResource(R.mipmap.icon_red_packet_95);
            holder.getStatus(holder).setText("待拆封");
        }
        // A missing key falls back to the default description, but a key that is present with a
        // null value throws on toString.
        if (items.get(position).containsKey("ACTIVE_DESC"))
            holder.getActivityDesc(holder).setText(items.get(position).get("ACTIVE_DESC").toString());
        else
            holder.getActivityDesc(holder).setText("微信红包");//活动描述

        // AMOUNT and SCAN_TIME are passed to the formatting helpers exactly as stored; only the
        // "+" sign is added here.
        holder.getAmount(holder).setText("+" + BigDecimalUtil.getNumber_2(items.get(position).get("AMOUNT")));//收款金额
        // A missing BILL_CODE is shown as "订单号：null", because string concatenation turns null into
        // that word.
        holder.getBillNum(holder).setText("订单号：" + items.get(position).get("BILL_CODE"));//订单标识编号
        holder.getTime(holder).setText(TimeUtilJL.getBiaozhunTime(items.get(position).get("SCAN_TIME")));//时间

        // A missing or empty nickname clears typeText.
        if (!TextUtils.isEmpty(items.get(position).get("NICK_NAME")))
            holder.getType(holder).setText(items.get(position).get("NICK_NAME"));//微信昵称
        else
            holder.getType(holder).setText("");

        // Keeps the first 3 characters and everything from index 7, so "13812345678" becomes
        // "138****5678". A value shorter than 7 characters is shown as empty.
        if (items.get(position).get("WX_TEL") != null) {
            // mask the middle digits of the phone number
            String wxTel = items.get(position).get("WX_TEL").toString();
            if (wxTel.length() >= 7)
                holder.getPhone(holder).setText(wxTel.substring(0, 3) + "****" + wxTel.substring(7, wxTel.length()));
            else
                holder.getPhone(holder).setText("");
        }
        else
            holder.getPhone(holder).setText("");//手机号


        // A null card code clears the text.
        if (items.get(position).get("CARD_CODE") != null)
            holder.getCardNum(holder).setText("卡片号：" + items.get(position).get("CARD_CODE").toString());//卡片号
        else
            holder.getCardNum(holder).setText("");

        // getAdapterPosition is read at click time, so the index follows inserts and removals made
        // after this bind. It is RecyclerView.NO_POSITION (-1) if the item has since been removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return items != null ? items.size() : 0;
    }

    /**
     * This replaces any earlier listener. Rows that are already bound use the new one, because
     * their click handlers read the field at the moment of the tap.
     */
    public void setOnItemClickListener(RedPacketItemListener listener) {
        this.listener = listener;
    }

    /**
     * i is the value from getAdapterPosition, so it can be -1.
     */
    public interface RedPacketItemListener {
        void onItemClick(View view, int i);
    }

    public class RedPacketViewHolder extends RecyclerView.ViewHolder {

        public ImageView statusIcon;
        public TextView activityDescText;
        public TextView amountText;
        public TextView billNumText;
        public TextView timeText;
        public TextView typeText;
        public TextView phoneText;
        public TextView cardNumText;
        public TextView statusText;

        public RedPacketViewHolder(View itemView) {
            super(itemView);
            // All nine views are looked up once here and reused on every bind, so binding does no
            // view lookups.
            cardNumText = itemView.findViewById(R.id.tv_red_packet_card_num);
            phoneText = itemView.findViewById(R.id.tv_red_packet_phone);
            activityDescText = itemView.findViewById(R.id.tv_red_packet_activity_desc);
            statusIcon = itemView.findViewById(R.id.iv_red_packet_status);
            amountText = itemView.findViewById(R.id.tv_red_packet_amount);
            billNumText = itemView.findViewById(R.id.tv_red_packet_billnum);
            typeText = itemView.findViewById(R.id.tv_red_packet_type);
            statusText = itemView.findViewById(R.id.tv_red_packet_status);
            timeText = itemView.findViewById(R.id.tv_red_packet_time);
        }

        /**
         * Each getter returns the field of the holder it is given, not of this. Callers pass the
         * same holder they call on, so the result is this holder's view.
         */
        public ImageView getStatusIcon(RedPacketViewHolder holder) {
            return holder.statusIcon;
        }

        public TextView getStatus(RedPacketViewHolder holder) {
            return holder.statusText;
        }

        public TextView getActivityDesc(RedPacketViewHolder holder) {
            return holder.activityDescText;
        }

        public TextView getAmount(RedPacketViewHolder holder) {
            return holder.amountText;
        }

        public TextView getBillNum(RedPacketViewHolder holder) {
            return holder.billNumText;
        }

        public TextView getTime(RedPacketViewHolder holder) {
            return holder.timeText;
        }

        public TextView getType(RedPacketViewHolder holder) {
            return holder.typeText;
        }

        public TextView getPhone(RedPacketViewHolder holder) {
            return holder.phoneText;
        }

        public TextView getCardNum(RedPacketViewHolder holder) {
            return holder.cardNumText;
        }
    }
}

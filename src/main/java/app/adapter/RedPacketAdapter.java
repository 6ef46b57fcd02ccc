/*
 * Binds RedPacketVo records into red_packet_lead_item_layout rows, one view per record field.
 * onBindViewHolder reaches each view through the holder's static getters. It writes an explicit
 * value, often an empty string, into every one of the nine views, so a reused holder never keeps
 * text from an earlier record. Optional string fields are checked with TextUtils.isEmpty and only
 * get a label prefix or formatting when present.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.RedPacketVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.List;

public class RedPacketAdapter extends RecyclerView.Adapter<RedPacketAdapter.RedPacketViewHolder> {

    public Context context;
    public List<RedPacketVo> redPackets;
    public RedPacketClickListener listener;

    public interface RedPacketClickListener {
        void onItemClick(View v, int position);
    }

    public RedPacketAdapter(Context context, List<RedPacketVo> redPackets) {
        this.context = context;
        this.redPackets = redPackets;
    }

    @Override
    public void onBindViewHolder(RedPacketViewHolder holder, int position) {
        RedPacketVo vo = redPackets.get(position);
        // Only status codes "99", "4" and "95" set the icon and status text; other codes leave
        // these two views empty. getSTATUS() must not be null, since equals is called on
        // it.
        RedPacketViewHolder.getStatusIcon(holder).setBackgroundResource(0);
        RedPacketViewHolder.getStatusView(holder).setText("");
        if (vo.getSTATUS().equals("99")) {
            RedPacketViewHolder.getStatusIcon(holder).setBackgroundResource(R.mipmap.icon_red_packet_99);
            RedPacketViewHolder.getStatusView(holder).setText(vo.getSTATUS_DESC());
        }

        if (vo.getSTATUS().equals("4")) {
            RedPacketViewHolder.getStatusIcon(holder).setBackgroundResource(R.mipmap.icon_red_packet_dq);
            RedPacketViewHolder.getStatusView(holder).setText(vo.getSTATUS_DESC());
        }

        if (vo.getSTATUS().equals("95")) {
            RedPacketViewHolder.getStatusIcon(holder).setBackgroundResource(R.mipmap.icon_red_packet_95);
            RedPacketViewHolder.getStatusView(holder).setText(vo.getSTATUS_DESC());
        }

        // An empty or null ACTIVE_DESC falls back to the fixed "微信红包" label rather than a blank.
        if (!TextUtils.isEmpty(vo.getACTIVE_DESC())) {
            RedPacketViewHolder.getActivityView(holder).setText(vo.getACTIVE_DESC());
        } else {
            RedPacketViewHolder.getActivityView(holder).setText("微信红包");
        }

        if (!TextUtils.isEmpty(vo.getAMOUNT())) {
            // A present amount string goes through BigDecimalUtil.getNumber_2 and is shown with a
            // leading "+".
            RedPacketViewHolder.getAmountView(holder).setText("+" + BigDecimalUtil.getNumber_2(vo.getAMOUNT()));
        } else {
            RedPacketViewHolder.getAmountView(holder).setText("");
        }

        if (!TextUtils.isEmpty(vo.getBILL_CODE())) {
            // A present bill code is shown after the "订单号：" label.
            RedPacketViewHolder.getBillNumView(holder).setText("订单号：" + vo.getBILL_CODE());
        } else {
            RedPacketViewHolder.getBillNumView(holder).setText("");
        }

        if (!TextUtils.isEmpty(vo.getSCAN_TIME())) {
            // SCAN_TIME is converted by TimeUtilJL.getBiaozhunTime before display.
            RedPacketViewHolder.getTimeView(holder).setText(TimeUtilJL.getBiaozhunTime(vo.getSCAN_TIME()));
        } else {
            RedPacketViewHolder.getTimeView(holder).setText("");
        }

        if (!TextUtils.isEmpty(vo.getNICK_NAME())) {
            // NICK_NAME is written into the view held as typeView.
            RedPacketViewHolder.getTypeView(holder).setText(vo.getNICK_NAME());
        } else {
            RedPacketViewHolder.getTypeView(holder).setText("");
        }

        // Masks the middle of the phone number by keeping characters 0–2 and everything from index
        // 7, with "****" in place of indices 3–6. For example, "12345678901" becomes
        // "123****8901". Values shorter than 7 characters are shown as empty.
        if (null != vo.getWX_TEL() && vo.getWX_TEL().toString().length() >= 7) {
            String phone = vo.getWX_TEL().toString();
            // A value of exactly 7 characters, such as "1234567", keeps nothing after the mask and
            // becomes "123****".
            RedPacketViewHolder.getPhoneView(holder).setText(phone.substring(0, 3) + "****" + phone.substring(7, phone.length()));
        } else {
            RedPacketViewHolder.getPhoneView(holder).setText("");
        }

        if (!TextUtils.isEmpty(vo.getCARD_CODE())){
            // A present card code is shown after the "卡片号：" label.
            RedPacketViewHolder.getCardNumView(holder).setText("卡片号："+vo.getCARD_CODE().toString());
        } else {
            RedPacketViewHolder.getCardNumView(holder).setText("");
        }
    }

    @Override
    public RedPacketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.red_packet_lead_item_layout, parent, false);
        return (new RedPacketViewHolder(view));
    }

    @Override
    public int getItemCount() {
        return (redPackets != null) ? redPackets.size() : 0;
    }

    public void setOnItemClickListener(RedPacketClickListener listener) {
        this.listener = listener;
    }

    /**
     * Static nested holder that finds the nine views once per inflated row. Its static getters
     * take the holder and return the matching field.
     */
    public static class RedPacketViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNumView;
        public TextView phoneView;
        public TextView activityView;
        public ImageView statusIcon;
        public TextView amountView;
        public TextView billNumView;
        public TextView typeView;
        public TextView statusView;
        public TextView timeView;

        public RedPacketViewHolder(View v) {
            super(v);

            cardNumView = (TextView) v.findViewById(R.id.tv_red_packet_card_num);
            phoneView = (TextView) v.findViewById(R.id.tv_red_packet_phone);
            activityView = (TextView) v.findViewById(R.id.tv_red_packet_activity_desc);
            statusIcon = (ImageView) v.findViewById(R.id.iv_red_packet_status);
            amountView = (TextView) v.findViewById(R.id.tv_red_packet_amount);
            billNumView = (TextView) v.findViewById(R.id.tv_red_packet_billnum);
            typeView = (TextView) v.findViewById(R.id.tv_red_packet_type);
            statusView = (TextView) v.findViewById(R.id.tv_red_packet_status);
            timeView = (TextView) v.findViewById(R.id.tv_red_packet_time);
        }

        /**
         * Each of these getters returns the field of the given holder and does nothing else.
         */
        public static TextView getCardNumView(RedPacketViewHolder holder) {
            return holder.cardNumView;
        }

        public static TextView getPhoneView(RedPacketViewHolder holder) {
            return holder.phoneView;
        }

        public static ImageView getStatusIcon(RedPacketViewHolder holder) {
            return holder.statusIcon;
        }

        public static TextView getStatusView(RedPacketViewHolder holder) {
            return holder.statusView;
        }

        public static TextView getActivityView(RedPacketViewHolder holder) {
            return holder.activityView;
        }

        public static TextView getAmountView(RedPacketViewHolder holder) {
            return holder.amountView;
        }

        public static TextView getBillNumView(RedPacketViewHolder holder) {
            return holder.billNumView;
        }

        public static TextView getTypeView(RedPacketViewHolder holder) {
            return holder.typeView;
        }

        public static TextView getTimeView(RedPacketViewHolder holder) {
            return holder.timeView;
        }
    }
}

/*
 * Renders card maps as RecyclerView rows: each bind pulls the background image, text colour, card
 * code, balances, plate, driver, group and checked state from the map at that position. The
 * adapter itself is the click listener of every row view; onBindViewHolder writes the position
 * into the row's tag and onClick passes it to the CardManageItemListener. The checkbox only
 * mirrors the map's "isSelect" value.
 */
package app.recharge.card;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;

import java.util.HashMap;
import java.util.List;

public class CardManageAdapter extends RecyclerView.Adapter<CardManageAdapter.CardManageViewHolder> implements View.OnClickListener {
    public List<HashMap<String, String>> data;
    public Context context;
    public CardManageItemListener listener;

    public CardManageAdapter(Context context, List<HashMap<String, String>> data) {
        this.data = data;
        this.context = context;
    }


    @Override
    public CardManageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.dorravio.app.recharge.R.layout.news_item_card_manage, parent, false);
        CardManageViewHolder vh = new CardManageViewHolder(view);
        // One adapter instance handles clicks for all rows, so the clicked position must come from
        // the tag set in onBindViewHolder rather than from the holder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final CardManageViewHolder holder, final int position) {
        // A non-empty "CARD_CLASS_IMG" is loaded through GlideUtils into the background; otherwise
        // the bundled card background is set, which also replaces any image left on a recycled
        // row.
        if(!TextUtils.isEmpty( data.get(position).get("CARD_CLASS_IMG"))){
            GlideUtils.loadImageView(context,data.get(position).get("CARD_CLASS_IMG"),holder.cardBgImage);
        }else{
            holder.cardBgImage.setImageResource(R.mipmap.new_card_bg);
        }

        // White is the default; a non-empty "CARD_CLASS_COLOR" is prefixed with "#", so "1392D7"
        // becomes "#1392D7". The value must be in a form Color.parseColor accepts, or it throws
        // IllegalArgumentException.
        int color = Color.parseColor("#FFFFFF");
        if(!TextUtils.isEmpty(data.get(position).get("CARD_CLASS_COLOR"))){
            color = Color.parseColor("#"+ data.get(position).get("CARD_CLASS_COLOR"));
        }
        holder.cardNumText.setTextColor(color);
        holder.bdtBalanceText.setTextColor(color);
        holder.etcBalanceText.setTextColor(color);
        holder.driverNumText.setTextColor(color);
        holder.driverText.setTextColor(color);
        holder.groupText.setTextColor(color);
        holder.cardNumText.setText("NO." + data.get(position).get("CARD_CODE"));

        if (!TextUtils.isEmpty(data.get(position).get("CARD_BALANCE_AMOUNT"))){
            holder.bdtBalanceText.setText("余额:¥" + BigDecimalUtil.getNumber_2(data.get(position).get("CARD_BALANCE_AMOUNT")));
        } else {
            holder.bdtBalanceText.setText("");
        }
        // Both an empty value and the text "null" in any letter case count as no bound car and
        // show the unbound label.
        if (TextUtils.isEmpty(data.get(position).get("CARD_BIND_CAR"))
                ||"null".equalsIgnoreCase( data.get(position).get("CARD_BIND_CAR"))){
            holder.driverNumText.setText("车牌:" + "未绑定");
        } else {
            holder.driverNumText.setText("车牌:" + data.get(position).get("CARD_BIND_CAR"));
        }
        if(TextUtils.isEmpty(data.get(position).get("CARD_BIND_DRIVER"))){
            holder.driverText.setText("司机:" + "未录入");
        }else{
            holder.driverText.setText("司机:"+data.get(position).get("CARD_BIND_DRIVER"));
        }
        // Only a "GROUP_ID31" of exactly "1" shows the fixed company label; any other value,
        // including a missing one, shows "GROUP_NAME32" as it is.
        if("1".equals(data.get(position).get("GROUP_ID31"))){
            holder.groupText.setText("所属公司:" + "绑定物流，远程充值");
        }else{
            holder.groupText.setText(data.get(position).get("GROUP_NAME32"));
        }
        // The ETC balance is shown when "banlance" is non-empty; otherwise this same view shows
        // the points value from "CARD_BALANCE_SCORE" instead.
        if(! TextUtils.isEmpty(data.get(position).get("banlance"))){
            holder.etcBalanceText.setText("ETC:¥"+ BigDecimalUtil.getDoubleNumValue(data.get(position).get("banlance")));
        }else{
            holder.etcBalanceText.setText("积分:"+BigDecimalUtil.getNumber_2(data.get(position).get("CARD_BALANCE_SCORE"))+"分");
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        holder.itemView.setTag(position);
        // Every map needs an "isSelect" value, since equals is called on it directly; only "true"
        // and "false" change the checkbox, and any other value leaves it as the recycled holder
        // had it.
        if (data.get(position).get("isSelect").equals("false")){
            holder.checkBox.setChecked(false);
        }
        else if(data.get(position).get("isSelect").equals("true")){
            holder.checkBox.setChecked(true);

        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public class CardManageViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNumText;
        public TextView bdtBalanceText;
        public TextView etcBalanceText;
        public TextView driverNumText;
        public TextView driverText;
        public TextView groupText;
        public ImageView cardBgImage;
        public CheckBox checkBox;

        public CardManageViewHolder(View v) {
            super(v);
            cardNumText = (TextView) v.findViewById(R.id.tv_item_card_num);
            bdtBalanceText = (TextView) v.findViewById(R.id.tv_item_card_bdt_balance);
            etcBalanceText = (TextView) v.findViewById(R.id.tv_item_card_etc_balance);
            driverNumText = (TextView) v.findViewById(R.id.tv_item_card_driver_num);
            driverText = (TextView) v.findViewById(R.id.tv_item_card_driver);
            groupText = (TextView) v.findViewById(R.id.tv_item_card_group);
            cardBgImage = (ImageView) v.findViewById(R.id.img_card_bg);
            checkBox=(CheckBox)v.findViewById(com.dorravio.app.recharge.R.id.rb_item_recharge);
            // The checkbox does not toggle itself on a tap; its state comes only from
            // onBindViewHolder.
            checkBox.setClickable(false);
        }

    }

    public interface CardManageItemListener {
        void onItemClick(View view, int position);
    }

    /**
     * Can be set at any time; onClick reads the field on each tap and ignores taps while it is
     * null.
     */
    public void setOnItemClickListener(CardManageItemListener listener) {
        this.listener = listener;
    }

}

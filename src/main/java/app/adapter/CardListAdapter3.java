/*
 * Shows a list of cards as styled rows, each with a background image, a text colour, balances,
 * bound plate, driver, owning company and a recharge/check button. Clicks go out through two
 * listener interfaces: tapping the row calls OnItemClickListener, and tapping the button calls
 * OnItemCheckListener with true, both with the row position. Positions reach the handlers through
 * view tags written in onBindViewHolder, so a handler created in onCreateViewHolder stays valid
 * when its holder is rebound to another row. The card class code decides which rows hide the
 * button, which show CARD_ID instead of CARD_CODE, and which clear the points line.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;

import java.util.List;

/**
 * 物流卡列表Adapter
 */

public class CardListAdapter3 extends RecyclerView.Adapter<CardListAdapter3.CardViewHolder> {
    public Context context;
    public List<KtCardCodeVo> cards;
    /**
     * Both listeners are optional; while one is null, its clicks are ignored.
     */
    public OnItemClickListener itemClickListener;
    public OnItemCheckListener itemCheckListener;

    public CardListAdapter3(Context context, List<KtCardCodeVo> cards) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public CardViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_card_manages, parent, false);
        CardViewHolder viewHolder = new CardViewHolder(view);
        // One listener is created per row and reused across rebinds. It reads the row position
        // from the view tag set during binding, so it relies on a bind having happened first.
        view.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return viewHolder;
    }


    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView cardNumText;
        public TextView bdtBalanceText;
        public TextView etcBalanceText;
        public TextView driverNumText;
        public TextView driverText;
        public TextView groupText;
        public ImageView rechargeButton;
        public RelativeLayout cardInfoLayout;
        public ImageView cardBgImage;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardInfoLayout = (RelativeLayout) itemView.findViewById(R.id.ll_card_info);
            cardNumText = (TextView) itemView.findViewById(R.id.tv_item_card_num);
            bdtBalanceText = (TextView) itemView.findViewById(R.id.tv_item_card_bdt_balance);
            etcBalanceText = (TextView) itemView.findViewById(R.id.tv_item_card_etc_balance);
            driverNumText = (TextView) itemView.findViewById(R.id.tv_item_card_driver_num);
            driverText = (TextView) itemView.findViewById(R.id.tv_item_card_driver);
            groupText = (TextView) itemView.findViewById(R.id.tv_item_card_group);
            rechargeButton = (ImageView) itemView.findViewById(R.id.rb_item_recharge);
            cardBgImage = (ImageView) itemView.findViewById(R.id.img_card_bg);
        }
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        // The button is reset to visible first because holders are recycled. Classes 100, 101 and
        // 160 then hide it, and every other class keeps it.
        holder.rechargeButton.setVisibility(View.VISIBLE);
        if (cards.get(position).getCARD_CLASS() == 100) {
            holder.rechargeButton.setVisibility(View.GONE);
        }
        if (cards.get(position).getCARD_CLASS() == 101) {
            holder.rechargeButton.setVisibility(View.GONE);
        }
        if (cards.get(position).getCARD_CLASS() == 160) {
            holder.rechargeButton.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(cards.get(position).getCARD_CLASS_IMG())) {
            // A non-empty image address is loaded through GlideUtils. Otherwise the bundled
            // default background is set, so a recycled row does not keep another card's picture.
            GlideUtils.loadImageView(context, cards.get(position).getCARD_CLASS_IMG(), holder.cardBgImage);
        } else {
            holder.cardBgImage.setImageResource(R.mipmap.new_card_bg);
        }
        // White is the default text colour. CARD_CLASS_COLOR comes without the leading hash, so
        // "333333" becomes "#333333". Color.parseColor accepts hex forms such as RRGGBB or
        // AARRGGBB after the hash.
        int parseColor = Color.parseColor("#FFFFFF");
        if (!TextUtils.isEmpty(cards.get(position).getCARD_CLASS_COLOR())) {
            parseColor = Color.parseColor("#" + cards.get(position).getCARD_CLASS_COLOR());
        }
        holder.cardNumText.setTextColor(parseColor);
        holder.bdtBalanceText.setTextColor(parseColor);
        holder.etcBalanceText.setTextColor(parseColor);
        holder.driverNumText.setTextColor(parseColor);
        holder.driverText.setTextColor(parseColor);
        holder.groupText.setTextColor(parseColor);

        // A plate stored as the text "null", in any letter case, counts as unbound, just like an
        // empty value.
        if (TextUtils.isEmpty(cards.get(position).getCARD_BIND_CAR()) || "null".equalsIgnoreCase(cards.get(position).getCARD_BIND_CAR())) {
            holder.driverNumText.setText("车牌:未绑定");
        } else {
            holder.driverNumText.setText("车牌:" + cards.get(position).getCARD_BIND_CAR());//车牌号
        }

        if (TextUtils.isEmpty(cards.get(position).getCARD_BIND_DRIVER())) {
            holder.driverText.setText("司机:未录入");  //司机
        } else {
            holder.driverText.setText("司机:" + cards.get(position).getCARD_BIND_DRIVER());  //司机
        }


        holder.itemView.setTag(position);
        // This sets the card code label; for class 160, it is overwritten further down with
        // CARD_ID.
        holder.cardNumText.setText("NO." + cards.get(position).getCARD_CODE());  //卡号
        if (!TextUtils.isEmpty("" + cards.get(position).getCARD_BALANCE_AMOUNT())) {
            // The balance is turned into a string by concatenation and then formatted by
            // BigDecimalUtil.getNumber_2.
            holder.bdtBalanceText.setText("余额:¥" + BigDecimalUtil.getNumber_2("" + cards.get(position).getCARD_BALANCE_AMOUNT()));  //余额
        }

        // Every class except 105 shows the points balance, formatted the same way; class 105
        // clears the line.
        if (cards.get(position).getCARD_CLASS() != 105) {
            holder.etcBalanceText.setText("积分:" + BigDecimalUtil.getNumber_2(cards.get(position).getCARD_BALANCE_SCORE()) + "分");
        } else {
            holder.etcBalanceText.setText("");
        }

        // Class 160 takes the company from GROUP_NAME, with an unbound fallback. Otherwise,
        // GROUP_ID "1" gets a fixed remote-recharge label, and every other group shows
        // GROUP_NAME32.
        if (cards.get(position).getCARD_CLASS() == 160) {
            if (!TextUtils.isEmpty(cards.get(position).getGROUP_NAME())) {
                holder.groupText.setText("所属公司:" + cards.get(position).getGROUP_NAME());
            } else {
                holder.groupText.setText("所属公司:未绑定");
            }

            holder.cardNumText.setText("NO." + cards.get(position).getCARD_ID());  //卡号
        } else if ("1".equals(cards.get(position).getGROUP_ID())) {
            holder.groupText.setText("所属公司:绑定物流，远程充值");  //公司名称
        } else {
            holder.groupText.setText("所属公司:" + cards.get(position).getGROUP_NAME32());  //公司名称
        }

        // The row, the info layout and the button all carry the position, so any click handler can
        // map its view back to an index in cards.
        holder.itemView.setTag(position);
        holder.cardInfoLayout.setTag(position);
        holder.rechargeButton.setTag(position);
        // A new listener is set on each bind. It reports the tag rather than a captured position,
        // so the index matches the latest binding.
        holder.rechargeButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (itemCheckListener != null) {
                    itemCheckListener.onItemCheck(v, true, (int) v.getTag());
                }
            }
        });
        // IS_CHECK "1" marks the default card with the checked icon, and any other non-empty value
        // gets the unchecked icon. An empty value leaves the button background as it was.
        if (!TextUtils.isEmpty(cards.get(position).getIS_CHECK())) {
            if (cards.get(position).getIS_CHECK().equals("1")) {
                //默认物流卡
                holder.rechargeButton.setBackgroundResource(R.mipmap.card_ck_df_icon);
            } else {
                holder.rechargeButton.setBackgroundResource(R.mipmap.card_ck_not_icon);
            }
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public interface OnItemCheckListener {
        /**
         * This adapter always passes true for ischeck; position is the index into cards.
         */
        void onItemCheck(View view, boolean ischeck, int position);
    }

    public void setOnItemCheckListener(OnItemCheckListener itemCheckListener) {
        this.itemCheckListener = itemCheckListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Renders a list of card records, each a map of string fields, as RecyclerView rows.
 * onCreateViewHolder inflates a row, and CardViewHolder looks up its four TextViews once.
 * onBindViewHolder then fills them from the map at the given position: a type label chosen from
 * CARD_CLASS, a plate line shown only when CARD_BIND_CAR is non-empty, the card code and the
 * balance. The adapter keeps the caller's list by reference, so getItemCount and binding always
 * read its current contents.
 */
package app.cashier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.main.R;

import java.util.HashMap;
import java.util.List;

/**
 * 会员卡信息展示
 *
 */
public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {
    public Context context;
    /**
     * Each map must hold non-null CARD_CLASS and GROUP_ID31 values, because onBindViewHolder calls
     * equals on both.
     */
    public List<HashMap<String, String>> cards;

    public CardListAdapter(Context context, List<HashMap<String, String>> cards) {
        this.context = context;
        this.cards = cards;
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, final int position) {
        final HashMap<String, String> cardInfo = cards.get(position);
        String cardClass = cardInfo.get("CARD_CLASS");//卡片类型
        // Codes are compared as strings; for example "105" gives 中行ETC. Any code not listed here
        // falls through to 会员卡.
        if (cardClass.equals("100")){
            holder.iconView.setText("手机卡");
        }else if (cards.get(position).get("CARD_CLASS").equals("6")){
            holder.iconView.setText("广汇卡");
        }else if (cards.get(position).get("CARD_CLASS").equals("2")){
            holder.iconView.setText("ETC卡");
        }else if (cards.get(position).get("CARD_CLASS").equals("5")){
            holder.iconView.setText("柴油卡");
        }else if (cards.get(position).get("CARD_CLASS").equals("105")){
            holder.iconView.setText("中行ETC");
        }else if (cards.get(position).get("CARD_CLASS").equals("8")){
            holder.iconView.setText("策克众象卡");
        }else if (cards.get(position).get("CARD_CLASS").equals("7")){
            holder.iconView.setText("天润卡");
        }else {
            holder.iconView.setText("会员卡");
        }

        // Text and visibility are set in both branches because holders are recycled. Without the
        // GONE branch, a row reused from a card that had a plate would keep showing that plate.
        if (!TextUtils.isEmpty(cardInfo.get("CARD_BIND_CAR"))){
            holder.bindCarView.setText("车牌:" + cardInfo.get("CARD_BIND_CAR"));//车牌
            holder.bindCarView.setVisibility(View.VISIBLE);
        } else {
            holder.bindCarView.setText("");
            holder.bindCarView.setVisibility(View.GONE);
        }
        holder.codeView.setText(cardInfo.get("CARD_CODE"));//卡号
        // Both branches set the same balance text. The text is cleared first, so a card with an
        // empty CARD_BALANCE_AMOUNT shows no balance.
        holder.balanceView.setText("");
        // GROUP_ID31 is compared with the group id that PreManagerCustom returns for this context.
        if (cards.get(position).get("GROUP_ID31").equals(PreManagerCustom.instance(context).getGroupID())){
            if (!TextUtils.isEmpty(cardInfo.get("CARD_BALANCE_AMOUNT"))){
                holder.balanceView.setText("余额: ¥" + cardInfo.get("CARD_BALANCE_AMOUNT"));//余额
            }
        }else {
            if (!TextUtils.isEmpty(cardInfo.get("CARD_BALANCE_AMOUNT"))){
                holder.balanceView.setText("余额: ¥" + cardInfo.get("CARD_BALANCE_AMOUNT"));//余额
            }
        }
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.finance_recharge_card_list_item, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView codeView;
        public TextView balanceView;
        public TextView bindCarView;
        public TextView iconView;

        public CardViewHolder(View itemView) {
            super(itemView);
            codeView = (TextView) itemView.findViewById(R.id.tv_card_code);
            balanceView = (TextView) itemView.findViewById(R.id.tv_card_balance);
            bindCarView = (TextView) itemView.findViewById(R.id.tv_card_bind_car);
            iconView = (TextView) itemView.findViewById(R.id.img_card_icon);
        }
    }
}

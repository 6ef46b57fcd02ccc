/*
 * Binds a list of KtCardCodeVo card records into RecyclerView rows inflated from
 * news_item_card_manage. onCreateViewHolder inflates a row, and the holder looks up each child
 * view once. onBindViewHolder then fills those views for one position: a background image, a text
 * colour, labels for plate, driver, company and card number, and balance and score text. The check
 * box only displays the record's IS_CHECK flag. Taps on the info layout are handed to whichever
 * CardItemClickListener was last registered, along with the position captured at bind time.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;

import java.util.ArrayList;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public   final class CardManageAdapter extends RecyclerView.Adapter<CardManageAdapter.CardManageViewHolder> {

    /**
     * Used both to start Glide image loads and to get the LayoutInflater for new rows.
     */
    @NotNull
    public Context context;
    /**
     * Nullable; while it is null, taps on a row do nothing. setOnItemClickListener and setListener
     * both write this same field.
     */
    @Nullable
    public CardItemClickListener itemClickListener;
    /**
     * Held by reference, so getItemCount and every bind read whatever list is currently stored
     * here. Each position indexes directly into it.
     */
    @NotNull
    public ArrayList<KtCardCodeVo> cards;

 
    public CardManageAdapter(@NotNull Context context, @NotNull ArrayList<KtCardCodeVo> cards) {
        super();
        this.context = context;
        this.cards = cards;

    }

    @Override
    public void onBindViewHolder(@Nullable CardManageViewHolder holder, final int position) {
        // position must be below cards.size(); get throws otherwise.
        KtCardCodeVo vo = cards.get(position);
        // The else branch resets the image so that a recycled holder does not keep another card's
        // background.
        if (!TextUtils.isEmpty(vo.getCARD_CLASS_IMG())) {
            GlideUtils.loadImageView(context, vo.getCARD_CLASS_IMG(), holder.getCardBgImage());
        } else {
            holder.getCardBgImage().setImageResource(R.mipmap.new_card_bg);
        }
        // Defaults to white. CARD_CLASS_COLOR is expected as bare hex digits: "FF8800" becomes
        // "#FF8800". A value that is not a valid colour string makes Color.parseColor throw.
        int cardTxtColor = Color.parseColor("#FFFFFF");
        if (!TextUtils.isEmpty(vo.getCARD_CLASS_COLOR())) {
            cardTxtColor =   Color.parseColor("#"+vo.getCARD_CLASS_COLOR());
        }
        holder.getCardNumText().setTextColor(cardTxtColor);
        holder.getBdtBalanceText().setTextColor(cardTxtColor);
        holder.getEtcBalanceText().setTextColor(cardTxtColor);
        holder.getDriverNumText().setTextColor(cardTxtColor);
        holder.getDriverText().setTextColor(cardTxtColor); 
        holder.getGroupText().setTextColor(cardTxtColor);
        // The box is made non-clickable and non-focusable, so it only displays state and does not
        // take the row's touches or focus.
        holder.getRechargeCheckBox().setClickable(false);
        holder.getRechargeCheckBox().setFocusable(false);
        holder.getRechargeCheckBox().setFocusableInTouchMode(false);
        // Only "1" checks the box and any other non-empty value unchecks it. An empty or null
        // IS_CHECK leaves the box as the holder last had it.
        if(!TextUtils.isEmpty(vo.getIS_CHECK())){
            if(vo.getIS_CHECK().equals("1")) {
                holder.getRechargeCheckBox().setChecked(true);
            }else {
                holder.getRechargeCheckBox().setChecked(false);
            }
        }
        
        // The literal text "null" is treated the same as an empty plate.
        if (TextUtils.isEmpty(vo.getCARD_BIND_CAR())||vo.getCARD_BIND_CAR().equals("null")) {
            holder.getDriverNumText().setText("车牌:未绑定");
        } else {
            holder.getDriverNumText().setText("车牌:" + vo.getCARD_BIND_CAR());
        }
        if (TextUtils.isEmpty(vo.getCARD_BIND_DRIVER())) {
            holder.getDriverText().setText("司机:未录入");
        } else {
            holder.getDriverText().setText("司机:" + vo.getCARD_BIND_DRIVER());
        }

        vo.getCARD_BALANCE_AMOUNT();
        // The amount is turned into text with String.valueOf before formatting, while the score is
        // passed to the formatter as it is.
        holder.getBdtBalanceText().setText("余额:¥" + BigDecimalUtil.getNumber_2(String.valueOf(vo.getCARD_BALANCE_AMOUNT())));
        holder.getEtcBalanceText().setText("积分:" + BigDecimalUtil.getNumber_2(vo.getCARD_BALANCE_SCORE()) + "分");

        // Class 160 rows take the company from GROUP_NAME and the number from CARD_ID, with
        // fallback labels when either is empty. All other classes use GROUP_ID, GROUP_NAME32 and
        // CARD_CODE.
        if (vo.getCARD_CLASS() == 160) {
            if (!TextUtils.isEmpty(vo.getGROUP_NAME())) {
                holder.getGroupText().setText("所属公司:" + vo.getGROUP_NAME());
            } else {
                holder.getGroupText().setText("所属公司:未绑定");
            }
            if (!TextUtils.isEmpty(vo.getCARD_ID())) {
                holder.getCardNumText().setText("NO." + vo.getCARD_ID());
            } else {
                holder.getCardNumText().setText("卡片异常");
            }
        } else {
            // The constant goes first, so a null GROUP_ID falls through to the GROUP_NAME32 label.
            if ("1".equals(vo.getGROUP_ID())) {
                holder.getGroupText().setText("所属公司:绑定商户，远程充值");
            } else {
                holder.getGroupText().setText("所属公司:" + vo.getGROUP_NAME32());
            }
            holder.getCardNumText().setText("NO." + vo.getCARD_CODE());
        }
        // A new listener is set on every bind and replaces the one from the holder's previous row.
        // It reports the position captured when this row was bound.
        holder.getCardInfoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != itemClickListener) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    @NotNull
    public CardManageViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        // The row is inflated with parent for its layout params but with attachToRoot false,
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.news_item_card_manage, parent, false);
        return new CardManageViewHolder(view);
    }

    @Override
    public int getItemCount() {
    	return cards.size(); 
    }

    /**
     * Writes the same field as setListener, so whichever of the two is called last wins.
     */
    public void setOnItemClickListener(@Nullable CardItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //定义内部接口
    public interface CardItemClickListener {
        void onItemClick(@NotNull View view, int position);
    }

    /**
     * Holds the row's child views so each bind avoids repeated findViewById lookups.
     */
    public  final class CardManageViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public ImageView cardBgImage;
        @NotNull
        public RelativeLayout cardInfoLayout;
        @NotNull
        public CheckBox rechargeCheckBox;
        @NotNull
        public TextView bdtBalanceText;
        @NotNull
        public TextView cardNumText;
        @NotNull
        public TextView driverText;
        @NotNull
        public TextView driverNumText;
        @NotNull
        public TextView etcBalanceText;
        @NotNull
        public TextView groupText;

        public final void setCardBgImage(@NotNull ImageView cardBgImage) {
                this.cardBgImage = cardBgImage;

        }
        public final void setCardInfoLayout( @NotNull RelativeLayout cardInfoLayout) {

                this.cardInfoLayout = cardInfoLayout;
        }

        public final void setRechargeCheckBox(@NotNull CheckBox rechargeCheckBox) {
                this.rechargeCheckBox = rechargeCheckBox;
        }

        public final void setBdtBalanceText(@NotNull TextView bdtBalanceText) {
                this.bdtBalanceText = bdtBalanceText;

        }

        public final void setCardNumText(@NotNull TextView cardNumText) {
                this.cardNumText = cardNumText;
        }

        public final void setDriverText( @NotNull TextView driverText) {
                this.driverText = driverText;
        }

        public final void setDriverNumText(@NotNull TextView driverNumText) {
                this.driverNumText = driverNumText;
        }

        public final void setEtcBalanceText(@NotNull TextView etcBalanceText) {
                this.etcBalanceText = etcBalanceText;
        }

        public final void setGroupText(@NotNull TextView groupText) {
                this.groupText = groupText;
        }


        /**
         * Each cast assumes the layout's view types; a mismatch in news_item_card_manage throws
         * ClassCastException when the holder is created.
         */
        public CardManageViewHolder(@NotNull View view) {
                super(view);
            View findViewById = view.findViewById(R.id.tv_item_card_num);
            cardNumText = (TextView)findViewById;
            View child = view.findViewById(R.id.tv_item_card_bdt_balance);
            bdtBalanceText = (TextView)child;
            child = view.findViewById(R.id.tv_item_card_etc_balance);
            etcBalanceText = (TextView)child;
            child = view.findViewById(R.id.tv_item_card_driver_num);
            driverNumText = (TextView)child;
            child = view.findViewById(R.id.tv_item_card_driver);
            driverText = (TextView)child;
            child = view.findViewById(R.id.tv_item_card_group);
            groupText = (TextView)child;
            child = view.findViewById(R.id.ll_card_info);
            cardInfoLayout = (RelativeLayout)child;
            child = view.findViewById(R.id.img_card_bg);
            cardBgImage = (ImageView)child;
            child = view.findViewById(R.id.rb_item_recharge);
            rechargeCheckBox = (CheckBox)child;
        }

        @NotNull
        public final ImageView getCardBgImage() {
            return cardBgImage;
        }

        @NotNull
        public final RelativeLayout getCardInfoLayout() {
            return cardInfoLayout;
        }

        @NotNull
        public final CheckBox getRechargeCheckBox() {
            return rechargeCheckBox;
        }

        @NotNull
        public final TextView getBdtBalanceText() {
            return bdtBalanceText;
        }

        @NotNull
        public final TextView getCardNumText() {
            return cardNumText;
        }

        @NotNull
        public final TextView getDriverText() {
            return driverText;
        }

        @NotNull
        public final TextView getDriverNumText() {
            return driverNumText;
        }

        @NotNull
        public final TextView getEtcBalanceText() {
            return etcBalanceText;
        }

        @NotNull
        public final TextView getGroupText() {
            return groupText;
        }
    }

    public final void setListener(@Nullable CardItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NotNull
    public final ArrayList<KtCardCodeVo> getCards() {
        return this.cards;
    }

    /**
     * Only swaps the reference and calls no notify method. Rows already shown keep their old
     * content until the adapter is notified.
     */
    public final void setCards(@NotNull ArrayList<KtCardCodeVo> cards) {
        this.cards = cards;
    }

    @Nullable
    public final CardItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }
}

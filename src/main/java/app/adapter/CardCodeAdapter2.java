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

import ce.i0_2;
import qi.d_2;
import qi.e_2;

/**
 * Binds each KtCardCodeVo in cardCodes to one card row. The list is held by reference, so its
 * current size and order are what RecyclerView sees.
 */
public final class CardCodeAdapter2 extends RecyclerView.Adapter<CardCodeAdapter2.CardViewHolder> {
    @d_2
    public Context context;
    @d_2
    public ArrayList<KtCardCodeVo> cardCodes;
    @e_2
    public ItemClickListener listener;

    public interface ItemClickListener {
        void onItemClick(@d_2 View view, int i);
    }

    public final class CardViewHolder extends RecyclerView.ViewHolder {
        @d_2
        public TextView tvBdtBalance;
        @d_2
        public TextView tvCardNum;
        @d_2
        public TextView tvDriver;
        @d_2
        public TextView tvDriverNum;
        @d_2
        public TextView tvEtcBalance;
        @d_2
        public TextView tvGroup;
        @d_2
        public ImageView imgCardBg;
        @d_2
        public RelativeLayout llCardInfo;
        @d_2
        public CheckBox rbItemRecharge;

        /**
         * Looks up every child view once per holder. The inflated layout must contain all nine IDs
         * with these exact widget types, or the cast fails when the holder is created.
         */
        public CardViewHolder(@d_2 View view) {
            super(view);
            i0_2.q(view, "view");
            View tvCardNumView = view.findViewById(R.id.tv_item_card_num);
            i0_2.h(tvCardNumView, "view.findViewById(R.id.tv_item_card_num)");
            this.tvCardNum = (TextView) tvCardNumView;
            View tvBdtBalanceView = view.findViewById(R.id.tv_item_card_bdt_balance);
            i0_2.h(tvBdtBalanceView, "view.findViewById(R.id.tv_item_card_bdt_balance)");
            this.tvBdtBalance = (TextView) tvBdtBalanceView;
            View tvEtcBalanceView = view.findViewById(R.id.tv_item_card_etc_balance);
            i0_2.h(tvEtcBalanceView, "view.findViewById(R.id.tv_item_card_etc_balance)");
            this.tvEtcBalance = (TextView) tvEtcBalanceView;
            View tvDriverNumView = view.findViewById(R.id.tv_item_card_driver_num);
            i0_2.h(tvDriverNumView, "view.findViewById(R.id.tv_item_card_driver_num)");
            this.tvDriverNum = (TextView) tvDriverNumView;
            View tvDriverView = view.findViewById(R.id.tv_item_card_driver);
            i0_2.h(tvDriverView, "view.findViewById(R.id.tv_item_card_driver)");
            this.tvDriver = (TextView) tvDriverView;
            View tvGroupView = view.findViewById(R.id.tv_item_card_group);
            i0_2.h(tvGroupView, "view.findViewById(R.id.tv_item_card_group)");
            this.tvGroup = (TextView) tvGroupView;
            View llCardInfoView = view.findViewById(R.id.ll_card_info);
            i0_2.h(llCardInfoView, "view.findViewById(R.id.ll_card_info)");
            this.llCardInfo = (RelativeLayout) llCardInfoView;
            View imgCardBgView = view.findViewById(R.id.img_card_bg);
            i0_2.h(imgCardBgView, "view.findViewById(R.id.img_card_bg)");
            this.imgCardBg = (ImageView) imgCardBgView;
            View rbItemRechargeView = view.findViewById(R.id.rb_item_recharge);
            i0_2.h(rbItemRechargeView, "view.findViewById(R.id.rb_item_recharge)");
            this.rbItemRecharge = (CheckBox) rbItemRechargeView;
        }

        @d_2
        public final ImageView getCardBgImage() {
            return imgCardBg;
        }

        @d_2
        public final RelativeLayout getCardInfoLayout() {
            return llCardInfo;
        }

        @d_2
        public final CheckBox getRechargeCheckBox() {
            return rbItemRecharge;
        }

        @d_2
        public final TextView getBdtBalanceView() {
            return tvBdtBalance;
        }

        @d_2
        public final TextView getCardNumView() {
            return tvCardNum;
        }

        @d_2
        public final TextView getDriverView() {
            return tvDriver;
        }

        @d_2
        public final TextView getDriverNumView() {
            return tvDriverNum;
        }

        @d_2
        public final TextView getEtcBalanceView() {
            return tvEtcBalance;
        }

        @d_2
        public final TextView getGroupView() {
            return tvGroup;
        }

        public final void setCardBgImage(@d_2 ImageView imageView) {
            i0_2.q(imageView, "<set-?>");
            imgCardBg = imageView;
        }

        public final void setCardInfoLayout(@d_2 RelativeLayout relativeLayout) {
            i0_2.q(relativeLayout, "<set-?>");
            llCardInfo = relativeLayout;
        }

        public final void setRechargeCheckBox(@d_2 CheckBox checkBox) {
            i0_2.q(checkBox, "<set-?>");
            rbItemRecharge = checkBox;
        }

        public final void setBdtBalanceView(@d_2 TextView textView) {
            i0_2.q(textView, "<set-?>");
            tvBdtBalance = textView;
        }

        public final void setCardNumView(@d_2 TextView textView) {
            i0_2.q(textView, "<set-?>");
            tvCardNum = textView;
        }

        public final void setDriverView(@d_2 TextView textView) {
            i0_2.q(textView, "<set-?>");
            tvDriver = textView;
        }

        public final void setDriverNumView(@d_2 TextView textView) {
            i0_2.q(textView, "<set-?>");
            tvDriverNum = textView;
        }

        public final void setEtcBalanceView(@d_2 TextView textView) {
            i0_2.q(textView, "<set-?>");
            tvEtcBalance = textView;
        }

        public final void setGroupView(@d_2 TextView textView) {
            i0_2.q(textView, "<set-?>");
            tvGroup = textView;
        }
    }

    /**
     * The list is kept as given, not copied, so changes made to it elsewhere show up on the next
     * bind or count.
     */
    public CardCodeAdapter2(@d_2 Context context, @d_2 ArrayList<KtCardCodeVo> arrayList) {
        super();
        i0_2.q(context, "mContext");
        i0_2.q(arrayList, "ktCardCodeVo");
        this.context = context;
        this.cardCodes = arrayList;
    }

    @d_2
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@d_2 Context context) {
        i0_2.q(context, "<set-?>");
        this.context = context;
    }

    @d_2
    public final ArrayList<KtCardCodeVo> getCardCodes() {
        return this.cardCodes;
    }

    /**
     * Replacing the list here does not notify the adapter, so notifyDataSetChanged is needed
     * afterwards for rows to refresh.
     */
    public final void setCardCodes(@d_2 ArrayList<KtCardCodeVo> arrayList) {
        i0_2.q(arrayList, "<set-?>");
        this.cardCodes = arrayList;
    }

    @e_2
    public final ItemClickListener getListener() {
        return this.listener;
    }

    /**
     * Writes the same field as setOnItemClickListener. Either call replaces the previous listener,
     * and null turns row clicks off.
     */
    public final void setListener(@e_2 ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    @d_2
    public CardViewHolder onCreateViewHolder(@e_2 ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the row layout's params apply.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.news_item_card_manage, viewGroup, false);
        i0_2.h(inflate, "LayoutInflater.from(mCon…rd_manage, parent, false)");
        return new CardViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@e_2 CardViewHolder cardViewHolder, final int i) {
        Object obj = this.cardCodes.get(i);
        i0_2.h(obj, "ktCardCodeVo[position]");
        KtCardCodeVo ktCardCodeVo = (KtCardCodeVo) obj;
        // A blank image URL falls back to the bundled card background, so a recycled row never
        // keeps the previous card's image.
        String card_class_img = ktCardCodeVo.getCARD_CLASS_IMG();
        if (!TextUtils.isEmpty(card_class_img)) {
            Context context = this.context;
            if (cardViewHolder == null) {
                i0_2.K();
            }
            GlideUtils.loadImageView(context, card_class_img, cardViewHolder.getCardBgImage());
        } else {
            if (cardViewHolder == null) {
                i0_2.K();
            }
            cardViewHolder.getCardBgImage().setImageResource(R.mipmap.new_card_bg);
        }
        String card_class_color32 = ktCardCodeVo.getCARD_CLASS_COLOR();
        // White is the text color when the card class gives no color.
        int parseColor = Color.parseColor("#FFFFFF");
        if (!TextUtils.isEmpty(card_class_color32)) {
            // The stored color is bare hex without '#', e.g. "3A7BD5" becomes "#3A7BD5". A value
            // that already starts with '#', or is not a valid color, makes parseColor throw.
            parseColor = Color.parseColor('#' + ktCardCodeVo.getCARD_CLASS_COLOR());
        }
        cardViewHolder.getCardNumView().setTextColor(parseColor);
        cardViewHolder.getBdtBalanceView().setTextColor(parseColor);
        cardViewHolder.getEtcBalanceView().setTextColor(parseColor);
        cardViewHolder.getDriverNumView().setTextColor(parseColor);
        cardViewHolder.getDriverView().setTextColor(parseColor);
        cardViewHolder.getGroupView().setTextColor(parseColor);
        // The checkbox only displays state. With clicks and focus off, taps reach the card layout
        // and its listener instead.
        cardViewHolder.getRechargeCheckBox().setClickable(false);
        cardViewHolder.getRechargeCheckBox().setFocusable(false);
        cardViewHolder.getRechargeCheckBox().setFocusableInTouchMode(false);
        // Only "1" checks the box. An empty IS_CHECK leaves the box as it was from this view's
        // previous binding.
        if (!TextUtils.isEmpty(ktCardCodeVo.getIS_CHECK())) {
            if (ktCardCodeVo.getIS_CHECK().equals("1")) {
                cardViewHolder.getRechargeCheckBox().setChecked(true);
            } else {
                cardViewHolder.getRechargeCheckBox().setChecked(false);
            }
        }
        // The literal string "null" counts as no plate, the same as an empty value.
        if (TextUtils.isEmpty(ktCardCodeVo.getCARD_BIND_CAR()) || ktCardCodeVo.getCARD_BIND_CAR().equals("null")) {
            cardViewHolder.getDriverNumView().setText("车牌:未绑定");
        } else {
            cardViewHolder.getDriverNumView().setText("车牌:" + ktCardCodeVo.getCARD_BIND_CAR());
        }
        if (TextUtils.isEmpty(ktCardCodeVo.getCARD_BIND_DRIVER())) {
            cardViewHolder.getDriverView().setText("司机:未录入");
        } else {
            cardViewHolder.getDriverView().setText("司机:" + ktCardCodeVo.getCARD_BIND_DRIVER());
        }
        cardViewHolder.getCardNumView().setText("NO." + ktCardCodeVo.getCARD_CODE());
        ktCardCodeVo.getCARD_BALANCE_AMOUNT();
        // The amount goes through String.valueOf before formatting, while the score is passed on
        // as is.
        cardViewHolder.getBdtBalanceView().setText("余额:¥" + BigDecimalUtil.getNumber_2(String.valueOf(ktCardCodeVo.getCARD_BALANCE_AMOUNT())));
        cardViewHolder.getEtcBalanceView().setText("积分:" + BigDecimalUtil.getNumber_2(ktCardCodeVo.getCARD_BALANCE_SCORE()) + "分");
        // "1".equals sends a null GROUP_ID to the else branch. Any other id shows GROUP_NAME32,
        // which prints as "null" when absent.
        if ("1".equals(ktCardCodeVo.getGROUP_ID())) {
            cardViewHolder.getGroupView().setText("所属公司:绑定商户，远程充值");
        } else {
            cardViewHolder.getGroupView().setText("所属公司:" + ktCardCodeVo.getGROUP_NAME32());
        }
        // The listener is read at click time, so one set after binding still applies. The reported
        // position is the one from this bind and does not change if items move without a rebind.
        cardViewHolder.getCardInfoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (CardCodeAdapter2.this.getListener() != null) {
                    ItemClickListener listener = CardCodeAdapter2.this.getListener();
                    if (listener == null) {
                        i0_2.K();
                    }
                    i0_2.h(it, "it");
                    listener.onItemClick(it, i);
                }
            }
        });
    }

    /**
     * The count follows whatever list is currently stored.
     */
    @Override
    public int getItemCount() {
        return this.cardCodes.size();
    }

    public final void setOnItemClickListener(@e_2 ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }
}

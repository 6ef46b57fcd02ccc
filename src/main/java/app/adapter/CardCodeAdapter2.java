/*
 * RecyclerView adapter that turns each KtCardCodeVo of a list into a card row: background image,
 * text color, a display-only recharge checkbox, plate, driver, card number, balance, score and
 * company. CardViewHolder finds the nine row views once, and onBindViewHolder fills them from the
 * record at the bound position. Kotlin Intrinsics checks guard the @NotNull contracts and throw as
 * soon as a null reaches them. A tap on a row's info layout is passed to the optional
 * ItemClickListener with that row's position; setListener and setOnItemClickListener set the same
 * field.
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

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The list is held as given, and getItemCount reads its size each time, so after setCardCodes the
 * caller must notify the adapter for the rows to follow.
 */
public final class CardCodeAdapter2 extends RecyclerView.Adapter<CardCodeAdapter2.CardViewHolder> {
    /**
     * Used to inflate rows and to load card images.
     */
    @NotNull
    public Context context;
    @NotNull
    public ArrayList<KtCardCodeVo> cardCodes;
    /**
     * When null, taps on a row's info layout do nothing.
     */
    @Nullable
    public ItemClickListener listener;

    /**
     * Receives the tapped info layout and the position the row had when it was bound.
     */
    public interface ItemClickListener {
        void onItemClick(@NotNull View view, int i);
    }

    /**
     * Caches the row's views once at creation so each bind only reads fields instead of searching
     * the view tree again.
     */
    public final class CardViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView tvBdtBalance;
        @NotNull
        public TextView tvCardNum;
        @NotNull
        public TextView tvDriver;
        @NotNull
        public TextView tvDriverNum;
        @NotNull
        public TextView tvEtcBalance;
        @NotNull
        public TextView tvGroup;
        @NotNull
        public ImageView imgCardBg;
        @NotNull
        public RelativeLayout llCardInfo;
        @NotNull
        public CheckBox rbItemRecharge;

        public CardViewHolder(@NotNull View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");
            View tvCardNumView = view.findViewById(R.id.tv_item_card_num);
            // Each lookup is checked, so a layout without one of these ids fails as soon as the
            // holder is created rather than later during binding.
            Intrinsics.checkExpressionValueIsNotNull(tvCardNumView, "view.findViewById(R.id.tv_item_card_num)");
            this.tvCardNum = (TextView) tvCardNumView;
            View tvBdtBalanceView = view.findViewById(R.id.tv_item_card_bdt_balance);
            Intrinsics.checkExpressionValueIsNotNull(tvBdtBalanceView, "view.findViewById(R.id.tv_item_card_bdt_balance)");
            this.tvBdtBalance = (TextView) tvBdtBalanceView;
            View tvEtcBalanceView = view.findViewById(R.id.tv_item_card_etc_balance);
            Intrinsics.checkExpressionValueIsNotNull(tvEtcBalanceView, "view.findViewById(R.id.tv_item_card_etc_balance)");
            this.tvEtcBalance = (TextView) tvEtcBalanceView;
            View tvDriverNumView = view.findViewById(R.id.tv_item_card_driver_num);
            Intrinsics.checkExpressionValueIsNotNull(tvDriverNumView, "view.findViewById(R.id.tv_item_card_driver_num)");
            this.tvDriverNum = (TextView) tvDriverNumView;
            View tvDriverView = view.findViewById(R.id.tv_item_card_driver);
            Intrinsics.checkExpressionValueIsNotNull(tvDriverView, "view.findViewById(R.id.tv_item_card_driver)");
            this.tvDriver = (TextView) tvDriverView;
            View tvGroupView = view.findViewById(R.id.tv_item_card_group);
            Intrinsics.checkExpressionValueIsNotNull(tvGroupView, "view.findViewById(R.id.tv_item_card_group)");
            this.tvGroup = (TextView) tvGroupView;
            View llCardInfoView = view.findViewById(R.id.ll_card_info);
            Intrinsics.checkExpressionValueIsNotNull(llCardInfoView, "view.findViewById(R.id.ll_card_info)");
            this.llCardInfo = (RelativeLayout) llCardInfoView;
            View imgCardBgView = view.findViewById(R.id.img_card_bg);
            Intrinsics.checkExpressionValueIsNotNull(imgCardBgView, "view.findViewById(R.id.img_card_bg)");
            this.imgCardBg = (ImageView) imgCardBgView;
            View rbItemRechargeView = view.findViewById(R.id.rb_item_recharge);
            Intrinsics.checkExpressionValueIsNotNull(rbItemRechargeView, "view.findViewById(R.id.rb_item_recharge)");
            this.rbItemRecharge = (CheckBox) rbItemRechargeView;
        }

        @NotNull
        public final ImageView getCardBgImage() {
            return imgCardBg;
        }

        @NotNull
        public final RelativeLayout getCardInfoLayout() {
            return llCardInfo;
        }

        @NotNull
        public final CheckBox getRechargeCheckBox() {
            return rbItemRecharge;
        }

        @NotNull
        public final TextView getBdtBalanceView() {
            return tvBdtBalance;
        }

        @NotNull
        public final TextView getCardNumView() {
            return tvCardNum;
        }

        @NotNull
        public final TextView getDriverView() {
            return tvDriver;
        }

        @NotNull
        public final TextView getDriverNumView() {
            return tvDriverNum;
        }

        @NotNull
        public final TextView getEtcBalanceView() {
            return tvEtcBalance;
        }

        @NotNull
        public final TextView getGroupView() {
            return tvGroup;
        }

        /**
         * Each setter rejects null before it replaces the cached view.
         */
        public final void setCardBgImage(@NotNull ImageView imageView) {
            Intrinsics.checkParameterIsNotNull(imageView, "<set-?>");
            imgCardBg = imageView;
        }

        public final void setCardInfoLayout(@NotNull RelativeLayout relativeLayout) {
            Intrinsics.checkParameterIsNotNull(relativeLayout, "<set-?>");
            llCardInfo = relativeLayout;
        }

        public final void setRechargeCheckBox(@NotNull CheckBox checkBox) {
            Intrinsics.checkParameterIsNotNull(checkBox, "<set-?>");
            rbItemRecharge = checkBox;
        }

        public final void setBdtBalanceView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            tvBdtBalance = textView;
        }

        public final void setCardNumView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            tvCardNum = textView;
        }

        public final void setDriverView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            tvDriver = textView;
        }

        public final void setDriverNumView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            tvDriverNum = textView;
        }

        public final void setEtcBalanceView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            tvEtcBalance = textView;
        }

        public final void setGroupView(@NotNull TextView textView) {
            Intrinsics.checkParameterIsNotNull(textView, "<set-?>");
            tvGroup = textView;
        }
    }

    /**
     * Both arguments are checked for null, and the list is stored as given, with no copy made
     * here.
     */
    public CardCodeAdapter2(@NotNull Context context, @NotNull ArrayList<KtCardCodeVo> arrayList) {
        super();
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(arrayList, "ktCardCodeVo");
        this.context = context;
        this.cardCodes = arrayList;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "<set-?>");
        this.context = context;
    }

    @NotNull
    public final ArrayList<KtCardCodeVo> getCardCodes() {
        return this.cardCodes;
    }

    /**
     * Replaces the backing list; the rows change only after the caller notifies the adapter.
     */
    public final void setCardCodes(@NotNull ArrayList<KtCardCodeVo> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "<set-?>");
        this.cardCodes = arrayList;
    }

    @Nullable
    public final ItemClickListener getListener() {
        return this.listener;
    }

    public final void setListener(@Nullable ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    @Override
    @NotNull
    public CardViewHolder onCreateViewHolder(@Nullable ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params, and
        // RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.news_item_card_manage, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(mCon…rd_manage, parent, false)");
        return new CardViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@Nullable CardViewHolder cardViewHolder, final int i) {
        // get throws IndexOutOfBoundsException for a position outside the list, and a null element
        // is rejected by the check that follows.
        Object obj = this.cardCodes.get(i);
        Intrinsics.checkExpressionValueIsNotNull(obj, "ktCardCodeVo[position]");
        KtCardCodeVo ktCardCodeVo = (KtCardCodeVo) obj;
        String card_class_img = ktCardCodeVo.getCARD_CLASS_IMG();
        // Both branches set an image because rows are recycled: without the fallback, a card with
        // no image URL would keep the background of the card bound there before.
        if (!TextUtils.isEmpty(card_class_img)) {
            Context context = this.context;
            // A null holder throws NullPointerException here, in either branch, before it is used,
            // so every use after this if is on a non-null holder.
            if (cardViewHolder == null) {
                Intrinsics.throwNpe();
            }
            GlideUtils.loadImageView(context, card_class_img, cardViewHolder.getCardBgImage());
        } else {
            if (cardViewHolder == null) {
                Intrinsics.throwNpe();
            }
            cardViewHolder.getCardBgImage().setImageResource(R.mipmap.new_card_bg);
        }
        String card_class_color32 = ktCardCodeVo.getCARD_CLASS_COLOR();
        // White is the default. The stored color has no '#', so "FF6600" is parsed as "#FF6600",
        // and text that parseColor cannot read makes it throw IllegalArgumentException.
        int parseColor = Color.parseColor("#FFFFFF");
        if (!TextUtils.isEmpty(card_class_color32)) {
            parseColor = Color.parseColor('#' + ktCardCodeVo.getCARD_CLASS_COLOR());
        }
        // One color is applied to all six text views, so the whole card's text matches its class
        // color.
        cardViewHolder.getCardNumView().setTextColor(parseColor);
        cardViewHolder.getBdtBalanceView().setTextColor(parseColor);
        cardViewHolder.getEtcBalanceView().setTextColor(parseColor);
        cardViewHolder.getDriverNumView().setTextColor(parseColor);
        cardViewHolder.getDriverView().setTextColor(parseColor);
        cardViewHolder.getGroupView().setTextColor(parseColor);
        // The checkbox cannot be clicked or take focus, so it only shows IS_CHECK and the user
        // cannot toggle it on the row.
        cardViewHolder.getRechargeCheckBox().setClickable(false);
        cardViewHolder.getRechargeCheckBox().setFocusable(false);
        cardViewHolder.getRechargeCheckBox().setFocusableInTouchMode(false);
        // Only "1" checks the box. An empty IS_CHECK clears it, like any other value.
        if (!TextUtils.isEmpty(ktCardCodeVo.getIS_CHECK())) {
            if (ktCardCodeVo.getIS_CHECK().equals("1")) {
                cardViewHolder.getRechargeCheckBox().setChecked(true);
            } else {
                cardViewHolder.getRechargeCheckBox().setChecked(false);
            }
        } else {
            cardViewHolder.getRechargeCheckBox().setChecked(false);
        }
        // An empty plate, or the literal text "null", shows the unbound label. A plate "ABC123"
        // shows as "车牌:ABC123".
        if (TextUtils.isEmpty(ktCardCodeVo.getCARD_BIND_CAR()) || ktCardCodeVo.getCARD_BIND_CAR().equals("null")) {
            cardViewHolder.getDriverNumView().setText("车牌:未绑定");
        } else {
            cardViewHolder.getDriverNumView().setText("车牌:" + ktCardCodeVo.getCARD_BIND_CAR());
        }
        // Only an empty or null driver gets the not-entered label. Any other value, the text
        // "null" included, is shown after the prefix.
        if (TextUtils.isEmpty(ktCardCodeVo.getCARD_BIND_DRIVER())) {
            cardViewHolder.getDriverView().setText("司机:未录入");
        } else {
            cardViewHolder.getDriverView().setText("司机:" + ktCardCodeVo.getCARD_BIND_DRIVER());
        }
        // A card code 8001 shows as "NO.8001".
        cardViewHolder.getCardNumView().setText("NO." + ktCardCodeVo.getCARD_CODE());
        ktCardCodeVo.getCARD_BALANCE_AMOUNT();
        // The amount is turned into text with String.valueOf before it goes to
        // BigDecimalUtil.getNumber_2, while the score is passed as returned. Both get their label
        // text around the result.
        cardViewHolder.getBdtBalanceView().setText("余额:¥" + BigDecimalUtil.getNumber_2(String.valueOf(ktCardCodeVo.getCARD_BALANCE_AMOUNT())));
        cardViewHolder.getEtcBalanceView().setText("积分:" + BigDecimalUtil.getNumber_2(ktCardCodeVo.getCARD_BALANCE_SCORE()) + "分");
        // The literal comes first, so a null GROUP_ID takes the else branch instead of throwing.
        // Only "1" shows the fixed merchant label.
        if ("1".equals(ktCardCodeVo.getGROUP_ID())) {
            cardViewHolder.getGroupView().setText("所属公司:绑定商户，远程充值");
        } else {
            cardViewHolder.getGroupView().setText("所属公司:" + ktCardCodeVo.getGROUP_NAME32());
        }
        // A new click listener is set on every bind, replacing the one from the row's earlier
        // binding. It reports the position i captured at bind time, and it reads the listener
        // field at click time, so a listener set after binding still receives taps.
        cardViewHolder.getCardInfoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (CardCodeAdapter2.this.getListener() != null) {
                    ItemClickListener listener = CardCodeAdapter2.this.getListener();
                    if (listener == null) {
                        Intrinsics.throwNpe();
                    }
                    Intrinsics.checkExpressionValueIsNotNull(it, "it");
                    listener.onItemClick(it, i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the current list's size.
        return this.cardCodes.size();
    }

    public final void setOnItemClickListener(@Nullable ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }
}

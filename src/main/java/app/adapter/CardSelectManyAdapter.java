/*
 * Shows card rows, each given as a string map, and lets the user pick at most two of them through
 * each row's check box. The list checkedStates holds one flag per position and is filled by
 * restoreSelection; onBindViewHolder reads from it, so restoreSelection must run before the first
 * bind. Each check change is screened before it is stored. Class 160 cards open a pay-code screen
 * instead of being selected, and other cards need a positive balance and fewer than two existing
 * picks. After each stored change, selectedCards is rebuilt from the flags and handed to the
 * OnItemCheckListener. Tapping a row's info layout toggles its box, which runs the same checks.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CardSelectManyAdapter extends RecyclerView.Adapter<CardSelectManyAdapter.SelectViewHolder> {
    /**
     * Rows keyed by field name, such as CARD_CLASS, CARD_ID, CARD_CODE and CARD_BALANCE_AMOUNT.
     * Its indices must line up with checkedStates.
     */
    public List<HashMap<String, String>> cards;
    /**
     * Cleared and refilled in place on each change, so the listener always receives this same list
     * instance.
     */
    public List<HashMap<String, String>> selectedCards;
    public Context context;
    public OnItemCheckListener checkListener;
    /**
     * Scratch list of flags built by restoreSelection, then copied into checkedStates.
     */
    public ArrayList<Boolean> pendingStates;
    /**
     * One flag per position. restoreSelection only appends to it, and check changes only overwrite
     * existing entries with set.
     */
    public ArrayList<Boolean> checkedStates;

    public CardSelectManyAdapter(Context context, List<HashMap<String, String>> cards) {
        this.cards = cards;
        this.context = context;
        selectedCards = new ArrayList<>();
        // checkedStates starts empty; binding before restoreSelection has filled it makes
        // checkedStates.get(position) throw.
        checkedStates = new ArrayList<>();
    }

    @Override
    public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item_card_manage, parent, false);
        return new SelectViewHolder(v);
    }

    /**
     * 处理之前的选择
     */
    public void restoreSelection(List<HashMap<String, String>> allCardList, List<HashMap<String, String>> checkedCards) {
        // A null or empty checkedCards takes the final branch, where every position starts
        // unchecked.
        if (checkedCards != null && checkedCards.size() > 0) {
            //判断之前选择的是否已经超出两张
            if (checkedCards.size() > 2) {
                // When more than two cards were previously checked, only the toast is shown
                // and no flag changes; rows that have no flag yet start unchecked.
                ToastUtil.showToast(context, "最多只能选择两张卡片支付");
                // Flags are appended only for positions past the current size, so flags already
                // stored survive repeated calls.
                for (int i = 0; i < allCardList.size(); i++) {
                    if (checkedStates.size() <= i) {
                        checkedStates.add(false);
                    }
                }
            } else {
                //此list为true或false的list
                pendingStates =new ArrayList<>();
                // A row matches a previous pick by CARD_ID when its CARD_CLASS is "160" and by
                // CARD_CODE otherwise, with the same rule on both sides. For example, a row
                // {CARD_CLASS "160", CARD_ID "88"} matches a checked card {CARD_CLASS "160",
                // CARD_ID "88"}. Every map must contain CARD_CLASS, or equals is called on null.
                for (int i = 0; i < allCardList.size(); i++) {
                    pendingStates.add(i,false);
                    for (int j = 0; j < checkedCards.size(); j++) {
                        String cardNum = allCardList.get(i).get("CARD_CLASS").equals("160") ? allCardList.get(i).get("CARD_ID") : allCardList.get(i).get("CARD_CODE");
                        String checkedCardNum = checkedCards.get(j).get("CARD_CLASS").equals("160") ? checkedCards.get(j).get("CARD_ID") : checkedCards.get(j).get("CARD_CODE");
                        if (cardNum.equals(checkedCardNum)) {
                            pendingStates.add(i,true);
                        }
                    }
                }
                // As above, only positions that checkedStates does not yet cover receive a pending
                // flag.
                for (int i = 0; i < pendingStates.size(); i++) {
                    if (checkedStates.size() <= i) {
                        checkedStates.add(pendingStates.get(i));
                    }
                }
                // selectedCards is filled from cards, not allCardList, using the flags' indices,
                // so the two lists are assumed to be in the same order. The listener is told only
                // in this branch.
                if (checkListener != null) {
                    if (selectedCards != null) {
                        selectedCards.clear();
                    }
                    for (int k = 0; k < checkedStates.size(); k++) {
                        if (checkedStates.get(k)) {
                            selectedCards.add(cards.get(k));
                        }
                    }
                    checkListener.onSelectionChanged(selectedCards);
                }
            }
        } else {
            // Nothing was picked before, so every position gets a false flag and the listener is
            // not called.
            pendingStates =new ArrayList<>();
            for (int i = 0; i < allCardList.size(); i++) {
                pendingStates.add(false);
            }
            for (int i = 0; i < pendingStates.size(); i++) {
                if (checkedStates.size() <= i) {
                    checkedStates.add(false);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(SelectViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(cards.get(position).get("CARD_CLASS_IMG"))){
             GlideUtils.loadImageView(context,cards.get(position).get("CARD_CLASS_IMG"),holder.getCardBgImage());
        }else {
            holder.getCardBgImage().setImageResource(R.mipmap.new_card_bg);
        }
        int cardTxtColor = Color.parseColor("#FFFFFF");
        if (!TextUtils.isEmpty(cards.get(position).get("CARD_CLASS_COLOR"))){
            cardTxtColor =   Color.parseColor("#"+cards.get(position).get("CARD_CLASS_COLOR"));
        }
        holder.getCardNumText().setTextColor(cardTxtColor);
        holder.getBdtBalanceText().setTextColor(cardTxtColor);
        holder.getEtcBalanceText().setTextColor(cardTxtColor);
        holder.getDriverNumText().setTextColor(cardTxtColor);
        holder.getDriverText().setTextColor(cardTxtColor);
        holder.getGroupText().setTextColor(cardTxtColor);
        holder.itemView.setTag(position);
        holder.getRechargeCheckBox().setTag(position);

        // The old listener is removed before setChecked. Otherwise, restoring this row's stored
        // state on a recycled holder would fire the listener left from the holder's previous row.
        holder.getRechargeCheckBox().setOnCheckedChangeListener(null);
        holder.getRechargeCheckBox().setChecked(checkedStates.get(position));
        holder.getRechargeCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    // A class 160 card never stores a flag. Unchecking it returns at once, which
                    // also ends the re-entrant callbacks caused by the programmatic
                    // setChecked(false) calls below.
                    if (cards.get(position).get("CARD_CLASS").equals("160")) {
                        if (!isChecked) {
                            return;
                        }
                        // A CARD_ID of "0" is refused with a toast, and the box is turned back
                        // off.
                        if (cards.get(position).get("CARD_ID").equals("0")) {
                            ToastUtil.showToast(context, "此卡未进行分油气处理，不可查看详情");
                            holder.getRechargeCheckBox().setChecked(false);
                        } else {
                            // Posts the string to the default EventBus and builds a KtCardCodeVo
                            // holding the balance and id. It then opens
                            // /mine/CommonOilPayCodeActivity through ARouter with type true and
                            // clears the box, so the card never stays selected.
                            org.greenrobot.eventbus.EventBus.getDefault().post("CardSelectManyAdapter");
                            KtCardCodeVo vo = new KtCardCodeVo();
                            vo.setCARD_BALANCE_AMOUNT(Double.parseDouble(cards.get(position).get("CARD_BALANCE_AMOUNT")));
                            vo.setCARD_ID(cards.get(position).get("CARD_ID"));
                            com.alibaba.android.arouter.launcher.ARouter.getInstance()
                                    .build("/mine/CommonOilPayCodeActivity")
                                    .withSerializable("KtCardCodeVo", vo)
                                    .withBoolean("type", true)
                                    .navigation(context);
                            holder.getRechargeCheckBox().setChecked(false);
                        }
                    } else {
                        // A missing or unparsable amount throws here and is handled by the catch
                        // block. For example, "0" or "-5" shows the balance toast and clears the
                        // box.
                        if (Double.parseDouble(cards.get(position).get("CARD_BALANCE_AMOUNT")) > 0) {
                            // The count is taken before this toggle is stored; an uncheck is
                            // stored whatever the count.
                            int selectNum = 0;
                            // Example: with flags [true, true, false], checking row 2 gives
                            // selectNum 2, so it falls to the else branch and is refused.
                            // Unchecking row 0 is stored.
                            for (int i = 0; i < checkedStates.size(); i++) {
                                if (checkedStates.get(i)) {
                                    selectNum = selectNum + 1;
                                }
                            }
                            // With fewer than two selected, or when unchecking, the new state is
                            // stored exactly as given.
                            if (selectNum < 2 || !isChecked) {
                                checkedStates.set(position, isChecked);
                                if (checkListener != null) {
                                    if (selectedCards != null) {
                                        selectedCards.clear();
                                    }
                                    for (int i = 0; i < checkedStates.size(); i++) {
                                        if (checkedStates.get(i)) {
                                            selectedCards.add(cards.get(i));
                                        }
                                    }
                                    checkListener.onSelectionChanged(selectedCards);
                                }
                            } else {
                                // This setChecked(false) fires this same listener again with
                                // isChecked false, which stores false and notifies. The next lines
                                // then store and notify once more.
                                holder.getRechargeCheckBox().setChecked(false);
                                checkedStates.set(position, false);
                                if (checkListener != null) {
                                    if (selectedCards != null) {
                                        selectedCards.clear();
                                    }
                                    for (int i = 0; i < checkedStates.size(); i++) {
                                        if (checkedStates.get(i)) {
                                            selectedCards.add(cards.get(i));
                                        }
                                    }
                                    checkListener.onSelectionChanged(selectedCards);
                                }
                                ToastUtil.showToast(context, "最多可选两张卡片");
                            }
                        } else {
                            ToastUtil.showToast(context, "卡片余额不足");
                            holder.getRechargeCheckBox().setChecked(false);
                        }
                    }
                } catch (Exception e) {
                    // Exceptions from missing keys or parsing are printed. The box is then set
                    // back to the state stored in its flag.
                    e.printStackTrace();
                    holder.getRechargeCheckBox().setChecked(checkedStates.get(position));
                }
            }
        });

        // Counts the stored flags but decides from the box's visible state. The setChecked calls
        // fire the change listener above, so balance, class and limit checks still apply.
        holder.getCardInfoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int curSelectNum = 0;
                for (int i = 0; i < checkedStates.size(); i++) {
                    if (checkedStates.get(i)) {
                        curSelectNum = curSelectNum + 1;
                    }
                }
                if (holder.getRechargeCheckBox().isChecked()) {
                    holder.getRechargeCheckBox().setChecked(false);
                } else {
                    // The same two-card limit is checked here, so a third card is refused before
                    // its listener runs.
                    if (curSelectNum < 2) {
                        holder.getRechargeCheckBox().setChecked(true);
                    } else {
                        ToastUtil.showToast(context, "最多可选两张卡片");
                    }
                }
            }
        });

        // Unlike the other adapter, "null" is matched ignoring case here.
        if (TextUtils.isEmpty(cards.get(position).get("CARD_BIND_CAR"))||"null".equalsIgnoreCase(cards.get(position).get("CARD_BIND_CAR"))) {
            holder.getDriverNumText().setText("车牌:未绑定");
        } else {
            holder.getDriverNumText().setText("车牌:" + cards.get(position).get("CARD_BIND_CAR"));
        }
        if (TextUtils.isEmpty(cards.get(position).get("CARD_BIND_DRIVER"))) {
            holder.getDriverText().setText("司机:未录入");
        } else {
            holder.getDriverText().setText("司机:" + cards.get(position).get("CARD_BIND_DRIVER"));
        }

        // An empty amount clears the balance text, so a recycled holder shows no earlier balance.
        if (!TextUtils.isEmpty(cards.get(position).get("CARD_BALANCE_AMOUNT"))) {
            holder.getBdtBalanceText().setText("余额:¥" + BigDecimalUtil.getNumber_2(cards.get(position).get("CARD_BALANCE_AMOUNT")));
        } else {
            holder.getBdtBalanceText().setText("");
        }
        holder.getEtcBalanceText().setText("积分:" + BigDecimalUtil.getNumber_2(cards.get(position).get("CARD_BALANCE_SCORE")) + "分");

        if (cards.get(position).get("CARD_CLASS").equals("160")) {
            if (!TextUtils.isEmpty(cards.get(position).get("GROUP_NAME"))) {
                holder.getGroupText().setText("所属公司:" + cards.get(position).get("GROUP_NAME"));
            } else {
                // An empty GROUP_NAME on a class 160 row shows the remote-recharge label, whereas
                // CardManageAdapter shows its not-bound label in that case.
                holder.getGroupText().setText("所属公司:绑定商户，远程充值");
            }
            holder.getCardNumText().setText("NO." + cards.get(position).get("CARD_ID"));
        } else {
            // The constant goes first, so a row without GROUP_ID31 shows its GROUP_NAME32 label.
            if ("1".equals(cards.get(position).get("GROUP_ID31"))) {
                holder.getGroupText().setText("所属公司:绑定商户，远程充值");
            } else {
                holder.getGroupText().setText("所属公司:" + cards.get(position).get("GROUP_NAME32"));
            }
            holder.getCardNumText().setText("NO." + cards.get(position).get("CARD_CODE"));
        }
    }

    @Override
    public int getItemCount() {
        // A null cards list is treated as empty.
        return cards != null ? cards.size() : 0;
    }

    public void setOnItemCheckListener(OnItemCheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public interface OnItemCheckListener {
        /**
         * Receives the shared selectedCards list, which is cleared and refilled on later changes;
         * a caller that needs to keep a snapshot must copy it.
         */
        void onSelectionChanged(List<HashMap<String, String>> selectedCards);
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout cardInfoLayout;
        public TextView cardNumText;
        public TextView bdtBalanceText;
        public TextView etcBalanceText;
        public TextView driverNumText;
        public TextView driverText;
        public TextView groupText;
        public CheckBox rechargeCheckBox;

        public ImageView cardBgImage;

        public ImageView getCardBgImage() {
            return cardBgImage;
        }

        public TextView getCardNumText() {
            return cardNumText;
        }

        public TextView getBdtBalanceText() {
            return bdtBalanceText;
        }

        public TextView getEtcBalanceText() {
            return etcBalanceText;
        }

        public TextView getDriverNumText() {
            return driverNumText;
        }

        public TextView getDriverText() {
            return driverText;
        }

        public TextView getGroupText() {
            return groupText;
        }

        public CheckBox getRechargeCheckBox() {
            return rechargeCheckBox;
        }

        public RelativeLayout getCardInfoLayout() {
            return cardInfoLayout;
        }

        /**
         * Each child is looked up once by id. The casts assume the view types in
         * news_item_card_manage and throw ClassCastException on a mismatch.
         */
        public SelectViewHolder(View v) {
            super(v);
            cardInfoLayout = (RelativeLayout) v.findViewById(R.id.ll_card_info);
            cardNumText = (TextView) v.findViewById(R.id.tv_item_card_num);
            bdtBalanceText = (TextView) v.findViewById(R.id.tv_item_card_bdt_balance);
            etcBalanceText = (TextView) v.findViewById(R.id.tv_item_card_etc_balance);
            driverNumText = (TextView) v.findViewById(R.id.tv_item_card_driver_num);
            driverText = (TextView) v.findViewById(R.id.tv_item_card_driver);
            groupText = (TextView) v.findViewById(R.id.tv_item_card_group);
            rechargeCheckBox = (CheckBox) v.findViewById(R.id.rb_item_recharge);
            cardBgImage = (ImageView) v.findViewById(R.id.img_card_bg);
        }
    }
}

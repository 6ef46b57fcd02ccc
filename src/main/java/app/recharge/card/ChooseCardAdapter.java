/*
 * Fills a BaseAdapter list with one row per ChooseCard, a radio button reflecting the entry's
 * selected flag and text taken from its card map. getView inflates a row only when no recycled
 * view is passed in, caching the looked-up child views in a ChooseCardViewHolder stored as the
 * row's tag, and later calls reuse that holder. Selection lives in the ChooseCard objects, not in
 * the views, so changing it means updating the entries and redrawing the list.
 */
package app.recharge.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.recharge.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseCardAdapter extends BaseAdapter {
    public ArrayList<ChooseCard> cards;
    public Context context;


    public ChooseCardAdapter(ArrayList<ChooseCard> cards, Context context) {
        this.cards = cards;
        this.context = context;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChooseCardViewHolder holder;
        // map is the entry's own HashMap, since getCardMap returns the field directly.
        ChooseCard card = cards.get(position);
        HashMap<String, String> map = card.getCardMap();
        new TestCard(map,false);
        // A null convertView means there is no row to reuse; the holder is built once per inflated
        // row and read back from the tag afterwards.
        if (convertView == null) {
            holder = new ChooseCardViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_bdt_etc, null);
            holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_item_recharge_choose);
            holder.cardNumText = (TextView) convertView.findViewById(R.id.tv_item_recharge_card_num);
            holder.bdtBalanceText = (TextView) convertView.findViewById(R.id.tv_item_recharge_bdt_balance);
            holder.etcBalanceText = (TextView) convertView.findViewById(R.id.tv_item_recharge_etc_balance);
            holder.driverNumText = (TextView) convertView.findViewById(R.id.tv_item_recharge_driver_num);
            holder.driverText = (TextView) convertView.findViewById(R.id.tv_item_recharge_driver);
            holder.groupText = (TextView) convertView.findViewById(R.id.tv_item_recharge_group);
            convertView.setTag(holder);
        } else {
            holder = (ChooseCardViewHolder) convertView.getTag();
        }

        // The radio state is set explicitly both ways because a recycled row may still be checked
        // from another card.
        if (card.isSelected()) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }

        holder.cardNumText.setText(map.get("CARD_CODE"));
        // An empty or missing amount leaves only the label and currency sign; otherwise the raw
        // string is appended as it is.
        if (TextUtils.isEmpty(map.get("CARD_BALANCE_AMOUNT"))){
            holder.bdtBalanceText.setText("宝兑通:"+"¥");
        }else{
            holder.bdtBalanceText.setText("宝兑通:"+"¥"+map.get("CARD_BALANCE_AMOUNT"));
        }
        if(card.isSelected()) {
            holder.radioButton.setChecked(true);
        }else{
            holder.radioButton.setChecked(false);

        }

        // The ETC amount is written only when "banlance" is non-empty; otherwise the label alone.
        if(!TextUtils.isEmpty(map.get("banlance"))){
            holder.etcBalanceText.setText("ETC:"+"¥"+ BigDecimalUtil.getDoubleNumValue(map.get("banlance")));
        }else{
            holder.etcBalanceText.setText("ETC:"+"¥");
        }
        // The plate number is shown only when the map has the "CARD_BIND_CAR" key. A missing key,
        // an empty value or "$null" shows the label alone.
        if(map.containsKey("CARD_BIND_CAR")){
            if (TextUtils.isEmpty(map.get("CARD_BIND_CAR"))
                    || map.get("CARD_BIND_CAR").equals("$null")){
                holder.driverNumText.setText("车牌：");
            }else{
                holder.driverNumText.setText("车牌：" + map.get("CARD_BIND_CAR"));
            }
        }else{
            holder.driverNumText.setText("车牌：");
        }

        // Driver and group texts come straight from the map; missing keys show as empty text.
        holder.driverText.setText(map.get("CARD_BIND_DRIVER"));
        holder.groupText.setText(map.get("GROUP_NAME"));

        return convertView;
    }

    public class ChooseCardViewHolder {
        public RadioButton radioButton;
        public TextView cardNumText;
        public TextView bdtBalanceText;
        public TextView etcBalanceText;
        public TextView driverNumText;
        public TextView driverText;
        public TextView groupText;
    }

    /**
     * Holds a card map and flag like ChooseCard, but without equals or hashCode overrides, so
     * instances compare by identity.
     */
    public class  TestCard{

        public HashMap<String, String> cardMap;
        public boolean selected;

        public TestCard(HashMap<String, String> cardMap, boolean selected) {
            this.cardMap = cardMap;
            this.selected = selected;
        }

        public HashMap<String, String> getCardMap() {
            return cardMap;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setCardMap(HashMap<String, String> cardMap) {
            this.cardMap = cardMap;

        }

        @Override
        public String toString() {
            return "TestCard{" + "hashMap=" + cardMap + ", b=" + selected + '}';
        }

    }
}

/*
 * Binds a list of card records, each a string map, into RecyclerView rows showing a masked card
 * number plus either an icon chosen by BANK_ID or a fallback icon with a name looked up from the
 * card's leading digits. onBindViewHolder stores the row position as the item view's tag, and the
 * holder's click handler reads it back, so a click reports the position of that row's latest bind.
 * The click listener is optional and is read at click time, so it may be set before or after
 * binding.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.BankInfo;

import java.util.HashMap;
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {

    public Context context;
    public OnBankCardClickListener listener;
    /**
     * The caller's list is kept by reference, not copied; every map in it needs BANK_ACCOUNT_CODE
     * and BANK_ID.
     */
    public List<HashMap<String, String>> cards;

    public BankCardAdapter(Context context, List<HashMap<String, String>> v) {
        this.context = context;
        cards = v;
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_bank_card, parent, false);
        BankCardViewHolder holder = new BankCardViewHolder(view);
        return holder;
    }

    public interface OnBankCardClickListener {
        void onItemClick(View v, int position);
    }

    @Override
    public void onBindViewHolder(BankCardViewHolder holder, final int position) {
        // The tag is reset on every bind because holders are reused; onClick casts it back to int.
        holder.itemView.setTag(position);
        String bankCardNo = cards.get(position).get("BANK_ACCOUNT_CODE");
        // BANK_ACCOUNT_CODE must have at least six characters for the prefix below; for
        // 1234567890123456 this shows **** **** **** 3456.
        holder.cardNumberText.setText("**** **** **** " + bankCardNo.substring(bankCardNo.length()
                - 4, bankCardNo.length()));

        // The first six characters, 123456 in that example, are copied one by one into a char
        // array that only the fallback branch uses, passing it to BankInfo.getNameOfBank with
        // offset 0.
        String strNumbersbankcard = bankCardNo.substring(0, 6);
        int bankCarsLength = strNumbersbankcard.length();
        char[] strBankCards = new char[bankCarsLength];
        for (int i = 0; i < bankCarsLength; i++) {
            strBankCards[i] = strNumbersbankcard.charAt(i);
        }
        // BANK_ID must be present. Each listed id picks its own icon and leaves bankNameText
        // empty.
        holder.bankNameText.setText("");
        if (cards.get(position).get("BANK_ID").equals( "102")) {
            holder.bankNameIcon.setBackgroundResource(R.mipmap.icon_finance_bank_gs);
        } else if (cards.get(position).get("BANK_ID").equals( "103")) {
            holder.bankNameIcon.setBackgroundResource(R.mipmap.icon_finance_bank_ny);
        } else if (cards.get(position).get("BANK_ID").equals( "104")) {
            holder.bankNameIcon.setBackgroundResource(R.mipmap.icon_finance_bank_zh);
        } else if (cards.get(position).get("BANK_ID").equals( "105")) {
            holder.bankNameIcon.setBackgroundResource(R.mipmap.icon_finance_bank_js);
        } else if (cards.get(position).get("BANK_ID").equals( "301")) {
            holder.bankNameIcon.setBackgroundResource(R.mipmap.icon_finance_bank_jt);
        } else {
            // The comparisons are exact string equality, so any other value, such as one with
            // surrounding spaces, falls through to yl_icon and the looked-up name.
            holder.bankNameIcon.setBackgroundResource(R.mipmap.yl_icon);
            holder.bankNameText.setText(BankInfo.getNameOfBank(strBankCards, 0));
        }
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }


    public void setOnItemClickListener(OnBankCardClickListener shareListener) {
        this.listener = shareListener;
    }


    public class BankCardViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView cardNumberText;
        public ImageView bankIcon;
        public ImageView bankNameIcon;
        public TextView bankNameText;

        public BankCardViewHolder(View itemView) {
            super(itemView);
            cardNumberText = (TextView) itemView.findViewById(R.id.tv_bank_card_no);
            bankIcon = (ImageView) itemView.findViewById(R.id.iv_bank_icon);
            bankNameIcon = (ImageView) itemView.findViewById(R.id.iv_bank_name);
            bankNameText = (TextView) itemView.findViewById(R.id.tv_bank_name);
            itemView.setOnClickListener(this);

        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The cast unboxes the Integer tag set in onBindViewHolder; with no listener set
                // the click is ignored.
                listener.onItemClick(v, (int) v.getTag());
            }
        }
    }
}

/*
 * Shows the same kind of card rows, built from a list of string maps: the CARD_CLASS entry picks a
 * colored label, and the CARD_CODE entry supplies the last four characters shown after it. Rows
 * are inflated from one layout, given a click handler once when created, and filled by position on
 * bind. Clicks go to the optional listener with the holder's adapter position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;

import java.util.HashMap;
import java.util.List;

public class MapCardAdapter extends RecyclerView.Adapter<MapCardAdapter.CardViewHolder> {

    /**
     * Each map is read through its CARD_CLASS and CARD_CODE keys. A null list yields zero rows.
     */
    public List<HashMap<String, String>> cards;

    public MapCardAdapter(Context context, List<HashMap<String, String>> list) {
        this.context = context;
        this.cards = list;
    }

    /**
     * Read at click time, so it may be set or replaced after rows exist. Clicks are ignored while
     * it is null.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Used only to turn the chosen color resource id into a color.
     */
    public Context context;
    /**
     * Class values are compared as exact strings, so "100" matches but " 100" or "0100" falls
     * through to the gray member label. The label set here is read back below to build the code
     * text, which fixes the order of the two steps.
     */
    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        int cardColor = 0;
        HashMap<String, String> card = cards.get(position);
        if (card.get("CARD_CLASS").equals("100")) {
            cardColor = R.color.card_bdt_font_bg;
            holder.cardIcon.setText("手机");
        } else if (card.get("CARD_CLASS").equals("6")) {
            cardColor = R.color.card_gh_font_bg;
            holder.cardIcon.setText("恒远");
        } else if (card.get("CARD_CLASS").equals("7")) {
            cardColor = R.color.card_tr_font_bg;
            holder.cardIcon.setText("宏达");
        } else if (card.get("CARD_CLASS").equals("2")) {
            cardColor = R.color.card_etc_font_bg;
            holder.cardIcon.setText("ETC");
        } else if (card.get("CARD_CLASS").equals("5")) {
            cardColor = R.color.card_etc_font_bg; /** 柴油卡 */
            holder.cardIcon.setText("柴油");
        } else {
            cardColor = R.color.textGray5A; /** 会员卡 */
            holder.cardIcon.setText("会员");
        }
        // Each branch sets a resource id, so it is resolved through the context rather than used
        // directly as a color.
        holder.cardIcon.setTextColor(context.getResources().getColor(cardColor));


        // An empty or missing code clears the code text. A non-empty code must have at
        // least 4 characters. Example: "6222020012345678" becomes the label + "卡(5678)".
        if(!TextUtils.isEmpty(card.get("CARD_CODE"))){
            holder.cardCode.setText(holder.cardIcon.getText().toString() + "卡(" + card.get("CARD_CODE").substring(card.get("CARD_CODE").length() - 4, card.get("CARD_CODE").length()) + ")");

        } else {
            // Reset so that a reused holder does not keep the previous row's code.
            holder.cardCode.setText("");
        }


    }


    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_code_card_list_item, parent, false);
        final CardViewHolder holder = new CardViewHolder(itemView);
        // The listener is attached once per created view. Its second argument is the holder's
        // current adapter position.
        itemView.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return cards != null ? cards.size() : 0;
    }


    /**
     * Caches both text views for each inflated row. cardIcon shows text, not an image.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView cardCode;
        public TextView cardIcon;

        public CardViewHolder(View itemView) {
            super(itemView);
            cardCode = (TextView) itemView.findViewById(R.id.tv_card_code);
            cardIcon = (TextView) itemView.findViewById(R.id.img_card_icon);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * pos may be RecyclerView.NO_POSITION when the clicked row is no longer bound to data.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int pos);
    }
}

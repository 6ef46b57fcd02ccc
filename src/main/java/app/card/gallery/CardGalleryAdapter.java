/*
 * Binds a list of card records into a RecyclerView. Each item shows the card's bound plate, its
 * code and a class label in text views of an inflated item layout. Items are made narrower when
 * there is more than one card. Taps on an item's root view are passed, with the bound position, to
 * an optional listener set through setmOnItemClickListener.
 */
package app.card.gallery;

import android.support.annotation.NonNull;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.CardCodeVo;

import java.util.List;

public class CardGalleryAdapter extends RecyclerView.Adapter<CardGalleryAdapter.CardViewHolder> {
    public Context context;
    public List<CardCodeVo> cards;

    public CardGalleryAdapter(Context context, List<CardCodeVo> cards) {
        this.context = context;
        this.cards = cards;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recycler_gallery_view, parent, false);
        // with more than one card, each item takes three quarters of the screen width
        if (cards.size() > 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int screenWidth =context.getResources().getDisplayMetrics().widthPixels;
            // The width is the screen width minus a quarter of it. For example, 1080 px gives 1080
            // - 270 = 810 px. A single card keeps the layout's own parameters.
            params.width = screenWidth - screenWidth/4;
            itemView.setLayoutParams(params);
        }

        return new CardViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, final int position) {
        // getItemCount returns cards.size(), so position is always below the size and the modulo
        // leaves it unchanged; for example, 2 % 3 = 2.
        CardCodeVo cardCodeVo =  cards.get(position % cards.size());
        // TextUtils.isEmpty treats null and "" alike, so both show the fixed placeholder text.
        if (!TextUtils.isEmpty(cardCodeVo.getCARD_BIND_CAR())) {
            holder.cardCarView.setText(cardCodeVo.getCARD_BIND_CAR());
        } else {
            holder.cardCarView.setText("暂无车牌");
        }
        holder.cardCodeView.setText(cardCodeVo.getCARD_CODE());
        // Only class "2" gets the first label; every other value gets the second. getCARD_CLASS()
        // must not be null, or equals throws.
        if (cardCodeVo.getCARD_CLASS().equals("2")) {
            holder.cardClassView.setText("河北ETC卡");
        } else {
            holder.cardClassView.setText("中行ETC卡");
        }
        holder.itemView.setTag(position);

        // A new listener is attached on each bind and replaces the one left on the recycled view.
        // It reads itemClickListener at click time, so a listener set after binding still gets the
        // click.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero items, so onBindViewHolder never runs its modulo with
        // a zero divisor.
        return cards != null && cards.size() > 0 ? cards.size() : 0;
    }

    /**
     * Looks up the item's text views once, so binding only sets their text.
     */
    public class CardViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView cardClassView;
        public TextView cardCarView;
        public TextView cardCodeView;
        public TextView invoiceView;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            cardClassView = (TextView) itemView.findViewById(R.id.tv_card_class);
            cardCarView = (TextView) itemView.findViewById(R.id.tv_card_car);
            cardCodeView = (TextView) itemView.findViewById(R.id.tv_card_code);
            invoiceView = (TextView) itemView.findViewById(R.id.tv_open_invoice);
        }

        public View getRootView() {
            return rootView;
        }
    }

    /**
     * Stays null until setmOnItemClickListener is called; clicks are dropped while it is null.
     */
    public OnItemClickListener itemClickListener = null;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}

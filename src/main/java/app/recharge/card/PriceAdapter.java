/*
 * Shows an array of price strings as tappable tiles and highlights the one at selectedPosition. A
 * tap reports the tile's index, read from the tag set in onBindViewHolder, to a
 * PriceClickListener; the caller decides what to select and passes it back through
 * setSelectedPosition. Each holder records its views' original colours and background when
 * created, so an unselected bind can restore them after the view showed a highlight.
 */
package app.recharge.card;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.recharge.R;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {
    public String[] prices;
    public PriceClickListener listener;
    /**
     * -1 means no tile is selected; any index outside the array likewise highlights nothing.
     */
    public int selectedPosition = -1;
    public boolean hasSelection;

    public PriceAdapter(String[] prices) {
        this.prices = prices;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recharge_item_choose_price, parent, false);
        final PriceViewHolder vh = new PriceViewHolder(view);
        // The listener is checked on each tap, so one set after the rows are created still gets
        // clicks.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPriceItemClick(v, (int) v.getTag());
                }
            }
        });
        return vh;
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        holder.priceText.setText(prices[position]);
        holder.itemView.setTag(position);
        //默认无选中
        hasSelection = false;
        // has any default selection?
        for (int i = 0; i < prices.length; i++) {
            if (-1 != getSelectedPosition()) {
                hasSelection = true;
            }
        }
        //设置，使之看上去选中
        if (position == getSelectedPosition()) {
            holder.price2Text.setTextColor(Color.parseColor("#1392D7"));
            holder.priceText.setTextColor(Color.parseColor("#1392D7"));
            holder.container.setBackgroundResource(R.drawable.bg_item_price);
            holder.chooseIcon.setSelected(true);
            holder.chooseIcon.setVisibility(View.VISIBLE);
        } else {
            // Restoring the stored defaults matters because holders are reused; without it a tile
            // that was once highlighted would keep the blue look at its new position.
            holder.price2Text.setTextColor(holder.defaultPrice2Colors);
            holder.priceText.setTextColor(holder.defaultPriceColors);
            holder.container.setBackgroundDrawable(holder.defaultBackground);
            holder.chooseIcon.setSelected(false);
            holder.chooseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return prices.length;
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView priceText;
        public TextView price2Text;
        public ImageView chooseIcon;
        private ColorStateList defaultPriceColors;
        private ColorStateList defaultPrice2Colors;
        private Drawable defaultBackground;

        public PriceViewHolder(View v) {
            super(v);
            container = (RelativeLayout) v.findViewById(R.id.rl_item_recharge_price);
            priceText = (TextView) v.findViewById(R.id.tv_item_recharge_price);
            price2Text = (TextView) v.findViewById(R.id.tv_item_recharge_price2);
            chooseIcon = (ImageView) v.findViewById(R.id.iv_item_recharge_choose);
            // Captured before any bind changes them, so these hold the layout's own colours and
            // background.
            defaultPriceColors = priceText.getTextColors();
            defaultPrice2Colors = price2Text.getTextColors();
            defaultBackground = container.getBackground();
        }

    }

    public interface PriceClickListener {
        void onPriceItemClick(View view, int position);
    }

    public void setOnItemClickListener(PriceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index; tiles change look only when rebound, so the caller must notify the
     * adapter afterwards.
     */
    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }
}

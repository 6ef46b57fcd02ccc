/*
 * Builds a two-level menu in a RecyclerView from MenuItem objects: items whose getItemType() is 1
 * become header rows with a title and a coloured line, and every other item becomes an
 * icon-and-title entry. getItemViewType picks the type, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder tells the holders apart by class. Only entry rows are
 * clickable; they report their current adapter position to the OnMenuClickListener set through
 * setOnItemClickListener.
 */
package app.home.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.home.R;

import model.MenuItem;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These double as the view-type ids returned by getItemViewType.
     */
    public final static int TYPE_ONE = 1;
    public final static int TYPE_TWO = 2;
    public List<MenuItem> items;
    public OnMenuClickListener itemClickListener;

    public MenuAdapter(List<MenuItem> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Any itemType other than 1 maps to TYPE_TWO, so the else branch covers all remaining
        // values, e.g. 0 or 3.
        if (items.get(position).getItemType() == TYPE_ONE) {
            return TYPE_ONE;
        } else {
            return TYPE_TWO;

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewholder = null;
        View view;
        // viewType is always 1 or 2 here because getItemViewType returns nothing else, so
        // viewholder is never left null.
        if (TYPE_ONE == viewType) {
            view = inflater.inflate(R.layout.item_more_one, parent, false);
            viewholder = new OneViewHolder(view);
        } else if (TYPE_TWO == viewType) {
            view = inflater.inflate(R.layout.item_more_two, parent, false);
            viewholder = new TwoViewHolder(view);
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch is on the holder class, which matches the type chosen for this position.
        if (holder instanceof OneViewHolder) {
            OneViewHolder viewHolder = (OneViewHolder) holder;
            // At positions other than the five listed below, the line keeps the layout's colour or
            // whatever colour this recycled holder last received.
            viewHolder.titleView.setText(items.get(position).getTitle());
            // Header colours are tied to fixed list positions 0, 10, 13, 17 and 20, where
            // MoreActivity puts its headers. Inserting or removing items shifts which header gets
            // which colour.
            if (position==0){
                viewHolder.lineView.setBackgroundColor(Color.parseColor("#ee6353"));
            }
            if (position==10){
                viewHolder.lineView.setBackgroundColor(Color.parseColor("#7774dc"));

            }
            if (position==13){
                viewHolder.lineView.setBackgroundColor(Color.parseColor("#ec6fd1"));

            }
            if (position==17){
                viewHolder.lineView.setBackgroundColor(Color.parseColor("#55c095"));

            }
            if (position==20){
                viewHolder.lineView.setBackgroundColor(Color.parseColor("#69aadf"));

            }
        } else if (holder instanceof TwoViewHolder) {
            TwoViewHolder viewHolder = (TwoViewHolder) holder;
            // getIcon() is used as a drawable resource id.
            viewHolder.iconView.setImageResource(items.get(position).getIcon());
            viewHolder.titleView.setText(items.get(position).getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class OneViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        /**
         * Header rows get no click listener, so taps on them are not reported.
         */
        public View lineView;

        public OneViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_more_one_title);
            lineView = itemView.findViewById(R.id.view_item_more_one_line);
        }
    }

    public class TwoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public TextView titleView;

        public TwoViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_item_more_two_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_more_two_title);
            // Registered once when the holder is created; the position is looked up at tap time.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current position, which can differ from the
                // bound one after inserts or removals, and is RecyclerView.NO_POSITION (-1) while
                // a layout update is pending.
                itemClickListener.onItemClick(view, getAdapterPosition());
            }
        }
    }

    /**
     * The listener is read on each tap, so it can be set or replaced after rows are bound.
     */
    public void setOnItemClickListener(OnMenuClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onItemClick(View view, int position);
    }
}

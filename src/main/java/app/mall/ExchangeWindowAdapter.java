/*
 * Shows one of three selectable lists in a RecyclerView, with the kind set by type: 0 binds each
 * map's "BRAND_NAME", 1 its "CLASS_NAME" and 2 its "sort" value, and type 2 also has its own row
 * layout. The row whose index equals the selected position for that kind gets the highlight color,
 * and every other row gets the plain one. Each row view carries its index as a tag, so a click
 * reaches the listener as the view, that index and the adapter's type. setPosition only changes
 * the stored index, so rows already bound keep their color until the RecyclerView binds them
 * again.
 */
package app.mall;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.exchange.R;

import java.util.HashMap;
import java.util.List;

public class ExchangeWindowAdapter extends RecyclerView.Adapter<ExchangeWindowAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Rows in display order; each map is expected to hold the key that matches type.
     */
    public List<HashMap<String, String>> items;
    /**
     * Picks the layout, the TextView id, the text key and which position field is compared. It is
     * read by onCreateViewHolder, onBindViewHolder and each ViewHolder, and only 0, 1 and 2 are
     * handled.
     */
    public int type;
    /**
     * Selected index for type 0. Binding compares only the position field that matches type.
     */
    public int brandPosition;
    public int valuePosition;
    public int typePosition;


    public ExchangeWindowAdapter(List<HashMap<String, String>> items, int type, int brandPosition, int valuePosition, int typePosition) {
        this.items = items;
        this.type = type;
        this.brandPosition = brandPosition;
        this.valuePosition = valuePosition;
        this.typePosition = typePosition;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Example: with type 1 and valuePosition 2, row 2 gets the highlight color and rows 0, 1
        // and 3 the plain one, each showing its "CLASS_NAME". Both branches set a color, so a
        // reused view never keeps the highlight of the row it showed before.
        switch (type) {
            case 0:

                if (brandPosition == position) {
                    holder.getTextView(holder).setTextColor(Color.parseColor("#2299EE"));
                } else {
                    holder.getTextView(holder).setTextColor(Color.parseColor("#5A5A5A"));
                }
                holder.getTextView(holder).setText(items.get(position).get("BRAND_NAME"));
                break;
            case 1:
                if (valuePosition == position) {
                    holder.getTextView(holder).setTextColor(Color.parseColor("#2299EE"));
                } else {
                    holder.getTextView(holder).setTextColor(Color.parseColor("#5A5A5A"));
                }
                holder.getTextView(holder).setText(items.get(position).get("CLASS_NAME"));
                break;
            case 2:
                if (typePosition == position) {
                    holder.getTextView(holder).setTextColor(Color.parseColor("#2299EE"));
                } else {
                    holder.getTextView(holder).setTextColor(Color.parseColor("#5A5A5A"));
                }
                holder.getTextView(holder).setText(items.get(position).get("sort"));
                break;
        }
        // onClick reads this tag back as the index, so it must be set on every bind, including
        // when a view is reused for another row.
        holder.itemView.setTag(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Types 0 and 1 share the value layout and type 2 uses the type layout. type must be 0, 1
        // or 2 here, because any other value leaves view null.
        switch (type) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_window_value, parent, false);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_window_value, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_window_type, parent, false);
                break;
        }
        // The adapter handles clicks for every row, which is why onClick can find the row index in
        // the view's tag.
        view.setOnClickListener(this);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * 设置item选中位置
     * @param position
     * @param positionType
     */
    public void setPosition(int position, int positionType){
        String positionMessage = "setPosition: " + position;
        String positionTypeMessage = "setPositions: " + positionType;
        // positionType uses the same numbering as type to pick the field to update; any other
        // value changes nothing.
        switch (positionType){
            case 0:
                brandPosition=position;
                break;
            case 1:
                valuePosition=position;
                break;
            case 2:
                typePosition=position;
                break;
        }
        String brandMessage = "setPosition01: " + brandPosition;
        String valueMessage = "setPosition11: " + valuePosition;
        String typeMessage = "setPosition21: " + typePosition;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {//这儿的v必须是onCreateViewHolder方法中return的view
            // The unboxing cast needs the Integer tag set in onBindViewHolder. Passing type lets
            // one listener tell several of these adapters apart.
            itemClickListener.onExchangeItemClick(v, (int) v.getTag(), type);
        }
    }

    /**
     * It is an inner class, not a static one, because the constructor reads the outer adapter's
     * type to choose the TextView id, so every holder belongs to an adapter instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        public TextView textView;


        public ViewHolder(View view) {
            super(view);
            switch (type) {
                case 0:
                    textView = (TextView) view.findViewById(R.id.tv_item_exchange_value);
                    break;
                case 1:
                    textView = (TextView) view.findViewById(R.id.tv_item_exchange_value);
                    break;
                case 2:
                    textView = (TextView) view.findViewById(R.id.tv_item_exchange_type);
                    break;
            }

        }

        /**
         * Returns the TextView of the holder passed in, not of the one it is called on;
         * onBindViewHolder passes the same holder.
         */
        public TextView getTextView(ViewHolder holder) {
            return holder.textView;
        }


    }

    //define interface
    public interface ExchangeItemClickListener {
        /**
         * position is the index stored in the row's tag, and type is the adapter's type, 0 to 2.
         */
        void onExchangeItemClick(View view, int position, int type);
    }

    public ExchangeItemClickListener itemClickListener;


    /**
     * Holds one listener: setting another replaces it, and null stops clicks from being forwarded.
     */
    public void setOnItemClickListener(ExchangeItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}

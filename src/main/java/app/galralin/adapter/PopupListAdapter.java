package app.galralin.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.sell_truck.R;

import java.util.HashMap;
import java.util.List;

/**
 * Rows of the truck-mall filter popups; popupType picks the list: 0 sort names, 1 brands (maps
 * read under BRAND_NAME), 2 price bands. Each popup keeps its own selected index, and the row at
 * that index is highlighted. A tap reports the row and the popup type.
 */
public class PopupListAdapter extends RecyclerView.Adapter<PopupListAdapter.PopupViewHolder> implements View.OnClickListener {
    public PopupListListener listener;
    public String[] names;
    public List<HashMap<String, String>> brands;
    //0:排序；1:品牌；2:价格
    public int popupType;
    public int sortIndex;
    public int brandIndex;
    public int priceIndex;

    public PopupListAdapter(String[] names, int popupType, int sortIndex, int brandIndex, int priceIndex) {
        this.names = names;
        this.popupType = popupType;
        this.sortIndex = sortIndex;
        this.brandIndex = brandIndex;
        this.priceIndex = priceIndex;
    }

    public PopupListAdapter(List<HashMap<String, String>> brands, int popupType, int sortIndex, int brandIndex, int priceIndex) {
        this.brands = brands;
        this.popupType = popupType;
        this.sortIndex = sortIndex;
        this.brandIndex = brandIndex;
        this.priceIndex = priceIndex;
    }

    @Override
    public PopupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (popupType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_window_type, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_window_value, parent, false);
        }
        view.setOnClickListener(this);
        return new PopupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PopupViewHolder holder, int position) {
        int selected;
        switch (popupType) {
            case 0:
                selected = sortIndex;
                holder.label.setText(names[position]);
                break;
            case 1:
                selected = brandIndex;
                holder.label.setText(brands.get(position).get("BRAND_NAME"));
                break;
            default:
                selected = priceIndex;
                holder.label.setText(names[position]);
                break;
        }
        if (selected == position) {
            holder.label.setTextColor(Color.parseColor("#2299EE"));
        } else {
            holder.label.setTextColor(Color.parseColor("#5A5A5A"));
        }
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return popupType == 1 ? brands.size() : names.length;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onPopupItemClick(v, (int) v.getTag(), popupType);
        }
    }

    public void setOnItemClickListener(PopupListListener listener) {
        this.listener = listener;
    }

    public interface PopupListListener {
        void onPopupItemClick(View view, int position, int popupType);
    }

    public class PopupViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public PopupViewHolder(View view) {
            super(view);
            if (popupType == 0) {
                label = view.findViewById(R.id.tv_item_exchange_type);
            } else {
                label = view.findViewById(R.id.tv_item_exchange_value);
            }
        }
    }
}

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
 * Grid of filter options (type, length, tonnage). Each map holds the label under TYPE_NAME and
 * its state under "isClick" ("true" is highlighted). Taps are only reported; the caller changes
 * the maps and refreshes.
 */
public class UrlBuilder extends RecyclerView.Adapter<UrlBuilder.OptionViewHolder> {
    public List<HashMap<String, String>> items;
    public OnItemClickListener listener;

    public UrlBuilder(List<HashMap<String, String>> items) {
        this.items = items;
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_window_value, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OptionViewHolder holder, final int position) {
        holder.label.setText(items.get(position).get("TYPE_NAME"));
        if ("true".equals(items.get(position).get("isClick"))) {
            holder.label.setTextColor(Color.parseColor("#2299EE"));
        } else {
            holder.label.setTextColor(Color.parseColor("#5A5A5A"));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public OptionViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.tv_item_exchange_value);
        }
    }
}

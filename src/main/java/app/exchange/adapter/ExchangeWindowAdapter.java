/*
 * Lists the options of one filter popup, and windowType picks which one: 0 for category, 1 for
 * score value, 2 for sort order. That single value chooses four things: the row layout in
 * onCreateViewHolder, the label view in the holder, the map key read in onBindViewHolder, and
 * which of the three selected indexes decides the highlighted row. The adapter is itself the click
 * listener of every row and reports the tapped position together with windowType, so one callback
 * can serve all three popups. It never changes the selected indexes itself; a caller has to update
 * them and rebind to move the highlight.
 */
package app.exchange.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.exchange.R;

import java.util.HashMap;
import java.util.List;

public class ExchangeWindowAdapter extends RecyclerView.Adapter<ExchangeWindowAdapter.WindowViewHolder> implements View.OnClickListener {
    public OnItemClickListener itemClickListener;
    /**
     * Each map supplies its label under good_type_name, exchange_value or sort, depending on
     * windowType; a map without that key gets empty text.
     */
    public List<HashMap<String, String>> items;
    //0:分类；1:积分；2:排序
    public int windowType;
    //分类筛选
    public int selectedType;
    //更新积分单选框状态
    public int selectedValue;
    //更新排序单选框状态
    public int selectedSort;

    /**
     * type becomes windowType for the adapter's lifetime. The three selected values are row
     * positions, and only the one that belongs to windowType is used.
     */
    public ExchangeWindowAdapter(List<HashMap<String, String>> items, int type, int selectedType, int selectedValue, int selectedSort) {
        this.items = items;
        this.windowType = type;
        this.selectedType = selectedType;
        this.selectedValue = selectedValue;
        this.selectedSort = selectedSort;
    }

    @Override
    public void onBindViewHolder(WindowViewHolder windowViewHolder, int position) {
        switch (windowType) {
            case 0://分类
                // The matching row is drawn blue (#2299EE) and all others gray (#5A5A5A); for
                // example, selectedType 0 highlights the first category.
                if (selectedType == position) {
                    windowViewHolder.label.setTextColor(Color.parseColor("#2299EE"));
                } else {
                    windowViewHolder.label.setTextColor(Color.parseColor("#5A5A5A"));
                }
                windowViewHolder.label.setText(items.get(position).get("good_type_name"));
                break;
            case 1://积分
                if (selectedValue == position) {
                    windowViewHolder.label.setTextColor(Color.parseColor("#2299EE"));
                } else {
                    windowViewHolder.label.setTextColor(Color.parseColor("#5A5A5A"));
                }
                windowViewHolder.label.setText(items.get(position).get("exchange_value"));
                break;
            case 2://排序
                if (selectedSort == position) {
                    windowViewHolder.label.setTextColor(Color.parseColor("#2299EE"));
                } else {
                    windowViewHolder.label.setTextColor(Color.parseColor("#5A5A5A"));
                }
                windowViewHolder.label.setText(items.get(position).get("sort"));
                break;
        }
        // onClick reads this tag to report the position.
        windowViewHolder.itemView.setTag(position);
    }

    @Override
    public WindowViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = null;
        // windowType must be 0, 1 or 2, because any other value leaves view null. Sort rows reuse
        // the category layout.
        switch (windowType) {
            case 0:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exchange_window_type, viewGroup, false);
                break;
            case 1:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exchange_window_value, viewGroup, false);
                break;
            case 2:
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_exchange_window_type, viewGroup, false);
                break;
        }
        view.setOnClickListener(this);
        return new WindowViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Unboxes the tag set during binding and passes windowType along, so the listener
            // knows which popup was tapped.
            itemClickListener.onItemClick(v, (int) v.getTag(), windowType);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int windowType);
    }

    public class WindowViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public WindowViewHolder(View view) {
            super(view);
            // Reads the outer adapter's windowType, so the label id matches the layout chosen in
            // onCreateViewHolder.
            switch (windowType) {
                case 0:
                    label = view.findViewById(R.id.tv_item_exchange_type);
                    break;
                case 1:
                    label = view.findViewById(R.id.tv_item_exchange_value);
                    break;
                case 2:
                    label = view.findViewById(R.id.tv_item_exchange_type);
                    break;
            }
        }
    }
}

/*
 * Shows selectable search options as checkboxes; each box's checked state and label come from the
 * map's "isChecked" and "name" entries. Taps are reported only by position and the map is not
 * updated here, so the caller changes "isChecked" and rebinds to keep the state and text colour in
 * line.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorravio.app.bdt_common.R;

import java.util.HashMap;
import java.util.List;

public class SearchOptionAdapter extends RecyclerView.Adapter<SearchOptionAdapter.SearchOptionViewHolder> {

    private List<HashMap<String, String>> items;
    private Context context;
    private OnOptionClickListener onItemClickListener;

    public SearchOptionAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public SearchOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.common_search_option_item, parent, false);
        return new SearchOptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchOptionViewHolder holder, final int position) {
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing key,
        // "1" or "yes" all show unchecked.
        holder.checkBox.setChecked(Boolean.parseBoolean(items.get(position).get("isChecked")));
        holder.checkBox.setText(items.get(position).get("name"));
        // The colour is chosen after setChecked, so it matches the state just applied from the
        // map.
        if (holder.checkBox.isChecked()){
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.white));
        }else {
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.home_tv_tab_un));
        }
        // A tap toggles the CheckBox by itself, but its text colour stays as bound until the next
        // bind.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onOptionClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnOptionClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnOptionClickListener {
        void onOptionClick(View view, int position);
    }

    public class SearchOptionViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public SearchOptionViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.ck_option_name);

        }
    }
}

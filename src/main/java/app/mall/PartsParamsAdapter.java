/*
 * Shows key/value parameter rows for a part from string maps holding "params_key" and
 * "params_value". Each row puts the key in the title view and the value in the info view. The key
 * also decides whether the title block is shown.
 */
package app.mall;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

/**
 * 商城配件参数适配器
 *
 */
public class PartsParamsAdapter extends RecyclerView.Adapter<PartsParamsAdapter.ParamsViewHolder> {
    public List<HashMap<String, String>> items;

    public PartsParamsAdapter(List<HashMap<String, String>> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(ParamsViewHolder holder, int position) {
        // A key of exactly "1" hides the title layout and any other key shows it, so a recycled
        // row never keeps the previous row's visibility. Because equals is called on the key,
        // every map needs "params_key".
        if (items.get(position).get("params_key").equals("1")) {
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
        }
        holder.titleView.setText(items.get(position).get("params_key"));
        holder.infoView.setText(items.get(position).get("params_value"));
    }

    @Override
    public ParamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false keeps the layout parameters
        // without adding the view twice.
        return new ParamsViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_mall_parts_params, parent, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ParamsViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout titleLayout;
        public TextView titleView;
        public TextView infoView;

        public ParamsViewHolder(View itemView) {
            super(itemView);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_parts_title);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_parts_details_title);
            infoView = (TextView) itemView.findViewById(R.id.tv_item_parts_details_info);
        }
    }
}

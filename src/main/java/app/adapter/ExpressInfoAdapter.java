/*
 * Shows a list of tracking entries, each a map holding a content line and a time line, in a
 * RecyclerView with no click handling. Rows are inflated from express_info_item and filled
 * straight from the map keys.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

import java.util.HashMap;
import java.util.List;

public class ExpressInfoAdapter extends RecyclerView.Adapter<ExpressInfoAdapter.ExpressInfoViewHolder> {

    private List<HashMap<String, String>> items;
    private Context context;

    public ExpressInfoAdapter(List<HashMap<String, String>> items) {
        this.items = items;
    }

    @Override
    public ExpressInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //填充布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.express_info_item, parent, false);
        return new ExpressInfoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ExpressInfoViewHolder holder, final int position) {
        //直接绑定数据
        holder.contentText.setText(items.get(position).get("content"));
        holder.timeText.setText(items.get(position).get("time"));

    }

    @Override
    public int getItemCount() {
        // The list is read directly here, so it must be non-null when the adapter is created.
        return items.size();
    }

    public class ExpressInfoViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView timeText;

        public ExpressInfoViewHolder(View itemView) {
            super(itemView);
            // item 内容对应的控件
            contentText = (TextView) itemView.findViewById(R.id.tv_name);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}

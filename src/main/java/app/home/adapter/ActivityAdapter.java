/*
 * Shows activities in a RecyclerView, one row per map, reading name, description and start and end
 * times by fixed keys. onCreateViewHolder inflates a row whose holder caches three text views;
 * onBindViewHolder fills them and forwards row clicks, with the bound position, to the optional
 * listener.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<ActivityAdapter.ActivityViewHolder> {

    public Context context;
    public List<HashMap<String, String>> activities;
    /**
     * Stays null until setOnItemClickListener is called; clicks are ignored while it is null.
     */
    public OnItemClickListener itemClickListener;
    public interface OnItemClickListener {
        void onItemClick(View view,int position);
    }

    public ActivityAdapter(Context context, List<HashMap<String, String>> activities) {
        this.context = context;
        this.activities = activities;
    }

    @Override
    public void onBindViewHolder(ActivityViewHolder holder, final int position) {
        holder.tvTitle.setText(activities.get(position).get("ACTIVITY_NAME"));
        holder.tvBody.setText(activities.get(position).get("ACTIVITY_DESC"));
        // Joins the two times with 至, e.g. 9:00 and 18:00 give 9:00至18:00; a missing time appears
        // as the text null, since string concatenation turns null into "null".
        holder.tvTime.setText(activities.get(position).get("ACTIVITY_START_TIME")+"至"+activities.get(position).get("ACTIVITY_END_TIME"));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(v,position);
                }
            }
        });
    }

    @Override
    public ActivityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.h_red_page_layout_item, parent, false);
        ActivityViewHolder wvh = new ActivityViewHolder(view);
        return wvh;
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public TextView tvTitle;
        public TextView tvBody;
        public TextView tvTime;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvBody = (TextView) itemView.findViewById(R.id.tv_body);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows, so the adapter can exist before data
        // arrives.
        return activities != null && activities.size()>0 ? activities.size():0;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;

    }

}

/*
 * Shows a list of distance choices, one row per map in distances, with a name and a check mark
 * that appears only on the marked entry. onBindViewHolder stores each row's position as its view
 * tag. The click listener attached in onCreateViewHolder reads that tag back and passes it to the
 * listener given through setOnItemClickListener.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

/**
 * 距离筛选
 */

public class DistanceListAdapter extends RecyclerView.Adapter<DistanceListAdapter.DistanceViewHolder> {
    public Context context;
    /**
     * Each map is read for the keys "name" and "icon". The list is kept as passed in, not copied.
     */
    public List<HashMap<String, String>> distances;
    public OnDistanceClickListener listener;

    public DistanceListAdapter(Context context, List<HashMap<String, String>> distances) {
        this.context = context;
        this.distances = distances;
    }

    @Override
    public void onBindViewHolder(DistanceViewHolder distanceViewHolder, int i) {
        // The click handler in onCreateViewHolder unboxes this tag, so a row that was never bound
        // would throw on a null tag when clicked.
        distanceViewHolder.itemView.setTag(i);

        distanceViewHolder.nameText.setText(distances.get(i).get("name"));
        // Every map needs an "icon" entry, or this call throws. Only the exact string "true" shows
        // the check; values such as "TRUE" or "1" hide it.
        if (distances.get(i).get("icon").equals("true")) {
            distanceViewHolder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            distanceViewHolder.checkIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public DistanceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.find_distance_item_layout, viewGroup, false);
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (listener != null) {
                    listener.onDistanceClick(v, (int)v.getTag());
                }
            }
        });
        return new DistanceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return distances != null ? distances.size() : 0;
    }

    public static interface OnDistanceClickListener{
        public void onDistanceClick(View v, int position);
    }

    public void setOnItemClickListener(OnDistanceClickListener listener){
        this.listener = listener;
    }

    public class DistanceViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public ImageView checkIcon;

        public DistanceViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.tv_all_distance);
            checkIcon = itemView.findViewById(R.id.iv_check_icon);

        }

    }
}

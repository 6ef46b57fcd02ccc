/*
 * Shows a logistics track as rows of arrival city and time, with the first row styled differently
 * from the rest. Each holder records its layout's original text colours and city text size when it
 * is created. onBindViewHolder uses those values to restore a holder that last showed row 0 when
 * it is reused for a later row.
 */
package app.home.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.WayLogisticsCarTrackVo;
import com.dorravio.app.home.R;

import java.util.List;

public class WayBillInfoAdapter extends RecyclerView.Adapter<WayBillInfoAdapter.WayBillInfoViewHolder> {

    /**
     * Used only to read colour resources when highlighting row 0; inflation uses the parent's
     * context.
     */
    public Context context;
    public List<WayLogisticsCarTrackVo> items;

    public WayBillInfoAdapter(Context context, List<WayLogisticsCarTrackVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public WayBillInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.way_bill_info_item, parent, false);
        WayBillInfoViewHolder holder = new WayBillInfoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WayBillInfoViewHolder holder, int position) {
        // Each list element must be non-null, since its getters are called directly.
        holder.cityText.setText(items.get(position).getArrive_city_name());
        holder.timeText.setText(items.get(position).getArrive_time());
        // Only position 0 is highlighted: blue icon, black text and the city at 16sp. Other rows
        // get the grey icon and the layout's own text colours and city size.
        if (position == 0) {
            holder.iconImage.setImageResource(R.mipmap.bule_icon);
            holder.cityText.setTextColor(context.getResources().getColor(R.color.black));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.black));
            // Only the city size changes; the time keeps its layout size in every row.
            holder.cityText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            holder.iconImage.setImageResource(R.mipmap.grey_icon);
            holder.cityText.setTextColor(holder.defaultCityColors);
            holder.timeText.setTextColor(holder.defaultTimeColors);
            // getTextSize returned pixels, so the size is restored in COMPLEX_UNIT_PX. Passing it
            // as SP would scale it a second time.
            holder.cityText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.defaultCitySize);
        }
    }

    @Override
    public int getItemCount() {
        // items must be non-null, as size() is called without a check.
        return items.size();
    }

    public class WayBillInfoViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImage;
        public TextView cityText;
        public TextView timeText;
        private ColorStateList defaultCityColors;
        private ColorStateList defaultTimeColors;
        private float defaultCitySize;

        public WayBillInfoViewHolder(View itemView) {
            super(itemView);
            cityText = itemView.findViewById(R.id.tv_name);
            timeText = itemView.findViewById(R.id.tv_time);
            iconImage = itemView.findViewById(R.id.img_icon);
            // These are read before any bind changes the views, so they hold the values defined in
            // way_bill_info_item.
            defaultCityColors = cityText.getTextColors();
            defaultTimeColors = timeText.getTextColors();
            defaultCitySize = cityText.getTextSize();
        }
    }
}

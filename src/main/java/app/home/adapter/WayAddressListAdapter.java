/*
 * Lists addresses from one string map per row, showing a name, an address and an icon chosen by
 * the row's type. onBindViewHolder stores the position as the row's tag, and the listener attached
 * in onCreateViewHolder passes that tag to the callback given through setOnItemClickListener.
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

public class WayAddressListAdapter extends RecyclerView.Adapter<WayAddressListAdapter.WayAddressViewHolder> {
    public Context context;
    /**
     * The keys read are "name", "address" and "type".
     */
    public List<HashMap<String, String>> addresses;
    public OnAddressClickListener listener;

    public WayAddressListAdapter(Context context, List<HashMap<String, String>> addresses) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public void onBindViewHolder(WayAddressViewHolder viewHolder, int i) {
        // The click listener unboxes this tag as the row position, so it must be set on every
        // bind.
        viewHolder.itemView.setTag(i);
        viewHolder.nameText.setText(addresses.get(i).get("name"));
        viewHolder.addressText.setText(addresses.get(i).get("address"));
        // Every map needs a "type" entry, or this call throws. Only "1" gets the station icon;
        // every other value, including "01", gets the other icon.
        if (addresses.get(i).get("type").equals("1")) {
            viewHolder.wayIcon.setImageResource(R.mipmap.icon_station_position);
        }else{
            viewHolder.wayIcon.setImageResource(R.mipmap.waybill_address_ck_icon);
        }
    }

    @Override
    public WayAddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.new_waybill_address_item_layout, viewGroup, false);
        WayAddressViewHolder viewHolder = new WayAddressViewHolder(view);
        // One listener per created view. It reads the position at click time, so a recycled view
        // still reports the index it was last bound to.
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (listener != null) {
                    listener.onItemClick(v, (int)v.getTag());
                }
            }
        });
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return addresses != null ? addresses.size() : 0;
    }

    public class WayAddressViewHolder extends RecyclerView.ViewHolder{
        public TextView addressText;
        public TextView nameText;
        public ImageView wayIcon;

        public WayAddressViewHolder(View itemView) {
            super(itemView);

            addressText = (TextView) itemView.findViewById(R.id.tv_address);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            wayIcon = (ImageView) itemView.findViewById(R.id.img_way);
        }

    }

    public static interface OnAddressClickListener{
        public void onItemClick(View v, int position);
    }

    public void setOnItemClickListener(OnAddressClickListener listener){
        this.listener = listener;
    }
}

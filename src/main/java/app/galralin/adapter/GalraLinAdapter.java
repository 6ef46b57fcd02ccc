/*
 * Lists trucks in a RecyclerView, showing each record's image, brand and model title, engine
 * number, sale and guide prices followed by 万, and appointment count. The adapter itself is set as
 * the click listener of each row when the row is created. Each bind stores the row's position in
 * the item view's tag, and onClick reads that tag back and passes view and position to the
 * listener given through setOnItemClickListener. Taps before a listener is set are dropped.
 */
package app.galralin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.sell_truck.R;

import java.util.HashMap;
import java.util.List;

public class GalraLinAdapter extends RecyclerView.Adapter<GalraLinAdapter.GalraLinViewHolder> implements View.OnClickListener {

    private List<GalraLinListVo> trucks;
    private Context context;
    private GalraLinItemClickListener listener;

    public GalraLinAdapter(List<GalraLinListVo> data){
        trucks = data;
    }

    @Override
    public void onBindViewHolder(GalraLinViewHolder holder, int position) {
        // Rewritten on every bind because holders are reused; onClick relies on it holding the
        // current position, not the one the view was first bound to.
        holder.itemView.setTag(position);
        GlideUtils.loadImageView(context,trucks.get(position).getCAR_IMAGE(),GalraLinViewHolder.getImage(holder));
        GalraLinViewHolder.getTitle(holder).setText(trucks.get(position).getBRAND_NAME()+" "+trucks.get(position).getCAR_NAME());
        GalraLinViewHolder.getInfo(holder).setText(trucks.get(position).getENGINE_NO());
        // Values are shown as stored with no number formatting: a sale price of 12.5 shows as
        // 12.5万, and a guide price of 15 shows as 厂商指导价:¥15万.
        GalraLinViewHolder.getPrice(holder).setText(trucks.get(position).getSALE_PRICE()+"万");
        GalraLinViewHolder.getGuidePrice(holder).setText("厂商指导价:\u00a5"+trucks.get(position).getGUIDE_PRICE()+"万");
        GalraLinViewHolder.getSubscribe(holder).setText("预约:"+trucks.get(position).getCAR_METTING()+"次");
    }

    @Override
    public GalraLinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the Glide loads in onBindViewHolder, which always follow the creation of a
        // holder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sell_truck, parent, false);
        GalraLinViewHolder holder = new GalraLinViewHolder(view);
        // One listener serves every row; the position comes from the tag set at bind time, not
        // from this method.
        view.setOnClickListener(this);
        return holder;
    }
    private String formatValue(List<HashMap<String,String>> list, String key) {
        String value = list.get(0).get(key);
        StringBuffer stringBuffer = new StringBuffer();
        if (value.contains("@")) {
            String[] splits = value.split("@");
            for (int i = 0; i < splits.length; i++)
                stringBuffer.append(splits[i] + " ");
            value = stringBuffer.toString();
        }
        return value;
    }

    @Override
    public int getItemCount() {
        return trucks.size();
    }

    @Override
    public void onClick(View v) {
        // The cast unboxes the Integer tag written in onBindViewHolder.
        if (listener != null)
            listener.onItemClick(v, (int) v.getTag());
    }

    /**
     * Can be called at any time, and later taps go to the new listener.
     */
    public void setOnItemClickListener(GalraLinItemClickListener truckItemClickListener) {
        listener = truckItemClickListener;
    }

    static class GalraLinViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView info;
        TextView price;
        TextView guidePrice;
        TextView subscribe;

        GalraLinViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_sell_truck);
            title = itemView.findViewById(R.id.tv_item_sell_truck_title);
            info = itemView.findViewById(R.id.tv_item_sell_truck_info);
            price = itemView.findViewById(R.id.tv_item_sell_truck_price);
            guidePrice = itemView.findViewById(R.id.tv_item_sell_truck_zdprice);
            subscribe = itemView.findViewById(R.id.tv_item_sell_truck_subscribe);
        }

        static ImageView getImage(GalraLinViewHolder holder) {
            return holder.image;
        }

        static TextView getTitle(GalraLinViewHolder holder) {
            return holder.title;
        }

        static TextView getInfo(GalraLinViewHolder holder) {
            return holder.info;
        }

        static TextView getPrice(GalraLinViewHolder holder) {
            return holder.price;
        }

        static TextView getGuidePrice(GalraLinViewHolder holder) {
            return holder.guidePrice;
        }

        static TextView getSubscribe(GalraLinViewHolder holder) {
            return holder.subscribe;
        }
    }

    public interface GalraLinItemClickListener {
        void onItemClick(View view, int position);
    }
}

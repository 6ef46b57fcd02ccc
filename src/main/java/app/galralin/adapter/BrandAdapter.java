/*
 * Shows at most the first two entries of a list of maps as banner rows in a RecyclerView, loading
 * each banner with Glide from the value under ad_image_path. Taps go to the supplied listener,
 * with the row position placed in the tapped view's tag.
 */
package app.galralin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.sell_truck.R;

import java.util.HashMap;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {

    private List<HashMap<String, Object>> items;
    private Context context;
    private OnBrandClickListener listener;

    public BrandAdapter(List<HashMap<String, Object>> list, OnBrandClickListener onBrandClickListener) {
        items = list;
        listener = onBrandClickListener;
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, final int position) {
        // The position is written into the tag at click time so the listener can tell which row
        // was tapped from the view alone.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(position);
                listener.onItemClickBrand(v);
            }
        });
        // If ad_image_path is absent, toString throws; the catch prints the trace and the banner
        // keeps what it showed before.
        try {
            if (!TextUtils.isEmpty(items.get(position).get("ad_image_path").toString()))
                GlideUtils.loadImageView(context, items.get(position).get("ad_image_path").toString(), BrandViewHolder.getBanner(holder));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept for the image loads in onBindViewHolder, which always run after some holder has
        // been created.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sell_brand, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Caps the count at two, so with five entries only positions 0 and 1 are bound.
        return items.size() < 2 ? items.size() : 2;
    }

    static class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView info;
        ImageView icon;
        ImageView banner;

        BrandViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_item_sell_mall_brand_name);
            info = itemView.findViewById(R.id.tv_item_sell_mall_brand_info);
            icon = itemView.findViewById(R.id.iv_item_sell_mall_brand_icon);
            banner = itemView.findViewById(R.id.iv_item_sell_mall_brand);
        }

        static ImageView getBanner(BrandViewHolder holder) {
            return holder.banner;
        }
    }

    public interface OnBrandClickListener {
        void onItemClickBrand(View view);
    }
}

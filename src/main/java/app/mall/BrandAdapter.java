/*
 * Shows up to five brand entries from string maps in a RecyclerView, each with its BRAND_NAME text
 * and BRAND_ICON image. onCreateViewHolder keeps the parent's Context for image loading and makes
 * the adapter the click handler of each row. onBindViewHolder stores the position in the row's
 * tag, and onClick reads it back for the listener.
 */
package app.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

/**
 * 配件品牌适配器
 *
 */
public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> implements View.OnClickListener {
    public Context context;
    public List<HashMap<String, String>> items;
    public OnItemClickListener listener;

    public BrandAdapter(List<HashMap<String, String>> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(BrandViewHolder holder, int position) {
        // The tag carries the position to onClick. It is rewritten on every bind, so a recycled
        // view reports its current row.
        holder.itemView.setTag(position);
        holder.brandName.setText(items.get(position).get("BRAND_NAME"));
        // Appending "" turns a missing BRAND_ICON into the string "null" rather than a null
        // argument. icon_other_parts is passed for both trailing image arguments.
        GlideUtils.loadImageViewLoading(context, items.get(position).get("BRAND_ICON") + "", holder.icon, R.mipmap.icon_other_parts, R.mipmap.icon_other_parts);
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parts_brand, parent, false);
        view.setOnClickListener(this);
        BrandViewHolder holder = new BrandViewHolder(view);

        return holder;
    }

    @Override
    public int getItemCount() {
        // Caps the count at five: with 8 items it returns 5, with 3 it returns 3, so items after
        // the fifth are never bound.
        return items.size()<5?items.size():5;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView brandName;
        public ImageView icon;

        public BrandViewHolder(View itemView) {
            super(itemView);
            brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
            icon = (ImageView) itemView.findViewById(R.id.img_brand_icon);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * Lists mall parts in a RecyclerView from string maps, one row per map with no cap on the count.
 * Each row shows PART_ICON, the brand and part name joined by a space, PART_VIN after a fixed
 * label, the sale price, a "¥" market price, the sold count, and a sold-out badge when PART_STOCK
 * is 0. The position is kept in the item view's tag at bind time, and onClick passes it to the
 * registered listener if one is set.
 */
package app.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城配件列表适配器
 *
 */
public class PartsListAdapter extends RecyclerView.Adapter<PartsListAdapter.PartsViewHolder> implements View.OnClickListener {
    public Context context;
    public OnItemClickListener listener;
    public List<HashMap<String, String>> items;

    public PartsListAdapter(List<HashMap<String, String>> items) {
        this.items = items;
    }

    @Override
    public void onBindViewHolder(PartsViewHolder holder, int position) {
        // The tag is rewritten on every bind, so a recycled view reports its current position when
        // clicked.
        holder.itemView.setTag(position);
        GlideUtils.loadImageView(context, items.get(position).get("PART_ICON"), holder.picture);
        // Missing values are concatenated as "null": a null BRAND_NAME with PART_NAME "Filter"
        // gives "null Filter".
        holder.title.setText(items.get(position).get("BRAND_NAME") + " " + items.get(position).get("PART_NAME"));
        // An empty or missing PART_VIN leaves only the label, so "null" is not shown in this
        // field.
        if (TextUtils.isEmpty(items.get(position).get("PART_VIN"))) {
            holder.params.setText("图号：");
        } else {
            holder.params.setText("图号：" + items.get(position).get("PART_VIN"));
        }
        // Appending "" makes a null SALE_PRICE show as "null" instead of passing null to setText.
        holder.price.setText(items.get(position).get("SALE_PRICE") + "");
        holder.oldPrice.setText("¥" + items.get(position).get("MAKET_PRICE"));
        Map map = items.get(position);
        if (TextUtils.isEmpty(items.get(position).get("PART_SALES"))) {
            holder.saleNum.setText("已售：");
        } else {
            holder.saleNum.setText("已售：" + items.get(position).get("PART_SALES"));
        }
        // Stock defaults to "0", so a row without PART_STOCK shows the sold-out badge. GONE in the
        // else branch clears the badge on a recycled row.
        int num = Integer.valueOf(DataHandling.stringHandling(items.get(position),"PART_STOCK","0"));
        if (num == 0) {
            holder.shelvesIcon.setVisibility(View.VISIBLE);
        } else {
            holder.shelvesIcon.setVisibility(View.GONE);
        }


    }

    @Override
    public PartsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's Context is captured here so onBindViewHolder can load images.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_parts_list, parent, false);
        view.setOnClickListener(this);
        PartsViewHolder holder = new PartsViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onClick(View v) {
        // A click before any listener is set is ignored.
        if (listener != null) {
            listener.onItemClick(v, (int) v.getTag());
        }
    }

    public class PartsViewHolder extends RecyclerView.ViewHolder {
        public ImageView picture;
        public TextView title;
        public TextView params;
        public TextView price;
        public TextView oldPrice;
        public TextView saleNum;
        public ImageView shelvesIcon;

        public PartsViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.iv_part_lists_pic);
            title = (TextView) itemView.findViewById(R.id.tv_parts_lists_title);
            params = (TextView) itemView.findViewById(R.id.tv_parts_lists_params);
            price = (TextView) itemView.findViewById(R.id.tv_item_parts_list_price);
            oldPrice = (TextView) itemView.findViewById(R.id.tv_item_parts_list_old_price);
            saleNum = (TextView) itemView.findViewById(R.id.tv_parts_lists_sale_num);
            shelvesIcon = (ImageView) itemView.findViewById(R.id.iv_parts_shelves);
        }

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}

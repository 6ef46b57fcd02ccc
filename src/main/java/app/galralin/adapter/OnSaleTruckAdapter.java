/*
 * Lists on-sale trucks from maps of string fields in a RecyclerView. Each bind fills the image
 * from CAR_IMAGE, the title from BRAND_NAME, CAR_NAME and CAR_DEIVER, and the model from
 * TYPE_NAME. The sale and guide prices come from SALE_PRICE and CAR_PRICE through
 * BigDecimalUtil.getNumber, and the bind then stores the position in the row's tag. The adapter is
 * the click listener of every row and passes the view and that tagged position to the listener set
 * through setOnItemClickListener, if there is one.
 */
package app.galralin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.sell_truck.R;

import java.util.HashMap;
import java.util.List;

public class OnSaleTruckAdapter extends RecyclerView.Adapter<OnSaleTruckAdapter.OnSaleViewHolder> implements View.OnClickListener {

    private List<HashMap<String, String>> data;
    private Context context;
    private OnSaleItemClickListener listener = null;

    public OnSaleTruckAdapter(List<HashMap<String, String>> list) {
        data = list;
    }

    @Override
    public void onBindViewHolder(OnSaleViewHolder holder, int position) {
        GlideUtils.loadImageView(context, data.get(position).get("CAR_IMAGE"), OnSaleViewHolder.getImage(holder));
        // The three parts are joined with single spaces, so brand X, name Y and drive Z read as X
        // Y Z.
        OnSaleViewHolder.getTitle(holder).setText(data.get(position).get("BRAND_NAME") + " " +
                data.get(position).get("CAR_NAME") + " " + data.get(position).get("CAR_DEIVER"));
        OnSaleViewHolder.getSubtitle(holder).setText("车辆型号：" + data.get(position).get("TYPE_NAME"));
        OnSaleViewHolder.getPrice(holder).setText(BigDecimalUtil.getNumber(data.get(position).get("SALE_PRICE")));
        OnSaleViewHolder.getGuidePrice(holder).setText("厂商指导价："+ BigDecimalUtil.getNumber(data.get(position).get("CAR_PRICE")));
        // Hidden on every bind, so this adapter never shows the coupon image or the activity text.
        OnSaleViewHolder.getCoupon(holder).setVisibility(View.GONE);
        OnSaleViewHolder.getActivity(holder).setVisibility(View.GONE);

        // Set on each bind because holders are reused; onClick reads this tag to report the
        // current position.
        holder.itemView.setTag(position);
    }

    @Override
    public OnSaleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captured here for the Glide load in onBindViewHolder.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_onsale_truck, parent, false);
        OnSaleViewHolder holder = new OnSaleViewHolder(view);
        // One listener, this adapter, is attached once per created row instead of on each bind.
        view.setOnClickListener(this);
        return holder;
    }

    public void setOnItemClickListener(OnSaleItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set.
        if (listener != null) listener.onItemClick(v, (int) v.getTag());
    }

    /**
     * Holds the row's views, which the static getters hand to onBindViewHolder.
     */
    static class OnSaleViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title, subtitle, price, activity;
        ImageView coupon;
        TextView guidePrice;

        OnSaleViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item_onsale_pic);
            title = itemView.findViewById(R.id.tv_item_onsale_title);
            guidePrice = itemView.findViewById(R.id.tv_item_guide_price);
            subtitle = itemView.findViewById(R.id.tv_item_onsale_subtitle);
            price = itemView.findViewById(R.id.tv_item_onsale_price);
            activity = itemView.findViewById(R.id.tv_item_onsale_activity);
            coupon = itemView.findViewById(R.id.iv_item_onsale_coupon);
        }

        static ImageView getImage(OnSaleViewHolder holder) {
            return holder.image;
        }

        static TextView getTitle(OnSaleViewHolder holder) {
            return holder.title;
        }

        static TextView getSubtitle(OnSaleViewHolder holder) {
            return holder.subtitle;
        }

        static TextView getPrice(OnSaleViewHolder holder) {
            return holder.price;
        }

        static TextView getGuidePrice(OnSaleViewHolder holder) { return holder.guidePrice; }

        static ImageView getCoupon(OnSaleViewHolder holder) {
            return holder.coupon;
        }

        static TextView getActivity(OnSaleViewHolder holder) {
            return holder.activity;
        }
    }

    public interface OnSaleItemClickListener {
        void onItemClick(View view, int position);
    }
}

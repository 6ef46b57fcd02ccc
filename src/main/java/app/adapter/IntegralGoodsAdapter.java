/*
 * Shows goods records, each a map of objects, as an image, a score and a name, and sends row taps
 * to one listener. The whole bind runs inside a try block, so a failure part-way leaves the
 * remaining fields of that row unset instead of crashing the list.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.view.OvalImageView;

import java.util.HashMap;
import java.util.List;

public class IntegralGoodsAdapter extends RecyclerView.Adapter<IntegralGoodsAdapter.IntegralGoodsViewHolder> {

    private List<HashMap<String, Object>> items;
    private Context context;
    private OnGoodsClickListener onItemClickListener;

    public IntegralGoodsAdapter(Context context, List<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public IntegralGoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.home_guide_tow_item_layout, parent, false);
        // The holder is returned with no click wiring; onBindViewHolder attaches the listener on
        // each bind.
        final IntegralGoodsViewHolder integralGoodsViewHolder = new IntegralGoodsViewHolder(v);
        return integralGoodsViewHolder;
    }

    @Override
    public void onBindViewHolder(IntegralGoodsViewHolder holder, final int position) {
        try {
            // Concatenating with "" turns the stored object into a string, so a missing
            // good_image0 is passed to the loader as the text "null".
            GlideUtils.loadImageViewLoading(context, "" + items.get(position).get("good_image0"), holder.iconImage, R.mipmap.mall_shop_icon, R.mipmap.mall_shop_icon);
            // A missing good_score shows as empty text, so the name and the click listener are
            // still bound for this row.
            Object score = items.get(position).get("good_score");
            holder.scoreText.setText(score != null ? score.toString() : "");
            // The name is optional and shows as empty text when absent.
            if (items.get(position).get("good_name") != null) {
                holder.nameText.setText(items.get(position).get("good_name").toString());
            } else {
                holder.nameText.setText("");
            }
            // The handler reads the listener field at tap time, so setting it after binding still
            // works; the reported position is fixed at bind time.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onGoodsClick(view, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnGoodsClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnGoodsClickListener {
        void onGoodsClick(View view, int position);
    }

    /**
     * The fields are private but the adapter can still read them, because the holder is an inner
     * class.
     */
    public class IntegralGoodsViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private OvalImageView iconImage;
        private TextView scoreText;
        private TextView nameText;

        public IntegralGoodsViewHolder(View v) {
            super(v);
            rootView = v;
            iconImage = (OvalImageView) v.findViewById(R.id.image_icon);
            scoreText = (TextView) v.findViewById(R.id.tv_integral_num);
            nameText = (TextView) v.findViewById(R.id.tv_integral_name);
        }
    }
}

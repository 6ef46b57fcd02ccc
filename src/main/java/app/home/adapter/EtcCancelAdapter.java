/*
 * Shows one row per ETC cancellation application: the plate number, the card number and a status
 * image chosen from two status codes. onCreateViewHolder inflates a row and gives it a single
 * click listener. onBindViewHolder stores the row's position as the view tag, and that listener
 * reads the tag back to tell the registered EtcCancelItemListener which item was tapped. The list
 * is kept by reference, not copied.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.EtcCancelApplyVo;
import com.dorravio.app.home.R;

import java.util.List;

public class EtcCancelAdapter extends RecyclerView.Adapter<EtcCancelAdapter.EtcCancelViewHolder> {

    public Context context;
    public List<EtcCancelApplyVo> items;

    /**
     * Optional. It is read when a row is clicked, so it can be set before or after rows are bound,
     * and while it is null taps do nothing.
     */
    public EtcCancelItemListener listener;

    public EtcCancelAdapter(Context context, List<EtcCancelApplyVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public EtcCancelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.etc_cancel_list_item, parent, false);
        final EtcCancelViewHolder holder = new EtcCancelViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is the Integer written by onBindViewHolder and the cast unboxes it, so
                // the view must have been bound before it can be clicked.
                if (listener != null)
                    listener.onItemClick(view, (int) view.getTag());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(EtcCancelViewHolder holder, int position) {
        // This is set on every bind because a recycled view still carries the tag of the position
        // it showed before.
        holder.itemView.setTag(position);
        EtcCancelApplyVo vo = items.get(position);
        if (!TextUtils.isEmpty(vo.getDRIVING_LICENSE_PLATE_CODE())) {
            holder.carCodeText.setText("车 牌  号：" + vo.getDRIVING_LICENSE_PLATE_CODE());
        } else {
            holder.carCodeText.setText("车 牌  号：未绑定");
        }
        if (!TextUtils.isEmpty(vo.getETC_CARD_CODE())) {
            holder.cardCodeText.setText("ETC卡号：" + vo.getETC_CARD_CODE());
        } else {
            holder.cardCodeText.setText("ETC卡号：0000 0000");
        }
        // CLOSE_STATUS_ID must be non-null. RETURN_BALANCE_STATUS_ID is only read when the close
        // ID is "9", where return "9", "10" or "11" picks the image. Close "10" alone gives
        // etc_register_out_fail. Any other mix, such as close "9" with return "12", falls to
        // etc_cancel_ing.
        if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("9")) {
            holder.statusImage.setImageResource(R.mipmap.etc_cancel_out_success);
        } else if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("10")) {
            holder.statusImage.setImageResource(R.mipmap.etc_cancel_out_fail);
        } else if (vo.getCLOSE_STATUS_ID().equals("10")) {
            holder.statusImage.setImageResource(R.mipmap.etc_register_out_fail);
        } else if (vo.getCLOSE_STATUS_ID().equals("9") && vo.getRETURN_BALANCE_STATUS_ID().equals("11")) {
            holder.statusImage.setImageResource(R.mipmap.etc_register_out_success);
        } else {
            holder.statusImage.setImageResource(R.mipmap.etc_cancel_ing);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(EtcCancelItemListener listener) {
        this.listener = listener;
    }

    public interface EtcCancelItemListener {
        void onItemClick(View view, int i);
    }

    public class EtcCancelViewHolder extends RecyclerView.ViewHolder {

        public TextView carCodeText;
        public TextView cardCodeText;
        public ImageView statusImage;

        public EtcCancelViewHolder(View itemView) {
            super(itemView);
            carCodeText = itemView.findViewById(R.id.tv_car_code);
            cardCodeText = itemView.findViewById(R.id.tv_card_code);
            statusImage = itemView.findViewById(R.id.img_etc_apply_status);
        }
    }
}

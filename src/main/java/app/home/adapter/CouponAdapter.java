/*
 * Shows each CouponsVo of a list as a coupon card in a RecyclerView, with a header that expands or
 * collapses a bottom section when tapped. onCreateViewHolder inflates the item layout, and
 * CouponHolder looks up its views once. onBindViewHolder then fills those views from the coupon at
 * the bound position and installs both click handlers. Taps on the status icon go to the listener
 * set through setOnItemClickListener, if one is set.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.home.R;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponHolder> {

    public Context context;
    /**
     * Read at every bind and count; the adapter keeps the list it was given, so later changes to
     * it show only after a RecyclerView notify call.
     */
    public List<CouponsVo> coupons;

    public CouponAdapter(Context context, List<CouponsVo> coupons) {
        this.context = context;
        this.coupons = coupons;
    }


    @Override
    public void onBindViewHolder(final CouponAdapter.CouponHolder holder, final int position) {
        // The listener field is read at tap time, so a listener set after binding is still used;
        // the position passed is the one this holder was bound with.
        holder.iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v,position);
                }
            }
        });
        //加载状态图标
        com.bumptech.glide.Glide.with(this.context).load(R.mipmap.coupons_one_status).into(holder.iconImage);

        CouponsVo couponsVo = coupons.get(position);

        // Each text is set only for a non-empty value; an empty value clears the view's
        // text.
        if (!TextUtils.isEmpty(couponsVo.getCOUPON_END_TIME())) {
            // The end time is formatted by TimeUtilJL.getBiaozhunTime before the label is added,
            // while COUPON_TIME below is shown exactly as received.
            holder.validTimeText.setText("有效期:"+TimeUtilJL.getBiaozhunTime(couponsVo.getCOUPON_END_TIME()));
        } else {
            holder.validTimeText.setText("");
        }

        if (!TextUtils.isEmpty(couponsVo.getCOUPON_MINIMUM_AMOUNT())) {
            // The minimum amount here and the face amount below both go through
            // BigDecimalUtil.getNumber_1 before display; the minimum also gets label text on both
            // sides.
            holder.fillText.setText("大于"+BigDecimalUtil.getNumber_1(couponsVo.getCOUPON_MINIMUM_AMOUNT())+"元可用");
        } else {
            holder.fillText.setText("");
        }

        if (!TextUtils.isEmpty(couponsVo.getCOUPON_AMOUNT())) {
            holder.amountText.setText(BigDecimalUtil.getNumber_1(couponsVo.getCOUPON_AMOUNT()));
        } else {
            holder.amountText.setText("");
        }

        if (!TextUtils.isEmpty(couponsVo.getCOUPON_TIME())) {
            holder.getTimeText.setText("领取时间："+(couponsVo.getCOUPON_TIME()));
        } else {
            holder.getTimeText.setText("");
        }

        if (!TextUtils.isEmpty(couponsVo.getTYPE_NAME())) {
            holder.getTypeText.setText("来源："+(couponsVo.getTYPE_NAME()));
        } else {
            holder.getTypeText.setText("");
        }

        if (!TextUtils.isEmpty(couponsVo.getCOUPON_CONTEXT())) {
            holder.contextText.setText(couponsVo.getCOUPON_CONTEXT());
        } else {
            holder.contextText.setText("");
        }

        // Every bind resets the card to collapsed, with the matching background, so a recycled
        // holder never keeps the expanded state of the coupon it showed before.
        holder.bottomLayout.setVisibility(View.GONE);
        holder.headerLayout.setBackgroundResource(R.mipmap.coupons_one_bg);
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottom section's visibility is the only record of the expand state; each tap
                // flips it and swaps the header background to match, bgs for expanded and bg for
                // collapsed.
                if (holder.bottomLayout.getVisibility()==View.GONE) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.headerLayout.setBackgroundResource(R.mipmap.coupons_one_bgs);
                }else {
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.headerLayout.setBackgroundResource(R.mipmap.coupons_one_bg);
                }
            }
        });
    }

    @Override
    public CouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated against parent without being attached, so the layout params are
        // resolved and RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.item_youhuiquan,parent,false);
        CouponHolder holder = new CouponHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never binds a row and coupons.get is never
        // reached.
        return coupons != null?coupons.size() : 0;
    }

    /**
     * Holds the views of one card, looked up once per inflated layout, so binding needs no
     * findViewById calls.
     */
    public class CouponHolder extends  RecyclerView.ViewHolder{
        public TextView validTimeText;
        public TextView fillText;
        public TextView amountText;
        public TextView getTimeText;
        public TextView getTypeText;
        public ImageView iconImage;
        public View itemView;
        public TextView contextText;
        public LinearLayout bottomLayout;
        public LinearLayout headerLayout;

        public CouponHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            headerLayout = (LinearLayout) itemView.findViewById(R.id.ll);
            validTimeText = (TextView) itemView.findViewById(R.id.tv_youxiaoqi);
            fillText = (TextView) itemView.findViewById(R.id.tv_item_coupons_fill);
            amountText = (TextView) itemView.findViewById(R.id.tv_jine);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            getTimeText = (TextView) itemView.findViewById(R.id.tv_get_time);
            getTypeText = (TextView) itemView.findViewById(R.id.tv_get_type);
            iconImage = (ImageView) itemView.findViewById(R.id.img_icon);
            contextText = (TextView) itemView.findViewById(R.id.tv_coupon_context);
        }
    }

    /**
     * Null until set; while it is null, icon taps do nothing.
     */
    public OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v ,int position);
    }
}

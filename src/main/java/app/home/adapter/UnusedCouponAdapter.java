/*
 * Shows coupons as cards in a RecyclerView, styled by a couponType fixed for the adapter's
 * lifetime. onBindViewHolder first applies the styling and fields for the type, then the fields
 * shared by every type, then installs a header tap handler that expands or collapses the bottom
 * section. Type 1 also writes a bill code and a use time and shows the bottom container; type 2
 * hides that container.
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

public class UnusedCouponAdapter extends RecyclerView.Adapter<UnusedCouponAdapter.UnusedCouponHolder> {

    public Context context;
    public List<CouponsVo> coupons;
    /**
     * Only 1 and 2 have a styling branch; for any other value, bind fills just the shared fields
     * and leaves background, icon and bottom state as the layout or the previous bind left them.
     */
    public int couponType;


    public UnusedCouponAdapter(Context context, List<CouponsVo> coupons,int couponType) {
        this.context = context;
        this.coupons = coupons;
        this.couponType = couponType;
    }

    @Override
    public void onBindViewHolder(final UnusedCouponHolder holder, int position) {

        CouponsVo couponsVo = coupons.get(position);
        if (couponType==1) {
            //使用了的 调整布局
            holder.headerLayout.setBackgroundResource(R.mipmap.coupons_tow_bg);
            // Each bind starts collapsed, so a recycled holder does not keep another coupon's
            // expanded state.
            holder.bottomLayout.setVisibility(View.GONE);
            com.bumptech.glide.Glide.with(this.context).load(R.mipmap.coupons_tow_status).into(holder.iconImage);

            holder.bottomLayout.setBackgroundResource(R.mipmap.coupons_tow_bottom_bg);
            holder.fillText.setBackgroundResource(R.drawable.bg_mall_search_s);

            if (!TextUtils.isEmpty(couponsVo.getCOUPON_CONSUME_BILL_CODE())) {
                holder.consumeBillText.setText("流水账号："+couponsVo.getCOUPON_CONSUME_BILL_CODE());
            } else {
                holder.consumeBillText.setText("");
            }
            if (!TextUtils.isEmpty(couponsVo.getCOUPON_USE_TIME())) {
                // In this branch getTypeText receives the use time and useTimeText, below,
                // receives the source name; type 2 puts the source name in getTypeText instead.
                holder.getTypeText.setText("使用时间："+(couponsVo.getCOUPON_USE_TIME()));
            } else {
                holder.getTypeText.setText("");
            }
            // Type 1 shows the bottom container; type 2 hides it.
            holder.bottomLayoutContainer.setVisibility(View.VISIBLE);
            // Unlike the shared fields, the minimum-amount text is only written, never cleared,
            // when the value is empty; the same holds in type 2.
            if (!TextUtils.isEmpty(couponsVo.getCOUPON_MINIMUM_AMOUNT())) {
                holder.fillText.setText("大于"+BigDecimalUtil.getNumber_1(couponsVo.getCOUPON_MINIMUM_AMOUNT())+"元可用");
            }

            if (!TextUtils.isEmpty(couponsVo.getTYPE_NAME())) {
                holder.useTimeText.setText("来源："+(couponsVo.getTYPE_NAME()));
            } else {
                holder.useTimeText.setText("");
            }

        }else if (couponType==2) {
            holder.headerLayout.setBackgroundResource(R.mipmap.coupons_tow_bg);
            holder.bottomLayout.setVisibility(View.GONE);
            // The bottom and fill-text backgrounds match type 1; only the status icon differs
            // between the two branches.
            com.bumptech.glide.Glide.with(this.context).load(R.mipmap.coupons_three_status).into(holder.iconImage);

            holder.bottomLayout.setBackgroundResource(R.mipmap.coupons_tow_bottom_bg);
            holder.fillText.setBackgroundResource(R.drawable.bg_mall_search_s);

            // Type 2 writes neither consumeBillText nor useTimeText and hides the bottom
            // container.
            holder.bottomLayoutContainer.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(couponsVo.getCOUPON_MINIMUM_AMOUNT())) {
                holder.fillText.setText("大于"+BigDecimalUtil.getNumber_1(couponsVo.getCOUPON_MINIMUM_AMOUNT())+"元可用");
            }

            if (!TextUtils.isEmpty(couponsVo.getTYPE_NAME())) {
                holder.getTypeText.setText("来源："+(couponsVo.getTYPE_NAME()));
            } else {
                holder.getTypeText.setText("");
            }
        }

        // The fields below apply to every couponType. Each is written for a non-empty value
        // and otherwise cleared.
        if (!TextUtils.isEmpty(couponsVo.getCOUPON_END_TIME())) {
            // The end time is formatted by TimeUtilJL.getBiaozhunTime, while COUPON_TIME below is
            // shown as received.
            holder.validTimeText.setText("有效期:"+TimeUtilJL.getBiaozhunTime(couponsVo.getCOUPON_END_TIME()));
        } else {
            holder.validTimeText.setText("");
        }

        if (!TextUtils.isEmpty(couponsVo.getCOUPON_AMOUNT())) {
            // The amount goes through BigDecimalUtil.getNumber_1 and is shown with no label.
            holder.amountText.setText(BigDecimalUtil.getNumber_1(couponsVo.getCOUPON_AMOUNT()));
        } else {
            holder.amountText.setText("");
        }

        if (!TextUtils.isEmpty(couponsVo.getCOUPON_TIME())) {
            holder.getTimeText.setText("领取时间："+(couponsVo.getCOUPON_TIME()));
        } else {
            holder.getTimeText.setText("");
        }


        if (!TextUtils.isEmpty(couponsVo.getCOUPON_CONTEXT())) {
            holder.contextText.setText(couponsVo.getCOUPON_CONTEXT());
        } else {
            holder.contextText.setText("");
        }

        // The toggle always uses the coupons_tow backgrounds, bgs when expanded and bg when
        // collapsed, whatever couponType is; for types 1 and 2 this matches the collapsed
        // background set above.
        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of bottomLayout is the only record of the expanded state.
                if (holder.bottomLayout.getVisibility()== View.GONE) {
                    holder.bottomLayout.setVisibility(View.VISIBLE);
                    holder.headerLayout.setBackgroundResource(R.mipmap.coupons_tow_bgs);
                }else {
                    holder.bottomLayout.setVisibility(View.GONE);
                    holder.headerLayout.setBackgroundResource(R.mipmap.coupons_tow_bg);
                }
            }
        });
    }

    @Override
    public UnusedCouponHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout must supply three ids that CouponHolder does not use: the consume bill, use
        // time and bottom container views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_un_youhuiquan,parent,false);
        UnusedCouponHolder holder = new UnusedCouponHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons != null?coupons.size():0;
    }


    /**
     * Looks up every view once per inflated layout; bind writes consumeBillText and useTimeText
     * only for type 1.
     */
    public class UnusedCouponHolder extends RecyclerView.ViewHolder{
        public LinearLayout headerLayout;
        public TextView validTimeText;
        public TextView fillText;
        public TextView amountText;
        public TextView getTimeText;
        public TextView getTypeText;
        public TextView consumeBillText;
        public TextView useTimeText;
        public ImageView iconImage;
        public LinearLayout bottomLayout;
        public TextView contextText;
        public LinearLayout bottomLayoutContainer;
        public View itemView;
        public UnusedCouponHolder(View itemView) {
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
            consumeBillText = (TextView) itemView.findViewById(R.id.tv_consume_bill);
            useTimeText = (TextView) itemView.findViewById(R.id.tv_use_time);
            bottomLayoutContainer = (LinearLayout) itemView.findViewById(R.id.ll_bottom_layout);
        }
    }

    public OnItemClickListener itemClickListener;
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View v ,int position);
    }
}

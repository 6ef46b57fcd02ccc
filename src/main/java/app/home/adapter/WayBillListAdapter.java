/*
 * Binds WayBillVo orders to a list of cards showing the route, status label, goods name, order
 * number, total price, group name and a time field. The status decides both the label and whether
 * the settlement time and total-price row are shown. A click calls the listener given through
 * setOnClickItemListener with the bound position. That listener is read when the click happens, so
 * setting it after binding still works.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.WayBillVo;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.home.R;

import java.util.List;

/**
 *      派单管理运单Item
 */

public class WayBillListAdapter extends RecyclerView.Adapter<WayBillListAdapter.WayBillViewHolder>{

    public Context context;
    public List<WayBillVo> waybills;
    /**
     * Read at click time rather than when the row is bound.
     */
    public OnWayBillClickListener listener;

    public WayBillListAdapter(Context context, List<WayBillVo> redLists) {
        this.context = context;
        this.waybills = redLists;

    }

    @Override
    public void onBindViewHolder(WayBillViewHolder viewHolder, final int i) {
        WayBillVo mWayBillVo = waybills.get(i);
        viewHolder.itemView.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if (listener != null) {
                    listener.onWayBillClick(i);
                }
            }
        });

        // Pickup province and city, then "-", then unload province and city. For example, pickup
        // A, B and unload C, D show "AB-CD".
        viewHolder.addressText.setText(mWayBillVo.getProvince_name() + mWayBillVo.getCity_name()
                + "-" + mWayBillVo.getProvince_name_unload() + mWayBillVo.getCity_name_unload());

        // Statuses 1 to 4 map to fixed labels; any other value shows the order's own status name.
        if (mWayBillVo.getOrder_custom_status() == 1) {
            viewHolder.stateText.setText("待提货");
        }else if (mWayBillVo.getOrder_custom_status() == 2) {
            viewHolder.stateText.setText("待签收");
        }else if (mWayBillVo.getOrder_custom_status() == 3){
            viewHolder.stateText.setText("待结算");
        }else if (mWayBillVo.getOrder_custom_status() == 4) {
            viewHolder.stateText.setText("已完成");
        }else {
            viewHolder.stateText.setText(mWayBillVo.getStatus_name());
        }

        // Goods label precedence: type plus goods name when both are non-empty, goods name alone
        // when only it is present, and type alone when only it is present. With neither, the text
        // is left as it was.
        if (!TextUtils.isEmpty(mWayBillVo.getGoods_type_name())) {
            viewHolder.nameText.setText(mWayBillVo.getGoods_type_name());
        }

        if (!TextUtils.isEmpty(mWayBillVo.getOrder_goods_name())) {
            viewHolder.nameText.setText(mWayBillVo.getOrder_goods_name());
        }
        if (!TextUtils.isEmpty(mWayBillVo.getOrder_goods_name()) && !TextUtils.isEmpty(mWayBillVo.getGoods_type_name())) {
            // For example, type "X" and goods name "Y" give "XY", with no separator.
            viewHolder.nameText.setText(mWayBillVo.getGoods_type_name() + mWayBillVo.getOrder_goods_name());
        }

        viewHolder.orderIdText.setText(mWayBillVo.getPlan_order_num());

        if (!TextUtils.isEmpty(mWayBillVo.getTotal_price() + "")) {
            // The total is formatted by StringUtil.doubleToString and given the 元 suffix.
            viewHolder.groupNameText.setText(StringUtil.doubleToString(mWayBillVo.getTotal_price())  + "元");
        }
        viewHolder.wayGroupNameText.setText(mWayBillVo.getGROUP_NAME());

        // Status 4 switches the time label to settlement and shows the finish time and total-price
        // row. Every other status shows dispatch time with create time and hides that row.
        if (mWayBillVo.getOrder_custom_status() == 4) {
            viewHolder.timeTypeNameText.setText("结算时间");
            viewHolder.time.setText(mWayBillVo.getFinish_time());
            viewHolder.totalPriceLayout.setVisibility(View.VISIBLE);
        }else{
            viewHolder.timeTypeNameText.setText("派单时间");
            viewHolder.time.setText(mWayBillVo.getCreate_time());
            viewHolder.totalPriceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public WayBillViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // No click listener is set here, because onBindViewHolder attaches one on every bind.
        View bodyView = LayoutInflater.from(context).inflate(R.layout.way_item_layout, viewGroup, false);
        WayBillViewHolder viewHolder = new WayBillViewHolder(bodyView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return waybills != null ? waybills.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so a holder created for one
        // position is never reused for another.
        return position;
    }

    public static interface OnWayBillClickListener{
        public void onWayBillClick(int position);
    }

    public void setOnClickItemListener(OnWayBillClickListener listener){
        this.listener = listener;
    }

    public class WayBillViewHolder extends RecyclerView.ViewHolder{
        public TextView time;
        public TextView groupNameText;
        public TextView nameText;
        public TextView addressText;
        public TextView stateText;
        public TextView orderIdText;
        public TextView wayGroupNameText;
        public TextView unTimeText;
        public LinearLayout unTimeLayout;
        public LinearLayout totalPriceLayout;
        public TextView timeTypeNameText;      //时间类型

        public WayBillViewHolder(View itemView) {
            super(itemView);

            time = (TextView) itemView.findViewById(R.id.tv_way_order_time);
            groupNameText = (TextView) itemView.findViewById(R.id.tv_way_order_group_name);
            nameText = (TextView) itemView.findViewById(R.id.tv_way_order_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_way_order_address);
            stateText = (TextView) itemView.findViewById(R.id.tv_way_order_state);
            orderIdText = (TextView) itemView.findViewById(R.id.tv_way_order_id);
            wayGroupNameText = (TextView) itemView.findViewById(R.id.tv_way_group_name);
            unTimeText = (TextView) itemView.findViewById(R.id.tv_way_un_time);
            unTimeLayout = (LinearLayout) itemView.findViewById(R.id.ll_un_time);
            totalPriceLayout = (LinearLayout) itemView.findViewById(R.id.ll_total_price);
            timeTypeNameText = (TextView) itemView.findViewById(R.id.tv_time_type_name);
        }

    }
}

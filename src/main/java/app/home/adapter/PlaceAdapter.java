/*
 * Lists places from string maps with name, address, contact, phone and distance from the current
 * location. onBindViewHolder stores the position as the row's tag, fills the texts, makes the
 * phone number open the dialer and computes the distance. onCreateViewHolder gives each row view
 * one click listener that reads that tag back for the optional listener set through
 * setOnItemClickListener.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import app.constants.AppConfig;
import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder> {
    public Context context;
    public List<HashMap<String, String>> places;
    /**
     * 自定义的监听接口
     */
    public OnItemClickListener itemClickListener;
    /**
     * Created once in the constructor and shared by every binding.
     */
    public CalculationJuLI calculationJuLI ;
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public PlaceAdapter(Context context, List<HashMap<String, String>> places) {
        this.context = context;
        this.places = places;
        calculationJuLI = new CalculationJuLI();
    }

    @Override
    public void onBindViewHolder(PlaceViewHolder holder, final int position) {
        // The tag must be set before any click, because the listener made in onCreateViewHolder
        // reads it to report the row; a recycled view gets its new position on each bind.
        holder.itemView.setTag(position);//设置绑定数据
        // Marks the name view selected, which a TextView needs for marquee scrolling.
        holder.tvName.setSelected(true);
        holder.tvName.setText(Verdicts.isEmptys(places.get(position).get("name")));
        holder.tvAddress.setText(Verdicts.isEmptys(places.get(position).get("address")));
        holder.tvContact.setText(Verdicts.isEmptys(places.get(position).get("contact")));
        holder.tvPhone.setText(Verdicts.isEmptys(places.get(position).get("phoneNumber")));

        holder.tvPhone.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View view) {
                if (!TextUtils.isEmpty(places.get(position).get("phoneNumber"))) {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call; an empty or missing number shows a toast instead.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + places.get(position).get("phoneNumber")));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "电话号码为空");
                }
            }
        });
        try {
            // Parses lat and lng from the map into a LatLng and appends km to whatever getDistance
            // returns against AppConfig.currentLocation; missing or non-numeric coordinates, or
            // any exception from getDistance, leave the field empty.
            holder.tvDistance.setText(calculationJuLI.getDistance(AppConfig.currentLocation ,new LatLng(Double.valueOf(places.get(position).get("lat")),Double.valueOf(places.get(position).get("lng"))))+"km");
        }catch (Exception e){
            holder.tvDistance.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public PlaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.find_jt_group_item_layout, parent, false);
        PlaceViewHolder vh = new PlaceViewHolder(view);
        // Set once per created view rather than on each bind, so it depends on the tag for the
        // current position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //将position保存在itemView的Tag中，以便点击时进行获取
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return vh;
    }

    @Override
    public int getItemCount() {
        return places != null ? places.size() : 0;
    }

    public class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;//名字
        public TextView tvAddress;//地址
        public TextView tvDistance;
        public TextView tvContact;//联系人
        public TextView tvPhone;//电话号码

        public PlaceViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_group_name);
            tvAddress = (TextView) itemView.findViewById(R.id.tv_group_address);
            tvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            tvContact = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}

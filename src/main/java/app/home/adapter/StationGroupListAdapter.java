/*
 * Fills the same group item layout as GroupListAdapter, this time from FindG7GroupVo objects. Each
 * row shows the station name, address, goods name, up to two prices built from its goods list, and
 * the distance from AppConfig.currentLocation, computed by the adapter's single CalculationJuLI.
 * The score view is hidden on every bind. onBindViewHolder saves each position as the row's tag,
 * and the click listener attached in onCreateViewHolder forwards that tag to the listener given
 * through setOnItemClickListener.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.constants.AppConfig;
import com.baidu.mapapi.model.LatLng;
import com.dorravio.app.bdt_common.db.FindG7GroupVo;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.home.R;

import java.util.List;

public class StationGroupListAdapter extends RecyclerView.Adapter<StationGroupListAdapter.StationViewHolder> {


    public Context context;
    /**
     * Each station must return a non-null goods list from getGood(), because the bind loop calls
     * size() on it.
     */
    public List<FindG7GroupVo> stations;
    /**
     * Created once in the constructor and shared by all row distance calculations.
     */
    public CalculationJuLI distanceCalculator;
    public OnStationClickListener listener;
    /**
     * Fixed multiplier inside the sin and cos correction terms of bd09ToGcj02.
     */
    public double offset = 52.35987755982988; // 抵消的偏移值

    public StationGroupListAdapter(Context context, List<FindG7GroupVo> stations) {
        this.context = context;
        this.stations = stations;
        this.distanceCalculator = new CalculationJuLI();
    }


    //判断应用是否已经安装
    private boolean isAppInstalled(String uri) {
        return CalculationJuLI.isInstallByread(context, uri);
    }

    /**
     * 百度坐标系转国测局坐标系
     * @param lat 纬度
     * @param lng 经度
     */
    public LatLng bd09ToGcj02(double lat, double lng) {
        // Same transform as GroupListAdapter.bd09ToGcj02: shift, polar form with periodic
        // corrections, then back to (lat, lon).
        double x = lng - 0.0065;
        double y = lat - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * offset);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * offset);

        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        return new LatLng(gg_lat, gg_lng);
    }

    @Override
    public void onBindViewHolder(StationViewHolder stationViewHolder, int i) {
        // The click handler reads this tag back as the row position, so it has to be refreshed on
        // every bind of a recycled view.
        stationViewHolder.itemView.setTag(i);
        // Selected state is what lets a TextView with marquee ellipsizing scroll.
        stationViewHolder.stationName.setSelected(true);
        stationViewHolder.stationName.setText(Verdicts.isEmptys(stations.get(i).getSTATION_NAME()));
        stationViewHolder.stationAddress.setText(Verdicts.isEmptys(stations.get(i).getSTATION_ADRESS()));

        // Always INVISIBLE here; the space stays reserved so the shared layout keeps its shape.
        stationViewHolder.score.setVisibility(View.INVISIBLE);

        // Only the first two goods fill the price slots and later ones are ignored. An empty list
        // leaves the first slot as it was and hides the second.
        List<FindG7GroupVo.GoopInfo> goods = stations.get(i).getGood();
        // Both second-slot views are hidden first and made visible again only when a second good
        // is present, so a recycled row never keeps a stale second price.
        stationViewHolder.oilMoney2.setVisibility(View.GONE);
        stationViewHolder.oilName2.setVisibility(View.GONE);
        for (int j = 0; j < goods.size(); j++) {
            // The goods-name view always takes the first good's name, whatever the loop index, and
            // each pass rewrites it with the same value.
            stationViewHolder.goodName.setText(Verdicts.isEmptys(goods.get(0).getGOOD_NAME()));
            if (j == 0){
                // Every price here gets 元/升. There is no LNG or CNG test like the one in
                // GroupListAdapter.
                stationViewHolder.oilMoney1.setText(goods.get(j).getGOOD_PRICE() + "元/升");
                // The label joins the good's name and type with no separator, and empty parts are
                // skipped. For example, name "A" and type "B" give "AB", and an empty type gives
                // just "A".
                String name = "";
                if (!TextUtils.isEmpty(goods.get(j).getGOOD_NAME())) {
                    name = name + goods.get(j).getGOOD_NAME();
                }
                if (!TextUtils.isEmpty(goods.get(j).getGOOD_TYPE())) {
                    name = name + goods.get(j).getGOOD_TYPE();
                }
                stationViewHolder.oilName1.setText(name);
            }
            // A second good makes the second slot visible, then fills it in the same way as the
            // first.
            if (j == 1){
                stationViewHolder.oilMoney2.setVisibility(View.VISIBLE);
                stationViewHolder.oilName2.setVisibility(View.VISIBLE);
                stationViewHolder.oilMoney2.setText(goods.get(j).getGOOD_PRICE() + "元/升");
                String name = "";
                if (!TextUtils.isEmpty(goods.get(j).getGOOD_NAME())) {
                    name = name + goods.get(j).getGOOD_NAME();
                }
                if (!TextUtils.isEmpty(goods.get(j).getGOOD_TYPE())) {
                    name = name + goods.get(j).getGOOD_TYPE();
                }
                stationViewHolder.oilName2.setText(name);
            }
        }


        try {
                // Latitude and longitude are parsed with no empty check first, so a missing or
                // malformed value goes straight to the catch, which blanks the distance.
                stationViewHolder.distance.setText(distanceCalculator.getDistance(AppConfig.currentLocation, new LatLng
                        (Double.valueOf(stations.get(i).getSTATION_LAT()),Double.valueOf(stations.get(i).getSTATION_LNG()))) + "km");
        } catch (Exception e) {
            stationViewHolder.distance.setText("");
            e.printStackTrace();
        }


    }

    @Override
    public StationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The same layout that GroupListAdapter inflates, so both holders look up the same view
        // IDs.
        View view = LayoutInflater.from(context).inflate(R.layout.find_group_item_layout, viewGroup, false);
        StationViewHolder stationViewHolder = new StationViewHolder(view);
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (listener != null) {
                    // The position reported is the tag written by the most recent bind of this
                    // view.
                    listener.onItemClick(v, (int)v.getTag());
                }
            }
        });
        return stationViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return stations != null ? stations.size() : 0;
    }
    public static interface OnStationClickListener{
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnStationClickListener listener){
        this.listener = listener;
    }
    public class StationViewHolder extends RecyclerView.ViewHolder{
        public TextView stationName;
        public TextView stationAddress;
        public TextView goodName;
        public TextView distance;
        public RelativeLayout nameLayout;

        public TextView oilName1;
        public TextView oilMoney1;
        public TextView oilName2;
        public TextView oilMoney2;
        public LinearLayout priceLayout;
        public TextView score;

        public StationViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder. Fields keep this adapter's names but point to
            // the shared group layout's IDs.
            stationName = (TextView) itemView.findViewById(R.id.tv_group_name);
            stationAddress = (TextView) itemView.findViewById(R.id.tv_group_address);
            goodName = (TextView) itemView.findViewById(R.id.tv_aiiName_groupitem);
            distance = (TextView) itemView.findViewById(R.id.tv_distance);
            nameLayout = (RelativeLayout) itemView.findViewById(R.id.rl_aiiName);

            oilName1 = (TextView) itemView.findViewById(R.id.tv_oiiname1_groupitem);
            oilMoney1 = (TextView) itemView.findViewById(R.id.tv_oiimoney_groupitem);
            oilName2 = (TextView) itemView.findViewById(R.id.tv_oiiname2_groupitem);
            oilMoney2 = (TextView) itemView.findViewById(R.id.tv_oiimoney2_groupitem);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_price_layout);
            score = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
}

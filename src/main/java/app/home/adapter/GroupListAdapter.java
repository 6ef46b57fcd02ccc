/*
 * Fills the group item layout from one string map per row. Each row shows the name, address, goods
 * type and score, up to two fuel prices parsed from GOOD_NAME, and the distance from
 * AppConfig.currentLocation, computed by a single CalculationJuLI the adapter owns.
 * onBindViewHolder saves the position as the row's tag. The click listener set in
 * onCreateViewHolder reads that tag and forwards it to the listener given through
 * setOnItemClickListener. Price units follow one rule throughout: 元/公斤 when the goods name
 * contains LNG or CNG, and 元/升 otherwise.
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
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter<GroupListAdapter.GroupViewHolder> {

    public Context context;
    /**
     * The keys read per row are GROUP_NAME, GROUP_ADDRESS, GOOD_TYPE_NAME, score, GROUP_TYPE,
     * GOOD_NAME, GOOD_SALES_PRICE, GROUP_LATITUDE and GROUP_LONGITUDE.
     */
    public List<HashMap<String, String>> groups;
    /**
     * Created once in the constructor and reused for the distance of every bound row.
     */
    public CalculationJuLI distanceCalculator;
    public OnItemClickListener listener;
    /**
     * Fixed multiplier inside the sin and cos correction terms of bd09ToGcj02; changing it
     * changes both terms.
     */
    public double offset = 52.35987755982988; // 抵消的偏移值
    /**
     * The field initialiser is overwritten by the constructor argument. When false, each bind
     * hides the score view.
     */
    public boolean showScore = true;

    public GroupListAdapter(Context context, List<HashMap<String, String>> groups, boolean showScore) {
        this.context = context;
        this.groups = groups;
        this.distanceCalculator = new CalculationJuLI();
        this.showScore = showScore;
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
        // Shifts by the fixed constants 0.0065 and 0.006, then goes to polar form. z is the radius
        // and theta the angle, each with a small periodic correction, and both are converted back.
        // Longitude is x and latitude is y, so the LatLng is built as (gg_lat, gg_lng).
        double x = lng - 0.0065;
        // Worked shift: lat 39.915, lng 116.404 gives x = 116.3975 and y = 39.909 before the polar
        // step.
        double y = lat - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * offset);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * offset);

        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);

        return new LatLng(gg_lat, gg_lng);
    }

    @Override
    public void onBindViewHolder(GroupViewHolder groupViewHolder, int i) {
        // This tag is the position the click listener reports, so it must be set on every bind,
        // including for recycled views.
        groupViewHolder.itemView.setTag(i);
        // Selected state is what lets a TextView with marquee ellipsizing scroll.
        groupViewHolder.groupName.setSelected(true);
        groupViewHolder.groupName.setText(Verdicts.isEmptys(groups.get(i).get("GROUP_NAME")));
        groupViewHolder.groupAddress.setText(Verdicts.isEmptys(groups.get(i).get("GROUP_ADDRESS")));
        groupViewHolder.groupItemName.setText(Verdicts.isEmptys(groups.get(i).get("GOOD_TYPE_NAME")));

        // INVISIBLE keeps the score's space in the layout, so row alignment does not change.
        if (showScore == false) {
            groupViewHolder.score.setVisibility(View.INVISIBLE);
        }

        // An empty or missing score shows the fixed text "4.5分". Any other value is shown as
        // given, with no unit added.
        if (TextUtils.isEmpty(groups.get(i).get("score"))) {
            groupViewHolder.score.setText("4.5分");
        } else {
            groupViewHolder.score.setText(groups.get(i).get("score"));
        }

        // Every map needs a GROUP_TYPE entry, or this call throws. Type "7" hides the goods-type
        // row but keeps its space.
        if (groups.get(i).get("GROUP_TYPE").equals("7")){
            groupViewHolder.nameLayout.setVisibility(View.INVISIBLE);
        }else {
            groupViewHolder.nameLayout.setVisibility(View.VISIBLE);
        }

        // The price area appears only when GOOD_NAME is present and non-empty; otherwise it is
        // hidden.
        if (groups.get(i).containsKey("GOOD_NAME") && !TextUtils.isEmpty(groups.get(i).get("GOOD_NAME"))){
            groupViewHolder.priceLayout.setVisibility(View.VISIBLE);

            String goods =  groups.get(i).get("GOOD_NAME");
            // The ";" branch handles a list of name:price pairs. Without ";", the string is either
            // one name:price pair or a bare name whose price comes from GOOD_SALES_PRICE.
            if (goods.contains(";")) {
                // String.split drops trailing empty parts, so "92#:7.5;" yields a single entry.
                String [] goodEntries = goods.split(";");
                List<String> entryList = new ArrayList<>();
                for (int j = 0; j < goodEntries.length; j++) {
                    entryList.add(goodEntries[j]);
                }
                // Only the first two entries reach the two slots. For "92#:7.5;LNG:4.2;0#:7.1",
                // slot 1 reads 92# at 7.5元/升, slot 2 reads LNG at 4.2元/公斤, and 0# is ignored.
                for (int j = 0; j < 2 && j < entryList.size(); j++) {
                    // An entry without ":" is skipped and leaves its slot's text as it was.
                    if (entryList.get(j).contains(":")) {
                        // The limit -1 keeps a trailing empty price, so "95#:" gives ["95#", ""]
                        // and goodPrice[1] exists. With "a:b:c", only "b" is used as the price.
                        String [] goodPrice = (entryList.get(j)).split(":", -1);
                        if (j == 0) {
                            groupViewHolder.oilName1.setText(goodPrice[0]);
                            if (goodPrice[0].contains("LNG") || goodPrice[0].contains("CNG")) {
                                groupViewHolder.oilMoney1.setText(goodPrice[1] + "元/公斤");
                            } else {
                                groupViewHolder.oilMoney1.setText(goodPrice[1] + "元/升");
                            }
                        } else {
                            groupViewHolder.oilName2.setText(goodPrice[0]);
                            if (goodPrice[0].contains("LNG") || goodPrice[0].contains("CNG")) {
                                groupViewHolder.oilMoney2.setText(goodPrice[1] + "元/公斤");
                            } else {
                                groupViewHolder.oilMoney2.setText(goodPrice[1] + "元/升");
                            }
                            // The second slot is made visible only when a second pair is actually
                            // bound.
                            groupViewHolder.oilName2.setVisibility(View.VISIBLE);
                            groupViewHolder.oilMoney2.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (goods.contains(":")) {
                    // Single pair, such as "LNG:4.5", which shows LNG at 4.5元/公斤 and hides the
                    // second slot.
                    String [] goodPrice = goods.split(":", -1);
                    groupViewHolder.oilName1.setText(goodPrice[0]);
                    if (goodPrice[0].contains("LNG") || goodPrice[0].contains("CNG")) {
                        groupViewHolder.oilMoney1.setText(goodPrice[1] + "元/公斤");
                    } else {
                        groupViewHolder.oilMoney1.setText(goodPrice[1] + "元/升");
                    }
                    groupViewHolder.oilName2.setVisibility(View.GONE);
                    groupViewHolder.oilMoney2.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(groups.get(i).get("GOOD_NAME"))) {
                        // Bare name with no colon, such as "92#" with GOOD_SALES_PRICE "7.3",
                        // which shows 92# at 7.3元/升. An empty sales price leaves the money text
                        // blank, because it is cleared on the line above.
                        groupViewHolder.oilName1.setText(groups.get(i).get("GOOD_NAME"));
                        groupViewHolder.oilMoney1.setText("");
                        if (groups.get(i).get("GOOD_NAME").contains("LNG") || groups.get(i).get("GOOD_NAME").contains("CNG")) {
                            if (!TextUtils.isEmpty(groups.get(i).get("GOOD_SALES_PRICE"))) {
                                groupViewHolder.oilMoney1.setText(groups.get(i).get("GOOD_SALES_PRICE") + "元/公斤");
                            }
                        } else {
                            if (!TextUtils.isEmpty(groups.get(i).get("GOOD_SALES_PRICE"))) {
                                groupViewHolder.oilMoney1.setText(groups.get(i).get("GOOD_SALES_PRICE") + "元/升");
                            }
                        }
                    } else {
                        groupViewHolder.oilName1.setVisibility(View.GONE);
                    }
                    groupViewHolder.oilName2.setVisibility(View.GONE);
                    groupViewHolder.oilMoney2.setVisibility(View.GONE);
                }
            }
        }else{
            groupViewHolder.priceLayout.setVisibility(View.GONE);
        }
        try {
            // The calculation runs only when latitude is non-empty. Longitude is not checked
            // first, so a missing or non-numeric longitude ends up in the catch.
            if (!TextUtils.isEmpty(groups.get(i).get("GROUP_LATITUDE"))) {
                groupViewHolder.distance.setText(distanceCalculator.getDistance(AppConfig.currentLocation, new LatLng(
                        Double.valueOf(groups.get(i).get("GROUP_LATITUDE")),
                        Double.valueOf(groups.get(i).get("GROUP_LONGITUDE")))) + "km");
            }
        } catch (Exception e) {
            // Any failure while parsing or computing the distance blanks the text instead of
            // crashing the bind.
            groupViewHolder.distance.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // This layout is shared with StationGroupListAdapter, so the view IDs looked up in
        // GroupViewHolder must exist in it.
        View view = LayoutInflater.from(context).inflate(R.layout.find_group_item_layout, viewGroup, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(view);
        view.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                if (listener != null) {
                    // The position comes from the tag set in onBindViewHolder, not from the
                    // holder, so it is whatever index was last bound to this view.
                    listener.onItemClick(v, (int)v.getTag());
                }
            }
        });
        return groupViewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return groups != null ? groups.size() : 0;
    }
    public static interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
    public class GroupViewHolder extends RecyclerView.ViewHolder{
        public TextView groupName;
        public TextView groupAddress;
        public TextView groupItemName;
        public TextView distance;
        public RelativeLayout nameLayout;

        public TextView oilName1;
        public TextView oilMoney1;
        public TextView oilName2;
        public TextView oilMoney2;
        public LinearLayout priceLayout;
        public TextView score;

        /**
         * Every view is looked up once here, so onBindViewHolder only sets text and visibility.
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            groupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            groupAddress = (TextView) itemView.findViewById(R.id.tv_group_address);
            groupItemName = (TextView) itemView.findViewById(R.id.tv_aiiName_groupitem);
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

/*
 * Binds group records, each a string map, into rows that show name, address, type, score, up to
 * two priced goods and a distance. The click listener is attached once per view in
 * onCreateViewHolder and finds its row through the view tag that onBindViewHolder sets, so the two
 * must stay in step. Distance either comes from GROUP_DISTANCE in metres or is computed against
 * AppConfig.currentLocation with the adapter's single CalculationJuLI instance.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.Verdicts;

import app.constants.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private List<HashMap<String, String>> items;
    private Context context;
    private CalculationJuLI distanceCalculator;
    private OnGroupClickListener onItemClickListener;
    /**
     * When false, the score view is made invisible on every bind; the constructor argument always
     * replaces this default.
     */
    private boolean showScore = true;

    public GroupAdapter(Context context, List<HashMap<String, String>> items, boolean showScore) {
        this.context = context;
        this.items = items;
        distanceCalculator = new CalculationJuLI();
        this.showScore = showScore;
    }

    @Override
    public GroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.find_group_item_layout, parent, false);
        GroupViewHolder viewHolder = new GroupViewHolder(v);

        // Reading the position from the tag, instead of capturing it, lets one listener serve the
        // view through every rebinding. This depends on onBindViewHolder storing an Integer tag
        // before any click, because unboxing a null tag throws.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onGroupClick(view, (int) view.getTag());
                }
            }
        });

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(GroupViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // setSelected(true) is what starts a marquee ellipsize, if the layout sets one on the name
        // view.
        holder.nameText.setSelected(true);
        holder.nameText.setText(Verdicts.isEmptys(items.get(position).get("GROUP_NAME")));
        holder.addressText.setText(Verdicts.isEmptys(items.get(position).get("GROUP_ADDRESS")));
        holder.typeText.setText(Verdicts.isEmptys(items.get(position).get("GOOD_TYPE_NAME")));
        // This only hides the view and never shows it again. That holds up because showScore is
        // set only in the constructor and stays fixed for the adapter.
        if (!showScore){
            holder.scoreText.setVisibility(View.INVISIBLE);
        }
        // An empty or missing score falls back to the fixed text "4.5分".
        if (TextUtils.isEmpty(items.get(position).get("score"))) {
            holder.scoreText.setText("4.5分");
        } else {
            holder.scoreText.setText(items.get(position).get("score"));
        }
        // GROUP_TYPE "7" hides nameLayout while keeping its space. The key must be present,
        // because equals is called on its value.
        if (items.get(position).get("GROUP_TYPE").equals("7")) {
            holder.nameLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.nameLayout.setVisibility(View.VISIBLE);
        }
        // GOOD_NAME is read in three shapes: semicolon-separated "name:price" pairs, a single
        // "name:price", or a bare name priced from GOOD_SALES_PRICE. Without GOOD_NAME the whole
        // price block is hidden.
        if (items.get(position).containsKey("GOOD_NAME") && !TextUtils.isEmpty(items.get(position).get("GOOD_NAME"))) {
            holder.priceLayout.setVisibility(View.VISIBLE);
            String oii = items.get(position).get("GOOD_NAME");
            // Only the first two entries are shown. For "92#:7.5;LNG:4.2", row one reads "92#" and
            // "7.5元/升" and row two reads "LNG" and "4.2元/公斤". An entry without a colon is skipped,
            // and its slot keeps its earlier text.
            if (oii.contains(";")) {
                String[] oiis = oii.split(";");
                List<String> listOiis = new ArrayList<>();
                for (int i = 0; i < oiis.length; i++) {
                    listOiis.add(oiis[i]);
                }
                for (int j = 0; j < 2 && j < listOiis.size(); j++) {
                    if (listOiis.get(j).contains(":")) {
                        // The limit -1 keeps trailing empties, so "92#:" splits to ["92#", ""];
                        // index 1 exists and the money reads "元/升".
                        String[] oiiAndPrice = listOiis.get(j).split(":", -1);
                        if (j == 0 ) {
                            holder.price1Name.setText(oiiAndPrice[0]);
                            // Names containing LNG or CNG are priced per kilogram; every other
                            // name is priced per litre.
                            if (oiiAndPrice[0].contains("LNG")||oiiAndPrice[0].contains("CNG") ){
                                holder.price1Money.setText(oiiAndPrice[1]+"元/公斤");
                            }else {
                                holder.price1Money.setText(oiiAndPrice[1]+"元/升");
                            }

                        }else {
                            holder.price2Name.setText(oiiAndPrice[0]);
                            if (oiiAndPrice[0].contains("LNG")||oiiAndPrice[0].contains("CNG") ){
                                holder.price2Money.setText(oiiAndPrice[1]+"元/公斤");
                            }else {
                                holder.price2Money.setText(oiiAndPrice[1]+"元/升");
                            }
                            holder.price2Name.setVisibility(View.VISIBLE);
                            holder.price2Money.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else if (oii.contains(":")){
                String[] oiiAndPrice = oii.split(":", -1);
                holder.price1Name.setText(oiiAndPrice[0]);
                if (oiiAndPrice[0].contains("LNG")||oiiAndPrice[0].contains("CNG") ){
                    holder.price1Money.setText(oiiAndPrice[1]+"元/公斤");
                }else {
                    holder.price1Money.setText(oiiAndPrice[1]+"元/升");
                }
                holder.price2Name.setVisibility(View.GONE);
                holder.price2Money.setVisibility(View.GONE);
            }else {
                if (!TextUtils.isEmpty(items.get(position).get("GOOD_NAME"))) {
                    holder.price1Name.setText(items.get(position).get("GOOD_NAME") );
                    // The money is cleared first, so a recycled holder shows nothing when
                    // GOOD_SALES_PRICE is empty.
                    holder.price1Money.setText("");
                    if (items.get(position).get("GOOD_NAME").contains("LNG")||items.get(position).get("GOOD_NAME").contains("CNG") ){
                        if (!TextUtils.isEmpty(items.get(position).get("GOOD_SALES_PRICE"))) {
                            holder.price1Money.setText(items.get(position).get("GOOD_SALES_PRICE") + "元/公斤");
                        }
                    }else {
                        if (!TextUtils.isEmpty(items.get(position).get("GOOD_SALES_PRICE"))) {
                            holder.price1Money.setText(items.get(position).get("GOOD_SALES_PRICE") + "元/升");
                        }
                    }
                }else {
                    holder.price1Name.setVisibility(View.GONE);
                }
                holder.price2Name.setVisibility(View.GONE);
                holder.price2Money.setVisibility(View.GONE);
            }

        }else {
            holder.priceLayout.setVisibility(View.GONE);
        }

        //计算距离
        try {
            // GROUP_DISTANCE is in whole metres. Above 1000 it is shown as truncated whole
            // kilometres, so 2500 becomes "2km" while 1000 stays "1000m". A non-integer string
            // throws, and the catch clears the text.
            if (!TextUtils.isEmpty(items.get(position).get("GROUP_DISTANCE"))) {
                int distance = Integer.parseInt(items.get(position).get("GROUP_DISTANCE"));
                if (distance > 1000) {
                    int km = distance / 1000;
                    holder.distanceText.setText(km + "km");
                } else {
                    holder.distanceText.setText(items.get(position).get("GROUP_DISTANCE") + "m");
                }
            } else {
                // Without GROUP_DISTANCE, the distance is computed from GROUP_LATITUDE and
                // GROUP_LONGITUDE against AppConfig.currentLocation and shown as the raw double
                // with a km suffix. If the latitude is empty too, the text is left as it was.
                if (!TextUtils.isEmpty(items.get(position).get("GROUP_LATITUDE"))) {
                    double distance = distanceCalculator.getDistance(AppConfig.currentLocation,
                            new LatLng(Double.valueOf(items.get(position).get("GROUP_LATITUDE")),
                                    Double.valueOf(items.get(position).get("GROUP_LONGITUDE"))));
                    holder.distanceText.setText(distance + "km");
                }
            }
        } catch (Exception e) {
            holder.distanceText.setText("");
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnGroupClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnGroupClickListener {
        void onGroupClick(View view, int position);
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView addressText;
        TextView typeText;
        TextView distanceText;
        RelativeLayout nameLayout;

        TextView price1Name;
        TextView price1Money;
        TextView price2Name;
        TextView price2Money;

        LinearLayout priceLayout;
        public TextView scoreText;

        public GroupViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_group_name);
            addressText = (TextView) itemView.findViewById(R.id.tv_group_address);
            typeText = (TextView) itemView.findViewById(R.id.tv_aiiName_groupitem);
            distanceText = (TextView) itemView.findViewById(R.id.tv_distance);
            nameLayout = (RelativeLayout) itemView.findViewById(R.id.rl_aiiName);
            price1Name = (TextView)itemView.findViewById(R.id.tv_oiiname1_groupitem);
            price1Money = (TextView)itemView.findViewById(R.id.tv_oiimoney_groupitem);
            price2Name = (TextView)itemView.findViewById(R.id.tv_oiiname2_groupitem);
            price2Money = (TextView)itemView.findViewById(R.id.tv_oiimoney2_groupitem);

            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_group_price_layout);
            scoreText = (TextView) itemView.findViewById(R.id.tv_score);
        }
    }
    /**
     * Delegates to CalculationJuLI.isInstallByread using this adapter's context.
     */
    private boolean isAppInstalled( String packagename) {
        return CalculationJuLI.isInstallByread(context, packagename);
    }
    /**
     * Pi scaled by 3000/180; convertCoordinate uses it for its small sine and cosine corrections.
     */
    double xPi = 3.14159265358979324 * 3000.0 / 180.0;
    /**
     * Subtracts fixed offsets (0.006 from latitude, 0.0065 from longitude), converts to polar
     * form, nudges the radius and angle by tiny xPi-based terms, then converts back. Latitude
     * comes from the sine and longitude from the cosine.
     */
    public LatLng convertCoordinate(double latitude, double longitude) {
        // 按偏移公式换算经纬度
        double bd_lat = latitude - 0.006;
        double bd_lon = longitude - 0.0065;
        double z = Math.sqrt(bd_lon * bd_lon + bd_lat * bd_lat) - 0.00002 * Math.sin(bd_lat * xPi);
        double theta = Math.atan2(bd_lat, bd_lon) - 0.000003 * Math.cos(bd_lon * xPi);
        double bd_lon_converted = z * Math.cos(theta);
        double bd_lat_converted = z * Math.sin(theta);

        return new LatLng(bd_lat_converted, bd_lon_converted);
    }
}

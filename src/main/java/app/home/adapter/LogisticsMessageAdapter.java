/*
 * Renders a vehicle's location log as text rows, one per map, each saying which region the plate
 * entered and, after the first row, which region it left. bindView takes the left region from the
 * previous entry in the same list, so list order defines the route. The plate prefix is coloured
 * with a span. The layout id and the per-row binding are the two hooks this class supplies to
 * BaseViewHolderAdapter.
 */
package app.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import app.ui2.BaseViewHolderAdapter;
import com.dorravio.app.bdt_common.utils.Verdict;
import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

/**
 * 物流查询
 */

public class LogisticsMessageAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
    /**
     * Kept so bindView can read the entry before the current one; it is the same list passed to
     * the superclass.
     */
    public List<HashMap<String, String>> items;

    public LogisticsMessageAdapter(Context context, List<HashMap<String, String>> items) {
        super(context, items);
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.logist_messageitem_layout;
    }

    @Override
    public void bindView(ViewHolder holder, HashMap<String, String> item, int position) {
        StringBuffer str = new StringBuffer();
        TextView textView_meaager = (TextView) holder.findView(R.id.tv_outin_message);
        TextView tv_outtime = (TextView) holder.findView(R.id.tv_out_in_time);
        // The first row has no predecessor, so it only reports the region entered.
        if (position == 0) {
            // Picks the most specific region present: COUNTY, else CITY, else PROVINCE, else
            // empty.
            String enteredRegion = "";
            if (item.get("COUNTY") != null) {
                enteredRegion = item.get("COUNTY");
            } else if (item.get("CITY") != null) {
                enteredRegion = item.get("CITY");
            } else if (item.get("PROVINCE") != null) {
                enteredRegion = item.get("PROVINCE");
            }
            str.append("车牌号为:" + item.get("CAR_CODE") + "的车辆驶入" + enteredRegion);
        } else {
            String leftRegion ="";
            String enteredRegion ="";
            // The left region uses the same fallback order on the previous entry; e.g. a previous
            // row with only CITY set and a current row with COUNTY set give 驶出<city>驶入<county>.
            if(items.get(position-1).get("COUNTY")!=null){
                leftRegion = items.get(position-1).get("COUNTY");
            }else if(items.get(position-1).get("CITY")!=null){
                leftRegion = items.get(position-1).get("CITY");
            }else if(items.get(position-1).get("PROVINCE")!=null){
                leftRegion = items.get(position-1).get("PROVINCE");
            }
            if(items.get(position).get("COUNTY")!=null){
                enteredRegion = items.get(position).get("COUNTY");
            }else if(items.get(position).get("CITY")!=null){
                enteredRegion = items.get(position).get("CITY");
            }else if(items.get(position).get("PROVINCE")!=null){
                enteredRegion = items.get(position).get("PROVINCE");
            }
            str.append("车牌号为:"+item.get("CAR_CODE")+"的车辆驶出"+leftRegion+"驶入"+enteredRegion);
        }
        SpannableString style = new SpannableString(str);
        // The fixed prefix "车牌号为:" is 5 characters, so the span covers it plus the plate number
        // that follows it.
        int end = 5 + String.valueOf(item.get("CAR_CODE")).length();
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#F68B26")), 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView_meaager.setText(style);
        tv_outtime.setText(Verdict.isEmptys(item.get("LOCATION_TIME")));
    }
}

/*
 * Shows key and price pairs from maps holding params_key and params_value, adding a price unit
 * chosen from the key.
 */
package app.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorravio.app.home.R;
import app.ui2.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;

public class GroupDetailsAdapter extends BaseViewHolderAdapter<HashMap<String,String>> {

    public GroupDetailsAdapter(Context context, List<HashMap<String,String>> dates) {
        super(context,dates);
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_group_details;
    }

    @Override
    public void bindView(ViewHolder viewHolder, HashMap<String,String> item, int position) {
        TextView tv_item_group_details_name=viewHolder.findView(R.id.tv_item_group_details_name);//名称
        TextView tv_item_group_details_price=viewHolder.findView(R.id.tv_item_group_details_price);//价格
        TextView tv_item_group_price=viewHolder.findView(R.id.tv_item_group_price);//价格单位
        // A key containing LNG or CNG, e.g. LNG-05, gets 元/公斤; any other key, e.g. A1, gets 元/升. A
        // missing params_key makes contains throw a NullPointerException.
        if (item.get("params_key").contains("LNG")||item.get("params_key").contains("CNG") ){
            tv_item_group_price.setText("元/公斤");
        }else {
            tv_item_group_price.setText("元/升");
        }
        // The key itself is the displayed name, and the value is shown unformatted.
        tv_item_group_details_name.setText(item.get("params_key"));
        tv_item_group_details_price.setText(item.get("params_value"));
    }
}

/*
 * Shows one address level per row from a list of string maps, using the base adapter's holder
 * lookup with the layout id returned by getLayoutId.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

import app.ui2.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;

/**
 * 地址选的adapter
 */
public class AddressAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {

    public AddressAdapter(Context context, List<HashMap<String, String>> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.selectsddressitemlayout;
    }

    @Override
    public void bindView(ViewHolder holder, HashMap<String, String> item, int position) {
        TextView text = holder.findView(R.id.tv_addressname_addressitem);
        ImageView rightImg = holder.findView(R.id.iv_reight_addressitem);
        if (!TextUtils.isEmpty(item.get("province_name"))) {
            text.setText(item.get("province_name"));

        }
        if (!TextUtils.isEmpty(item.get("city_name"))) {
            text.setText(item.get("city_name"));

        }
        if (!TextUtils.isEmpty(item.get("county_name"))) {
            text.setText(item.get("county_name"));

        }
    }

}

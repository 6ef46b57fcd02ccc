/*
 * Binds payment-option maps to rows of icon, label and radio button: getLayoutId names the row
 * layout and bindView fills it from the map at each position.
 */
package app.recharge.card;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui2.BaseViewHolderAdapter;

import com.dorravio.app.recharge.R;

import java.util.HashMap;
import java.util.List;

public class ChoosePayAdapter extends BaseViewHolderAdapter<HashMap<String,Object>>{
    public ChoosePayAdapter(Context context, List<HashMap<String,Object>> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_choose_pay;
    }

    @Override
    public void bindView(BaseViewHolderAdapter.ViewHolder holder, HashMap<String, Object> value, int position) {
        ImageView img = (ImageView) holder.findView(R.id.iv_recharge_pay);
        TextView tv = (TextView) holder.findView(R.id.tv_recharge_pay);
        RadioButton rBtn = (RadioButton) holder.findView(R.id.rbtn_recharge_pay);
        // Each map must hold an Integer drawable id under "pay_icon", a String under "pay_tv" and
        // a Boolean under "pay_select"; a missing "pay_icon" or "pay_select" fails on unboxing,
        // and a wrong type fails the cast.
        img.setImageResource((int)value.get("pay_icon"));
        tv.setText((String )value.get("pay_tv"));
        boolean allselect = (boolean)value.get("pay_select");
        if(allselect){
            rBtn.setChecked(true);
        }else{
            rBtn.setChecked(false);
        }
    }
}

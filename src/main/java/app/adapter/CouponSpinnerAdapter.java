/*
 * Shows CouponsVo entries in a Spinner, with separate text for the closed view and for each
 * dropdown row. An entry whose COUPON_AMOUNT is the string 0 stands for the no-coupon choice, and
 * its wording depends on the list size. Every other entry reads as spend the minimum amount to use
 * the coupon amount. Both methods reuse convertView when it is given, and set color and text size
 * on every call.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.CouponsVo;

import java.util.ArrayList;
import java.util.List;

public class CouponSpinnerAdapter extends ArrayAdapter<CouponsVo> {

	public List<CouponsVo> coupons = new ArrayList<CouponsVo>();
	public Context context;

	public CouponSpinnerAdapter(Context context, int resource, List<CouponsVo> coupons) {
		super(context, resource, coupons);
		this.coupons = coupons;
		this.context = context;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		// Size 1 means the no-coupon entry is the only choice, so it reads as none available. In a
		// longer list, the same entry reads as do not use a coupon. COUPON_AMOUNT is compared as a
		// string, so a null amount throws.
		if (coupons.size() == 1) {
			if (coupons.get(position).getCOUPON_AMOUNT().equals("0")) {
				text.setText("暂无优惠券可用");
			} else {
				text.setText("消费¥" + coupons.get(position).getCOUPON_MINIMUM_AMOUNT() + "可使用¥" + coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
			}
		} else {
			if (coupons.get(position).getCOUPON_AMOUNT().equals("0")) {
				text.setText("不使用优惠券");
			} else {
				text.setText("消费¥" + coupons.get(position).getCOUPON_MINIMUM_AMOUNT() + "可使用¥" + coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
			}
		}
		text.setTextColor(context.getResources().getColor(R.color.button_blue));
		text.setTextSize(15);
		text.setBackgroundResource(R.drawable.spinner_frame_gray);
		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(android.R.id.text1);
		if (coupons.size() == 1) {
			if (coupons.get(position).getCOUPON_AMOUNT().equals("0")) {
				text.setText("0张优惠券可用");
			} else {
				text.setText("消费¥" + coupons.get(position).getCOUPON_MINIMUM_AMOUNT() + "可使用¥" + coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
			}
		} else {
			if (coupons.get(position).getCOUPON_AMOUNT().equals("0")) {
				// The closed view counts the other entries as usable coupons. With four entries,
				// the zero entry shows 3 as the available count.
				text.setText((coupons.size() - 1) + "张优惠券可用");
			} else {
				text.setText("消费¥" + coupons.get(position).getCOUPON_MINIMUM_AMOUNT() + "可使用¥" + coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
			}
		}
		text.setGravity(Gravity.RIGHT);
		text.setTextColor(context.getResources().getColor(R.color.button_blue));
		text.setTextSize(14);
		return convertView;
	}
}

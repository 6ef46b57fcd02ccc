/*
 * Feeds CouponsVo items to a Spinner: getView draws the closed spinner text, and getDropDownView
 * draws each row of the open list. An entry whose COUPON_AMOUNT is the string "0" stands for using
 * no coupon. Its text depends on whether it is the only entry. Every other entry reads as a
 * minimum spend followed by the coupon amount.
 */
package app.cashier;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.main.R;

import java.util.ArrayList;
import java.util.List;

public class CouponSpinnerAdapter2 extends ArrayAdapter<CouponsVo> {

    public Context context;
    /**
     * The constructor replaces this with the same list handed to ArrayAdapter, so both see the
     * same elements.
     */
    public List<CouponsVo> coupons = new ArrayList<>();

    public CouponSpinnerAdapter2(Context context, int textViewResourceId,
                                 List<CouponsVo> objects) {
        super(context, textViewResourceId, objects);
        this.coupons = objects;
        this.context = context;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent)
    {
        // A recycled row is reused, and only a null one is inflated. Every call then resets the
        // text and style.
        if (view == null)
        {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        // With a single entry, a zero amount means there are no coupons at all. With several
        // entries, the zero entry is the opt-out choice. COUPON_AMOUNT must be non-null, because
        // equals is called on it.
        if (coupons.size() == 1){

            if (coupons.get(position).getCOUPON_AMOUNT().equals("0")){
                title.setText("暂无优惠券可用");
            }else {
                title.setText("消费¥"+coupons.get(position).getCOUPON_MINIMUM_AMOUNT()+"可使用¥"+coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
            }

        }else {
            if (coupons.get(position).getCOUPON_AMOUNT().equals("0")){
                title.setText("不使用优惠券");
            }else {
                title.setText("消费¥"+coupons.get(position).getCOUPON_MINIMUM_AMOUNT()+"可使用¥"+coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
            }
        }
        // Color, size and background are set on every call, so a reused row never keeps styling
        // from elsewhere.
        title.setTextColor(0xff2E2E2E);
        title.setTextSize(15);
        title.setBackgroundResource(R.drawable.spinner_frame_gray);
        return view;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
        }
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        if (coupons.size() == 1){
            if (coupons.get(position).getCOUPON_AMOUNT().equals("0")){
                title.setText("0张优惠券可用");
            }else {
                title.setText("消费¥"+coupons.get(position).getCOUPON_MINIMUM_AMOUNT()+"可使用¥"+coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
            }

        }else {
            if (coupons.get(position).getCOUPON_AMOUNT().equals("0")){
                // The subtraction is done before the concatenation, so four entries show
                // "3张优惠券可用". This leaves the zero-amount entry out of the count.
                title.setText(coupons.size()-1+"张优惠券可用");
            }else {
                title.setText("消费¥"+coupons.get(position).getCOUPON_MINIMUM_AMOUNT()+"可使用¥"+coupons.get(position).getCOUPON_AMOUNT()+"优惠券");
            }
        }
        // Right-aligned and in a smaller size than the drop-down rows; setTextSize(float) takes
        // scaled pixels.
        title.setGravity(Gravity.RIGHT);
        title.setTextColor(0xffF98764);

        title.setTextSize(14);
        return view;
    }

}

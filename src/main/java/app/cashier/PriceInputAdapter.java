package app.cashier;

import android.content.Context;

import java.util.HashMap;
import java.util.List;

/**
 * One input per amount in the multi-card cashier's amount dialog: NumInputAdapter with the amount
 * hint. Each row shows the "num" value of its map, and every edit goes to the listener with the
 * row's position, which writes it back into the same list.
 */
public class PriceInputAdapter extends NumInputAdapter {

    public PriceInputAdapter(Context context, List<HashMap<String, String>> prices, final OnPriceChangedListener listener) {
        super(context, prices, "请输入金额", new OnNumChangedListener() {
            @Override
            public void onNumChanged(String num, int position) {
                listener.onPriceChanged(num, position);
            }
        });
    }

    public interface OnPriceChangedListener {
        void onPriceChanged(String price, int position);
    }
}

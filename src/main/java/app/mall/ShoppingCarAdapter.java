/*
 * Binds rows of the shopping-cart list using the shoppingcar_item_layout layout. bindView looks up
 * the goods name, price and market-price views and gives the market-price text a strike-through.
 * It writes none of the map's values into the views.
 */
package app.mall;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.dorravio.app.parts.R;

import app.ui2.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;

public class ShoppingCarAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {

    public ShoppingCarAdapter(Context context, List<HashMap<String, String>> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.shoppingcar_item_layout;
    }

    @Override
    public void bindView(ViewHolder holder, HashMap<String, String> data, int position) {
        TextView goodsName = (TextView) holder.findView(R.id.tv_goodsname_affirmorder);
        TextView moneyPrice = (TextView) holder.findView(R.id.tv_money_affirmorder);
        TextView shichangja = (TextView) holder.findView(R.id.tv_shichangjia_message);
        // Strikes through the market price. Paint flags set before this, such as
        // anti-aliasing, are kept.
        shichangja.getPaint().setFlags(shichangja.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}

/*
 * Binds ordered goods into status rows. Each row shows an icon, the name, the sale price, a
 * struck-through GOOD_PRICE, an optional PAY_SCORE_AMOUNT and a "×"-prefixed quantity. Text fields
 * go through Verdicts.isEmptys, and the score view's visibility follows Verdicts.isEmptyb.
 */
package app.mall;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.BaseViewHolderAdapter;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

public class OrderStatusAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
	/**
	 * Kept in this class for the image loader call in bindView.
	 */
	public Context context;
	public OrderStatusAdapter(Context context, List<HashMap<String, String>> items) {
		super(context, items);
		this.context = context;
	}

	@Override
	public int getLayoutId() {
		return R.layout.orderstatus_item_layout;
	}

	@Override
	public void bindView(ViewHolder holder, final HashMap<String, String> item, int position) {
		ImageView goodicon_affirmorder = (ImageView) holder.findView(R.id.iv_goodicon_affirmorder);
		GlideUtils.loadImageView(context, item.get("GOOD_ICON"), goodicon_affirmorder);
		TextView goodsname_affirmorder = (TextView) holder.findView(R.id.tv_goodsname_affirmorder);
		TextView money_affirmorder = (TextView) holder.findView(R.id.tv_money_affirmorder);
		TextView valuefen_affirmorder = (TextView) holder.findView(R.id.tv_valuefen_affirmorder);
		TextView goodsNum_orderstatus = (TextView) holder.findView(R.id.tv_goodsNum_orderstatus);
		TextView shichangjia_message = (TextView) holder.findView(R.id.tv_shichangjia_message);
		// Strike-through is added to the paint's existing flags, so the others stay set.
		shichangjia_message.getPaint().setFlags(shichangjia_message.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The flag is set on every bind, and OR-ing it again on a recycled row leaves the flags
		// unchanged.
		shichangjia_message.setText(Verdicts.isEmptys(item.get("GOOD_PRICE")));
		goodsname_affirmorder.setText(Verdicts.isEmptys(item.get("GOOD_NAME")));
		money_affirmorder.setText(Verdicts.isEmptys(item.get("GOOD_SALES_PRICE")));
		// INVISIBLE rather than GONE keeps the score view's space in the layout when there is no
		// score.
		if (Verdicts.isEmptyb(item.get("PAY_SCORE_AMOUNT"))) {
			valuefen_affirmorder.setVisibility(View.VISIBLE);
			valuefen_affirmorder.setText(Verdicts.isEmptys(item.get("PAY_SCORE_AMOUNT")));
		} else {
			valuefen_affirmorder.setVisibility(View.INVISIBLE);
		}
		// For example, GOOD_NUM "2" shows as "×2".
		goodsNum_orderstatus.setText("×" + Verdicts.isEmptys(item.get("GOOD_NUM")));
	}
}

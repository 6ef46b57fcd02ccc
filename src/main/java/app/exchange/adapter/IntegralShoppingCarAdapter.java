/*
 * Fills a cart row from an IntegralShoppingCarBean: the first image through GlideUtils, the name,
 * the point score formatted by BigDecimalUtil with a 分 suffix, and the quantity after a × sign.
 */
package app.exchange.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.IntegralShoppingCarBean;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.exchange.R;
import app.ui2.BaseViewHolderAdapter;

import java.util.List;

/**
 * 积分商城购物车
 */
public class IntegralShoppingCarAdapter extends BaseViewHolderAdapter<IntegralShoppingCarBean> {

    public IntegralShoppingCarAdapter(Context context, List<IntegralShoppingCarBean> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.integral_aff_shopping_car;
    }

    @Override
    public void bindView(ViewHolder holder, IntegralShoppingCarBean integral, int posion) {
        final ImageView iv_goodicon = (ImageView) holder.findView(R.id.iv_goodicon);
        final TextView tv_goodsname = (TextView) holder.findView(R.id.tv_goodsname);
        final  TextView tv_valuefen = (TextView) holder.findView(R.id.tv_valuefen);
        final  TextView tv_valueprice = (TextView) holder.findView(R.id.tv_valueprice);

        // Image loading is skipped when no first image is set, and the image view is then left
        // untouched.
        if(integral.getGood_image0()!=null){
            GlideUtils.loadImageView(getContext(),integral.getGood_image0(),iv_goodicon);
        }
        tv_goodsname.setText(integral.getGood_name());
        // The score goes through String.valueOf because getNumValue is given text; its formatted
        // result gets the 分 suffix.
        tv_valuefen.setText(BigDecimalUtil.getNumValue(String.valueOf(integral.getGood_score()))+"分");
        tv_valueprice.setText("×"+integral.getGood_num());
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

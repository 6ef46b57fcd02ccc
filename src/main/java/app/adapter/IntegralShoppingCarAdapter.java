/*
 * Binds rows of a points-based shopping cart. Each row shows a goods image, name, points price,
 * quantity and stock, and lets the user toggle selection and step the quantity. The item bean is
 * the shared state: clicks write the checked flag and the quantity straight into it. They then
 * report to the CartActionListener, with onCartChanged for selection and onGoodNumChanged with the
 * position and a signed step for quantity. Every notifyDataSetChanged also reports onCartChanged,
 * so the listener must be non-null from construction on.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.IntegralShoppingCarBean;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import app.listener.CartActionListener;
import app.ui2.BaseViewHolderAdapter;

import java.util.List;

public class IntegralShoppingCarAdapter extends BaseViewHolderAdapter<IntegralShoppingCarBean> {
    /**
     * Receives every selection and quantity change, and it is called without a null check.
     */
    public CartActionListener listener;

    public IntegralShoppingCarAdapter(Context context, List<IntegralShoppingCarBean> list, CartActionListener listener) {
        super(context, list);
        this.listener = listener;
    }

    /**
     * Row layout that the base adapter inflates. bindView then looks up the views inside it
     * through holder.findView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.integral_shopping_message_layout;
    }

    @Override
    public void bindView(ViewHolder holder, final IntegralShoppingCarBean item, final int position) {
        final ImageView iv_select;
        ImageView iv_goodsnumjian;
        ImageView iv_goodsnumadd;
        ImageView iv_goodicon_affirmorder;
        TextView tv_goods_name;
        TextView tv_goodnums;
        TextView tv_goodmoney;
        final EditText et_goodnum;
        iv_select = (ImageView) holder.findView(R.id.iv_shoppingcarselect);
        iv_goodsnumjian = (ImageView) holder.findView(R.id.iv_goodsnumjian_affirmorder);
        iv_goodsnumadd = (ImageView) holder.findView(R.id.iv_goodsnumadd_affirmorder);
        iv_goodicon_affirmorder = (ImageView) holder.findView(R.id.iv_goodicon_affirmorder);
        tv_goods_name = (TextView) holder.findView(R.id.tv_goodsname_affirmorder);
        tv_goodnums = (TextView) holder.findView(R.id.tv_good_nums);
        tv_goodmoney = (TextView) holder.findView(R.id.tv_money_affirmorder);
        et_goodnum = (EditText) holder.findView(R.id.et_goodsnum_affirmorder);
        // The quantity box is display-only. The user changes the quantity only through the minus
        // and plus buttons, which keeps the box in step with the bean.
        et_goodnum.setFocusable(false);

        GlideUtils.loadImageViewLoading(getContext(), item.getGood_image0(), iv_goodicon_affirmorder, R.mipmap.bg_exchange_goods);
        tv_goods_name.setText(item.getGood_name());

        // A score of zero or less shows a fixed zero text instead of the formatted value.
        if(item.getGood_score() > 0 ){
            tv_goodmoney.setText( BigDecimalUtil.getNumValue( String.valueOf(item.getGood_score())) +"积分");
        }else{
            tv_goodmoney.setText("积分:0");
        }

        //商品数量
        if(item.getGood_num() > 0 ){
            et_goodnum.setText(""+ item.getGood_num() );
        }else{
            item.setGood_num(1);
            et_goodnum.setText(""+ 1 );
        }

        tv_goodnums.setText("库存：" + item.getGood_warehous());
        // Selection is allowed only when getGood_nums is positive. The stock label and the plus
        // button use getGood_warehous instead.
        if(item.getGood_nums() > 0 ){
            if (item.getIsChecked()){
                iv_select.setImageResource(R.drawable.select_circle_on);
            }else {
                iv_select.setImageResource(R.drawable.select_circle_off);
            }

            //选中事件
            iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getIsChecked()){
                        item.setIsChecked(false);
                        iv_select.setImageResource(R.drawable.select_circle_off);
                    }else {
                        item.setIsChecked(true);
                        iv_select.setImageResource(R.drawable.select_circle_on);
                    };
                    listener.onCartChanged();
                }
            });
        }else{
            // Rows that cannot be selected are forced unchecked and lose their handler, so a
            // recycled view does not keep the toggle from an earlier row.
            item.setIsChecked(false);
            iv_select.setImageResource(R.drawable.select_circle_off);
            iv_select.setOnClickListener(null);
        }


        // Minus lowers the quantity by one, down to 1. At 1 it shows a toast and reports nothing.
        // Example: a quantity of 3 becomes 2, and the listener gets (position, "-1").
        iv_goodsnumjian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int goodnum = item.getGood_num();
                if (goodnum > 1) {
                    item.setGood_num(goodnum - 1);
                    et_goodnum.setText(""+ item.getGood_num());

                    listener.onGoodNumChanged(position,"-1");
                } else {
                    ToastUtil.showToast(getContext(), "商品数量不可小于1");
                }
            }
        });


        // Plus refuses any step past the stock count. Example: with stock 5 and quantity 5, 6 > 5,
        // so only a toast is shown. With quantity 4, it becomes 5 and the listener gets (position,
        // "1").
        iv_goodsnumadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int goodnum = item.getGood_num();
                int goodnums = item.getGood_warehous();
                if (goodnum + 1 > goodnums) {
                    ToastUtil.showToast(getContext(), "库存不足");
                } else {
                     item.setGood_num(goodnum + 1);
                    et_goodnum.setText(""+ item.getGood_num());
                    listener.onGoodNumChanged(position,"1");
                }
            }
        });
    }


    /**
     * Overrides the base method so that any full refresh also triggers onCartChanged, keeping the
     * listener in step with the list.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        listener.onCartChanged();
    }
}

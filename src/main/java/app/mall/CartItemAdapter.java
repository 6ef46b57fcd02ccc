/*
 * Binds each cart entry, a mutable string map, into a row with a selection circle, a quantity
 * stepper and price fields, and writes the user's edits straight back into that map. The selection
 * toggle switches "isChecked" between "1" and "0" and calls cartListener.onCartChanged. The minus
 * and plus buttons keep "GOOD_NUM" between 1 and PART_STOCK and call onGoodsNumChanged. Rows whose
 * stock is 0 hide every control and show the shopDown image instead. Refreshing the whole list
 * through notifyDataSetChanged also fires onCartChanged.
 */
package app.mall;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.BaseViewHolderAdapter;

import cart.CartListener;

import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

public class CartItemAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
    public CartListener cartListener;

    public CartItemAdapter(Context context, List<HashMap<String, String>> items, CartListener cartListener) {
        super(context, items);
        this.cartListener = cartListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.shopping_message_layout;
    }

    @Override
    public void bindView(ViewHolder holder, final HashMap<String, String> item, int position) {
        final ImageView checkBox = (ImageView) holder.findView(R.id.iv_shoppingcarselect);
        final ImageView reduceView = (ImageView) holder.findView(R.id.iv_goodsnumjian_affirmorder);
        ImageView addView = (ImageView) holder.findView(R.id.iv_goodsnumadd_affirmorder);
        ImageView goodIcon = (ImageView) holder.findView(R.id.iv_goodicon_affirmorder);
        TextView nameView = (TextView) holder.findView(R.id.tv_goodsname_affirmorder);
        TextView scoreView = (TextView) holder.findView(R.id.tv_valuefen_affirmorder);
        TextView priceView = (TextView) holder.findView(R.id.tv_money_affirmorder);
        TextView marketPriceView = (TextView) holder.findView(R.id.tv_shichangjia_message);
        ImageView shopDownView = (ImageView) holder.findView(R.id.iv_shopDown);
        final EditText numberEdit = (EditText) holder.findView(R.id.et_goodsnum_affirmorder);
        // Stock is read once per bind with "0" as the default. Integer.valueOf throws
        // NumberFormatException if the value is not an integer.
        final int stock = Integer.valueOf(DataHandling.stringHandling(item, "PART_STOCK", "0"));
        GlideUtils.loadImageView(getContext(), item.get("GOOD_ICON"), goodIcon);
        nameView.setText(Verdicts.isEmptys(item.get("GOOD_NAME")));
        if (Verdicts.isEmptyb(item.get("GOOD_SCORE_AMOUNT"))) {
            scoreView.setVisibility(View.VISIBLE);
            scoreView.setText(Verdicts.isEmptys(item.get("GOOD_SCORE_AMOUNT")));
        } else {
            scoreView.setVisibility(View.INVISIBLE);
        }
        priceView.setText("¥" + item.get("GOOD_SALES_PRICE"));
        marketPriceView.setText(Verdicts.isEmptys(item.get("MAKET_PRICE")));

        // A GOOD_NUM that Verdicts.isEmptyb rejects is written back into the map as "1", so the
        // stepper handlers below start from 1 for that item.
        if (Verdicts.isEmptyb(item.get("GOOD_NUM"))) {
            numberEdit.setText(Verdicts.isEmptys(item.get("GOOD_NUM")));
        } else {
            item.put("GOOD_NUM", "1");
            numberEdit.setText("1");
        }

        // Only rows with nonzero stock read "isChecked" and get a selection listener. Because
        // equals is called on its value, the map must contain that key here.
        if (stock != 0) {
            if (item.get("isChecked").equals("1")) {
                checkBox.setImageResource(R.drawable.select_circle_on);
            } else {
                checkBox.setImageResource(R.drawable.select_circle_off);
            }
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.get("isChecked").equals("1")){
                        for(int i=0;i<getCount();i++){
                            getItem(i).get("isChecked").equals("1");
                        }

                        // Unchecking writes "0" and swaps the image directly rather than
                        // rebinding. The listener is told in both branches.
                        item.put("isChecked", "0");
                        checkBox.setImageResource(R.drawable.select_circle_off);
                    }else{//前置选中的状态为非选中状态
                        item.put("isChecked", "1");
                        checkBox.setImageResource(R.drawable.select_circle_on);
                    }
                    cartListener.onCartChanged();

                }
            });
        }
        // The count field is not focusable, so the quantity changes only through the two buttons
        // below.
        numberEdit.setFocusable(false);
        reduceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is parsed from the map on each click, not captured at bind time, so it
                // reflects earlier clicks. For example, at 1 the toast shows and the value stays
                // 1.
                int num = Integer.valueOf(item.get("GOOD_NUM"));
                if (num > 1) {
                    num--;
                    item.put("GOOD_NUM", num+"");
                    numberEdit.setText(Verdicts.isEmptys(item.get("GOOD_NUM")));
                    cartListener.onGoodsNumChanged();
                } else {
                    ToastUtil.showToast(getContext(),"商品数量不可小于1");
                }
            }
        });

        addView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.valueOf(item.get("GOOD_NUM"));
                // Stock is read again at click time. With stock 3 and count 3, num becomes 4,
                // which exceeds 3, so the map keeps 3 and a toast is shown.
                int total_stock = Integer.valueOf(DataHandling.stringHandling(item,"PART_STOCK", "0"));
                num++;
                if(num>total_stock){
                    ToastUtil.showToast(getContext(),"库存不足");
                }else{
                    item.put("GOOD_NUM", num + "");
                    numberEdit.setText(Verdicts.isEmptys(item.get("GOOD_NUM")));
                    cartListener.onGoodsNumChanged();
                }

            }
        });
        //库存为0时的显示
        if (stock == 0) {
            shopDownView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
            addView.setVisibility(View.GONE);
            reduceView.setVisibility(View.GONE);
            numberEdit.setVisibility(View.GONE);

        } else {
            // This branch restores every control, because a recycled row may have been hidden by
            // an item with zero stock.
            shopDownView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            addView.setVisibility(View.VISIBLE);
            reduceView.setVisibility(View.VISIBLE);
            numberEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The base refresh runs first and onCartChanged second, so any call that refreshes the
        // list also notifies the cart listener.
        super.notifyDataSetChanged();
        cartListener.onCartChanged();
    }
}

package app.cashier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.CashierBillInfoVo;
import com.dorravio.app.main.R;

import java.util.List;

/**
 * Price rows of a paid bill: the unit price (good_price) and the quantity (good_nums).
 */
public class CashierPayPriceAdapter extends RecyclerView.Adapter<CashierPayPriceAdapter.PriceViewHolder> {
    public Context context;
    public List<CashierBillInfoVo> prices;

    public CashierPayPriceAdapter(Context context, List<CashierBillInfoVo> prices) {
        this.context = context;
        this.prices = prices;
    }

    @Override
    public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cashier_pay_price, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PriceViewHolder holder, int position) {
        CashierBillInfoVo price = prices.get(position);
        holder.priceView.setText("¥" + NumberUtils.formatMoney(price.getGood_price()));//单价
        holder.numsView.setText(NumberUtils.formatMoney(price.getGood_nums()));//数量
    }

    @Override
    public int getItemCount() {
        return prices.size();
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        public TextView priceView;
        public TextView numsView;

        public PriceViewHolder(View itemView) {
            super(itemView);
            priceView = (TextView) itemView.findViewById(R.id.tv_pay_good_price);
            numsView = (TextView) itemView.findViewById(R.id.tv_pay_good_nums);
        }
    }
}

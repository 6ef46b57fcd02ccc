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
 * The cards a multi-card payment was split over: one bill per card, showing the card code and
 * the amount paid from it.
 */
public class CashierPayCardAdapter extends RecyclerView.Adapter<CashierPayCardAdapter.CardViewHolder> {
    public Context context;
    public List<CashierBillInfoVo> bills;

    public CashierPayCardAdapter(Context context, List<CashierBillInfoVo> bills) {
        this.context = context;
        this.bills = bills;
    }

    @Override
    public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cashier_pay_card, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CardViewHolder holder, int position) {
        CashierBillInfoVo bill = bills.get(position);
        holder.codeView.setText(bill.getCONSUME_CARD_CODE());//卡号
        holder.amountView.setText("¥" + NumberUtils.formatMoney(bill.getCONSUME_BILL_AMOUNT()));//支付金额
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public TextView codeView;
        public TextView amountView;

        public CardViewHolder(View itemView) {
            super(itemView);
            codeView = (TextView) itemView.findViewById(R.id.tv_pay_card_code);
            amountView = (TextView) itemView.findViewById(R.id.tv_pay_card_amount);
        }
    }
}

/*
 * Shows the card payments of one order as rows of card number, card name and ¥ amount taken from
 * string maps; OrderBillAdapter builds a new instance for each order it binds, passing that
 * order's map list. Rows are inflated with the constructor's context, and a null list counts as
 * empty.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;

import java.util.HashMap;
import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.CardViewHolder> {
  public Context context;
  public List<HashMap<String, String>> cards;

  public CardListAdapter(Context context, List<HashMap<String, String>> cards) {
    this.context = context;
    this.cards = cards;
  }

  @Override
  public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CardViewHolder(LayoutInflater.from(context).inflate(R.layout.bill_consume_card_item, parent, false));
  }

  public class CardViewHolder extends RecyclerView.ViewHolder {

    public TextView cardCodeText;
    public TextView cardMoneyText;
    public TextView cardGroupText;

    public CardViewHolder(View itemView) {
      super(itemView);
      cardCodeText = (TextView) itemView.findViewById(R.id.tv_card_code);
      cardMoneyText = (TextView) itemView.findViewById(R.id.tv_card_money);
      cardGroupText = (TextView) itemView.findViewById(R.id.tv_card_group);
    }
  }

  @Override
  public void onBindViewHolder(CardViewHolder holder, int position) {
    // Exceptions during binding are printed and swallowed, leaving any field not yet set with the
    // text of its previous binding.
    try {
      holder.cardCodeText.setText("支付卡号：" + cards.get(position).get("card_no") + "");
      holder.cardGroupText.setText(cards.get(position).get("card_name"));
      // mc_pay_money is formatted by BigDecimalUtil.getDoubleNumValue before the ¥ prefix is
      // added.
      holder.cardMoneyText.setText("¥" + BigDecimalUtil.getDoubleNumValue(cards.get(position).get("mc_pay_money")));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    if (null != cards) {
      return cards.size();
    }
    return 0;
  }

}

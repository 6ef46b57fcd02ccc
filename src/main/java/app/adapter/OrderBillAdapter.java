/*
 * Shows one row per OrderBillBean with serial, state, pay type, car code, goods count and name,
 * paid amount and time, plus a nested list of the order's card payments built with a fresh
 * CardListAdapter on each bind. A row click reports the position through an optional
 * OnOrderClickListener unless the order's status is "1", in which case a toast appears instead.
 * Two layouts in the row toggle each other: tapping the description shows the card section and
 * list, and tapping the card section hides them again. Binding runs in one try block, so a failure
 * partway leaves the remaining fields unchanged.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.OrderBillBean;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.List;

public class OrderBillAdapter extends RecyclerView.Adapter<OrderBillAdapter.OrderViewHolder> {

  /**
   * Kept by reference; a null list counts as empty in getItemCount.
   */
  public List<OrderBillBean> orders;
  public Context context;

  /**
   * Read at click time, so it can be set after rows are bound; while it is null a click does
   * nothing, not even the toast.
   */
  public OnOrderClickListener listener;


  public OrderBillAdapter(Context context, List<OrderBillBean> orders) {
    this.context = context;
    this.orders = orders;
  }

  public interface OnOrderClickListener {
    void onOrderSelected(int position);
  }

  @Override
  public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    OrderViewHolder holder = new OrderViewHolder(LayoutInflater.from(context).inflate(R.layout.new_itme_bill_new_consume, parent, false));
    return holder;
  }

  public class OrderViewHolder extends RecyclerView.ViewHolder {

    public TextView serialText;
    public TextView stateText;
    public TextView payTypeText;
    public TextView carNumText;
    public TextView payTimeText;
    public TextView amountText;
    public TextView goodNumText;
    public TextView payAmountText;
    public TextView preferentialText;

    public LinearLayout descLayout;
    public LinearLayout cardInfoLayout;
    public RecyclerView cardList;

    public OrderViewHolder(View itemView) {
      super(itemView);
      serialText = (TextView) itemView.findViewById(R.id.tv_consume_serial);
      stateText = (TextView) itemView.findViewById(R.id.tv_consume_state);
      payTypeText = (TextView) itemView.findViewById(R.id.tv_consume_pay_type_value);
      carNumText = (TextView) itemView.findViewById(R.id.tv_consume_car_num_value);
      payTimeText = (TextView) itemView.findViewById(R.id.tv_consume_pay_time_value);
      amountText = (TextView) itemView.findViewById(R.id.tv_consume_amount_value);
      goodNumText = (TextView) itemView.findViewById(R.id.tv_consume_good_num_value);
      payAmountText = (TextView) itemView.findViewById(R.id.tv_consume_pay_amount_value);
      preferentialText = (TextView) itemView.findViewById(R.id.tv_consume_preferential_ampunt_value);

      descLayout = (LinearLayout) itemView.findViewById(R.id.ll_desc);
      cardInfoLayout = (LinearLayout) itemView.findViewById(R.id.ll_card_info);
      cardList = (RecyclerView) itemView.findViewById(R.id.rv_card_list);
    }
  }

  @Override
  public void onBindViewHolder(final OrderViewHolder holder, final int position) {
    try {
      // Captured by the click handler, which reads its status when the click happens; the reported
      // position is the one from this bind.
      final OrderBillBean order = orders.get(position);
      holder.itemView.setOnClickListener(new OnSafetyClickListener() {
                                           @Override
                                           public void onSafetyClick(View v) {
                                             if (null != listener) {
                                               // getStatus must not be null here, since this runs
                                               // outside the try block; status "1" blocks
                                               // selection.
                                               if (order.getStatus().equals("1")) {
                                                 ToastUtil.showToast(OrderBillAdapter.this.context,"该订单已撤销");
                                               }else {
                                                 listener.onOrderSelected(position);
                                               }

                                             }
                                           }
                                         }
      );
      holder.serialText.setText("流水号：" + order.getCONSUME_BILL_CODE()+"");

      // Without a status name the state text is left as it was, which on a rebound holder is the
      // earlier binding's text.
      if (!TextUtils.isEmpty(order.getStatus_name())) {
        holder.stateText.setText(order.getStatus_name());
      }

      // No formatting is applied, and concatenation turns a null amount into the text null after
      // the ¥ sign.
      holder.payAmountText.setText("¥" + order.getCONSUME_PAY_AMOUNT()+"");

      holder.goodNumText.setText(order.getGood_nums()+order.getUnit()+"");
      holder.amountText.setText(order.getGood_name());


      if (!TextUtils.isEmpty(order.getPAY_TYPE_NAME())) {
        holder.payTypeText.setText(order.getPAY_TYPE_NAME());
      } else {
        holder.payTypeText.setText("");
      }

      // A missing car code shows a fixed label instead.
      if (TextUtils.isEmpty(order.getCONSUME_CAR_CODE())) {
        holder.carNumText.setText("未绑定");
      } else {
        holder.carNumText.setText(order.getCONSUME_CAR_CODE());
      }


      // These toggles change only visibility and bind never resets them, so a holder that is bound
      // again keeps its expanded or collapsed state.
      holder.descLayout.setOnClickListener(new OnSafetyClickListener() {
                                             @Override
                                             public void onSafetyClick(View v) {
                                               holder.descLayout.setVisibility(View.GONE);
                                               holder.cardInfoLayout.setVisibility(View.VISIBLE);
                                               holder.cardList.setVisibility(View.VISIBLE);
                                             }
                                           }
      );

      holder.cardInfoLayout.setOnClickListener(new OnSafetyClickListener() {
                                                 @Override
                                                 public void onSafetyClick(View v) {
                                                   holder.descLayout.setVisibility(View.VISIBLE);
                                                   holder.cardInfoLayout.setVisibility(View.GONE);
                                                   holder.cardList.setVisibility(View.GONE);
                                                 }
                                               }
      );

      // A new adapter and layout manager are made on every bind; if getMapList returns null, the
      // nested list is simply empty.
      CardListAdapter cardListAdapter = new CardListAdapter(context, orders.get(position).getMapList());
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      layoutManager.setOrientation(OrientationHelper.VERTICAL);
      holder.cardList.setLayoutManager(layoutManager);
      holder.cardList.setAdapter(cardListAdapter);

      // CONSUME_TIME must parse as a long; otherwise Long.valueOf throws NumberFormatException and
      // the catch prints it, and because this is the last step only the pay time is left unset.
      if (!TextUtils.isEmpty(order.getCONSUME_TIME())){
        holder.payTimeText.setText(TimeUtilJL.getQuwantime(Long.valueOf(order.getCONSUME_TIME())));
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public int getItemCount() {
    if (null != orders) {
      return orders.size();
    }
    return 0;
  }

  public void setOnClickItemListener(OnOrderClickListener listener) {
    this.listener = listener;
  }

  // Each position gets its own view type, so holders are not reused across items
  @Override
  public int getItemViewType(int position) {
    return position;
  }

}

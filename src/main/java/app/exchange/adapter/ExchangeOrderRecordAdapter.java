/*
 * Shows one card per order. Each inner list holds the exchange records of that order, and each
 * card nests an ExchangeGoodRecordAdapter to list them as goods rows. Order-level text (status
 * name, order number, order score) comes from the first record of the group, while the item count
 * is summed over all records. A tap on any nested goods row is reported to this adapter's listener
 * with the outer order position.
 */
package app.exchange.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.ExchangeRecordBean;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.exchange.R;

import java.util.List;

public class ExchangeOrderRecordAdapter extends RecyclerView.Adapter<ExchangeOrderRecordAdapter.OrderViewHolder> {
    /**
     * Every inner list must be non-empty, since binding reads element 0.
     */
    public List<List<ExchangeRecordBean>> groups;
    public OnItemClickListener itemClickListener;
    public Context context;

    public ExchangeOrderRecordAdapter(List<List<ExchangeRecordBean>> groups, Context context) {
        this.groups = groups;
        this.context = context;
    }

    /**
     * As in the goods adapter, each position is its own view type, so a holder is never shared
     * between positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(OrderViewHolder orderViewHolder, final int position) {
        orderViewHolder.itemView.setTag(position);
        orderViewHolder.statusText.setText(groups.get(position).get(0).getIntergal_name());
        // An empty or null order number shows a placeholder instead. VISIBLE is only set in the
        // branch with a number, so the placeholder keeps whatever visibility the view already has.
        if (!TextUtils.isEmpty(groups.get(position).get(0).getOrder_num())) {
            orderViewHolder.orderNumText.setText("订单编号:" + groups.get(position).get(0).getOrder_num());
            orderViewHolder.orderNumText.setVisibility(View.VISIBLE);
        } else {
            orderViewHolder.orderNumText.setText("暂无订单号");
        }
        // Sums quantities across the whole order; for example, records with 2 and 3 give 共5件商品.
        int count = 0;
        for (int i = 0; i < groups.get(position).size(); i++) {
            count += groups.get(position).get(i).getGood_num36();
        }
        orderViewHolder.totalCountText.setText("共" + count + "件商品");
        // The score is taken from the first record, not added up across records.
        orderViewHolder.scoreSumText.setText(groups.get(position).get(0).getOrder_score() + "积分");
        // A new nested adapter is built on every bind from this group's list, using the
        // constructor that leaves showCancelButton false.
        ExchangeGoodRecordAdapter adapter = new ExchangeGoodRecordAdapter(groups.get(position));
        adapter.setOnItemClickListener(new ExchangeGoodRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int childPosition) {
                // Ignores childPosition and forwards the outer order position. There is no null
                // check here, so itemClickListener must be set before a goods row is tapped.
                itemClickListener.onItemClick(v, position);
            }
        });
        orderViewHolder.goodsList.setAdapter(adapter);
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must be assigned before the holder is built, because the holder constructor reads
        // context for its LayoutManager.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_record_paid, parent, false);
        OrderViewHolder holder = new OrderViewHolder(view);
        return holder;
    }


    private void showDialog(String title, String message, String acceptButton, String declineButton, final ExchangeRecordBean b) {
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 0);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(acceptButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        builder.setNegativeButton(declineButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNumText;
        public RecyclerView goodsList;
        public TextView totalCountText;
        public TextView scoreSumText;
        public TextView statusText;

        public OrderViewHolder(View itemView) {
            super(itemView);
            orderNumText = itemView.findViewById(R.id.tv_item_exchange_record_num);
            goodsList = itemView.findViewById(R.id.rl_record_unpaid_time);
            // Each card gets its own vertical LinearLayoutManager, created from the adapter's
            // context field.
            goodsList.setLayoutManager(new LinearLayoutManager(context));
            totalCountText = itemView.findViewById(R.id.tv_good_sum);
            scoreSumText = itemView.findViewById(R.id.tv_good_score_sum);
            statusText = itemView.findViewById(R.id.tv_order_status);
        }
    }
}

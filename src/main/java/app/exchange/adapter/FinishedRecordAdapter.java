/*
 * Shows completed orders, one row per order, where each order is a list of record beans for its
 * goods. The header text, order number and points come from the first bean, while the goods count
 * is summed over all beans. The beans themselves are listed in a nested RecyclerView through
 * ExchangeGoodRecordAdapter. Taps on the row and on any nested good both reach the same listener
 * with the order's position.
 */
package app.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.ExchangeRecordBean;
import com.dorravio.app.exchange.R;

import java.util.List;

public class FinishedRecordAdapter extends RecyclerView.Adapter<FinishedRecordAdapter.FinishedRecordViewHolder> {
    public List<List<ExchangeRecordBean>> records;
    public Context context;
    public OnFinishedRecordClickListener itemClickListener;

    public FinishedRecordAdapter(List<List<ExchangeRecordBean>> records, Context context) {
        this.records = records;
        this.context = context;

    }


    @Override
    public FinishedRecordAdapter.FinishedRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before the holder is built on the next line, because the holder's constructor
        // gives this context to the nested list's layout manager.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_exchange_record_finish, parent, false);
        FinishedRecordViewHolder vh = new FinishedRecordViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, (Integer) view.getTag());
            }
        });
        return vh;
    }


    @Override
    public void onBindViewHolder(FinishedRecordViewHolder holder, final int position) {
        holder.itemView.setTag(position);
        // Header fields are taken from element 0, so each order list needs at least one bean.
        holder.status.setText(records.get(position).get(0).getIntergal_name());
        if (!TextUtils.isEmpty(records.get(position).get(0).getOrder_num())) {
            holder.num.setText("订单编号:" + records.get(position).get(0).getOrder_num());
            holder.num.setVisibility(View.VISIBLE);
        } else
            holder.num.setText("暂无订单号");
        // Adds up the quantities of all beans in the order; for example, beans with 2 and 3 give
        // "共5件商品".
        int goodSum = 0;
        for (int i = 0; i < records.get(position).size(); i++) {
            goodSum += records.get(position).get(i).getGood_num36();
        }
        holder.goodSum.setText("共" + goodSum + "件商品");
        holder.scoreSum.setText(records.get(position).get(0).getOrder_score() + "积分");
        // A fresh inner adapter is made on every bind. Its click handler ignores the inner
        // position and reports the outer order position, so tapping any good acts like tapping the
        // order.
        ExchangeGoodRecordAdapter adapter = new ExchangeGoodRecordAdapter(records.get(position));
        adapter.setOnItemClickListener(new ExchangeGoodRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                itemClickListener.onItemClick(view, position);
            }
        });
        holder.goodsList.setAdapter(adapter);
    }

    /**
     * Returning the position gives each order row its own view type, so a holder and its nested
     * list are only rebound to the same order.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    public class FinishedRecordViewHolder extends RecyclerView.ViewHolder {
        public TextView num;
        public RecyclerView goodsList;
        public TextView goodSum;
        public TextView scoreSum;
        public TextView status;

        public FinishedRecordViewHolder(View view) {
            super(view);
            num = (TextView) view.findViewById(R.id.tv_item_exchange_record_num);
            goodsList = (RecyclerView) view.findViewById(R.id.rl_record_unpaid_time);
            goodsList.setLayoutManager(new LinearLayoutManager(context));
            goodSum = (TextView) view.findViewById(R.id.tv_good_sum);
            scoreSum = (TextView) view.findViewById(R.id.tv_good_score_sum);
            status = (TextView) view.findViewById(R.id.tv_order_status);
        }
    }


    public interface OnFinishedRecordClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnFinishedRecordClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}

/*
 * Shows the user's cards as rows, each with the bound plate (or a fallback text when there is
 * none) and the card code. Each bind sets a click listener on the row's root view, which reports
 * the bound position to TicketCardItemListener.
 */
package app.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.home.R;

import java.util.List;

public class TicketCardAdapter extends RecyclerView.Adapter<TicketCardAdapter.TicketCardViewHolder> {

    public Context context;
    public List<CardCodeVo> cards;
    /**
     * Starts as null and is set through setmOnItemClickListener; taps before that do nothing.
     */
    public TicketCardItemListener listener = null;

    public TicketCardAdapter(Context context, List<CardCodeVo> cards) {
        this.context = context;
        this.cards = cards;
    }

    @NonNull
    @Override
    public TicketCardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.ticket_card_item_layout, parent, false);
        TicketCardViewHolder holder = new TicketCardViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull TicketCardViewHolder holder, final int position) {
        // getItemCount returns 0 for a null or empty list, so this never runs with size 0 and the
        // % cannot divide by zero. Because the count equals the size, position % size is always
        // position itself; for example, 2 % 3 = 2.
        CardCodeVo vo = cards.get(position % cards.size());
        if (!TextUtils.isEmpty(vo.getCARD_BIND_CAR())) {
            holder.carText.setText(vo.getCARD_BIND_CAR());
        } else {
            holder.carText.setText("暂无车牌");
        }
        holder.codeText.setText(vo.getCARD_CODE());
        holder.itemView.setTag(position);
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // This reports the position captured when the row was last bound.
                    listener.onItemClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (cards != null && cards.size() > 0) {
            return cards.size();
        } else {
            return 0;
        }
    }

    public void setmOnItemClickListener(TicketCardItemListener listener) {
        this.listener = listener;
    }

    public interface TicketCardItemListener {
        void onItemClick(View view, int i);
    }

    public class TicketCardViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView carText;
        public TextView codeText;
        public TextView invoiceText;

        public TicketCardViewHolder(@NonNull View itemView) {
            super(itemView);
            // rootView is the same object as itemView; getRootView exposes it so the click
            // listener can be attached to it.
            rootView = itemView;
            carText = itemView.findViewById(R.id.tv_card_car);
            codeText = itemView.findViewById(R.id.tv_card_code);
            invoiceText = itemView.findViewById(R.id.tv_open_invoice);
        }

        public View getRootView() {
            return rootView;
        }
    }
}

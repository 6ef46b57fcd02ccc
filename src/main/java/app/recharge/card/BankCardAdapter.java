/*
 * Binds a list of string maps to bank rows in a RecyclerView, showing each map's
 * "BANK_ACCOUNT_CODE" value and reporting taps back by position. onBindViewHolder stores the row's
 * position in the item view's tag, and the holder's click handler reads that tag to call the
 * registered listener.
 */
package app.recharge.card;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.recharge.R;

import java.util.HashMap;
import java.util.List;

public class BankCardAdapter extends RecyclerView.Adapter<BankCardAdapter.BankCardViewHolder> {
    public List<HashMap<String,String>> data;
    public BankCardAdapter(List<HashMap<String,String>> data){
        this.data=data;
    }

    @Override
    public BankCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bank_card_list, parent, false);

        return new BankCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BankCardViewHolder holder, int position) {
        // A map without this key yields null here, which leaves the text empty.
        holder.bankNameText.setText(data.get(position).get("BANK_ACCOUNT_CODE"));
        // The tag is rewritten on each bind, so a recycled view reports the position it currently
        // shows, not the one it was created for.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class BankCardViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{
        public TextView bankNameText;
        public ImageView iconImage;

        public BankCardViewHolder(View v) {
            super(v);
            bankNameText = (TextView) v.findViewById(R.id.tv_item_bank_card);
            iconImage = (ImageView) v.findViewById(R.id.iv_item_bank_card);
            // mListener is read only when the click happens, so a listener set after the holders
            // exist still receives taps; while it is null, taps are ignored.
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, (int) v.getTag());
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}

/*
 * Lists trips as rows with a tick image. Each row shows the entry and exit places split out of
 * DESCRIPTION, their two times, the CASH amount divided by 100, and a tick bound to the row's
 * "check" entry. The adapter is its own row click listener and reads the row's position from the
 * view tag set in onBindViewHolder. Tapping the tick flips "check" in the shared data map, redraws
 * only that image, then calls onCheckChanged on the listener.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.SelfHashMap;
import com.dorravio.app.home.R;

import java.util.ArrayList;
import java.util.List;

public class ReceiptBillAdapter extends RecyclerView.Adapter<ReceiptBillAdapter.ReceiptViewHolder> implements View.OnClickListener {

    public Context context;
    public List<String> items;
    /**
     * The list is held by reference, so the "check" values toggled here are visible to whoever
     * passed it in.
     */
    public List<SelfHashMap<String, Object>> data;
    public ReceiptItemListener listener = null;

    public ReceiptBillAdapter(List<SelfHashMap<String, Object>> data) {
        this.data = data;
    }

    @Override
    public ReceiptViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent here because the constructor receives none.
        context = parent.getContext();
        items = new ArrayList<String>();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receipt_process,parent, false);
        view.setOnClickListener(this);
        return new ReceiptViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ReceiptViewHolder holder, final int position) {
        // Any exception while binding, such as a null DESCRIPTION or a CASH value that is not a
        // Double, is printed and swallowed. The rest of this row's views then keep whatever they
        // were last bound to.
        try {
            holder.itemView.setTag(position);
            boolean isCheck = data.get(position).getBoolean("check");
            String comeText = data.get(position).getString("DESCRIPTION");
            String startTime = data.get(position).getString("EN_TIME");
            String endTime = data.get(position).getString("IC_TRANS_TIME");
            String goText = "";
            // split the description into the entry part and the exit part
            if (comeText.contains("|")) {
                // With a bar, "A|B" gives exit "B" from everything after the first bar, and entry
                // "A" from the part before it.
                goText = comeText.substring(comeText.indexOf("|") + 1,comeText.length());
                comeText = comeText.substring(0, comeText.indexOf("|"));
            } else {
                if (comeText.contains("入") && comeText.contains("出")) {
                    // Without a bar, "A入B出" gives entry "A" and exit "B". The exit runs from just
                    // after 入 up to, but not including, the last character.
                    goText = comeText.substring(comeText.indexOf("入") + 1,comeText.length() - 1);
                    comeText = comeText.substring(0, comeText.indexOf("入"));
                } else {
                    // With neither form, the entry keeps the whole description and the exit shows
                    // a placeholder text.
                    goText = "暂未获取";
                }
            }
            holder.comeText.setText(comeText);
            holder.goText.setText(goText);
            holder.comeTimeText.setText(startTime);
            holder.goTimeText.setText(endTime);
            if (isCheck) {
                holder.checkBox.setImageResource(R.mipmap.receipt_bill_true);
            } else {
                holder.checkBox.setImageResource(R.mipmap.receipt_bill_false);
            }
            // A new listener is set on each bind. It updates the data first and then the image, so
            // the two stay in step without a notify call.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ReceiptBillAdapter.this.data.get(position).getBoolean("check")) {
                        ReceiptBillAdapter.this.data.get(position).put("check",false);
                        holder.checkBox.setImageResource(R.mipmap.receipt_bill_false);
                    } else {
                        ReceiptBillAdapter.this.data.get(position).put("check",true);
                        holder.checkBox.setImageResource(R.mipmap.receipt_bill_true);
                    }
                    if (ReceiptBillAdapter.this.listener != null) {
                        ReceiptBillAdapter.this.listener.onCheckChanged();
                    }
                }
            });
            // CASH is divided by 100 before formatting, so 1250.0 becomes 12.5 and is passed on as
            // the string "12.5".
            double total = (double) data.get(position).get("CASH");
            holder.priceText.setText("¥" + (BigDecimalUtil.getDoubleNumValue(String.valueOf(total/100))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onItemClick(view, (int) view.getTag());
        }
    }

    public void setOnItemClickListener(ReceiptItemListener listener) {
        this.listener = listener;
    }

    public interface ReceiptItemListener {
        void onItemClick(View view, int i);
        void onItemChildClick(View view, int i);
        void onCheckChanged();
    }

    public class ReceiptViewHolder extends RecyclerView.ViewHolder {

        public ImageView checkBox;
        public TextView comeText;
        public TextView goText;
        public TextView comeTimeText;
        public TextView goTimeText;
        public TextView priceText;

        public ReceiptViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.cb_receiptBill);
            comeText = itemView.findViewById(R.id.tv_receiptProcess_come);
            goText = itemView.findViewById(R.id.tv_receiptProcess_go);
            comeTimeText = itemView.findViewById(R.id.tv_receiptProcess_comeTime);
            goTimeText = itemView.findViewById(R.id.tv_receiptProcess_goTime);
            priceText = itemView.findViewById(R.id.tv_receiptBill_price);
        }
    }
}

/*
 * Shows one of three invoice lists held in a single BillingFindVoiceVo, chosen by the type given
 * to the constructor. Type 1 reads getApplicationInvoice, type 0 reads getInvoiced, and any other
 * value reads getInvalidInvoice. getItemCount and onBindViewHolder both branch on type to choose
 * the list. Each row fills the shared ticket_manage_item views with company, apply date, plate and
 * taxpayer code, plus a state or amount text that depends on the list. Clicks on the row and on
 * the details button go to the listener from setOnItemClickListener, together with the bound
 * position.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.BillingFindVoiceVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;

public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> {

    public Context context;
    public BillingFindVoiceVo billingData;
    public InvoiceClickListener listener;
    /**
     * Set by the constructor; every bind and count branches on it.
     */
    public int type;

    public interface InvoiceClickListener {
        void onActionClick(View v, int position);

        void onItemClick(View v, int position);
    }

    public InvoiceAdapter(Context context, BillingFindVoiceVo billingData, int type) {
        this.context = context;
        this.billingData = billingData;
        this.type = type;
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, final int position) {
        // The whole bind runs inside a try whose catch is empty. An exception, such as a null
        // status in the last branch, stops binding at that step and never reaches RecyclerView.
        try {
            if (type == 1) {
                // Type 1 rows hide the details button and show the fixed "开票中" label in the
                // etc_bill_state color in place of an amount.
                holder.detailsButton.setVisibility(View.GONE);
                holder.companyNameView.setText(billingData.getApplicationInvoice().getData().get(position).getCompanyName());
                holder.orderStateView.setText("开票中");
                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.etc_bill_state));
                holder.applyTimeView.setText(billingData.getApplicationInvoice().getData().get(position).getApplyDate());
                holder.carCodeView.setText(billingData.getApplicationInvoice().getData().get(position).getPlateNum());
                holder.codeView.setText(billingData.getApplicationInvoice().getData().get(position).getTaxpayerCode());
            } else if (type == 0) {
                holder.detailsButton.setVisibility(View.VISIBLE);
                holder.companyNameView.setText(billingData.getInvoiced().getData().get(position).getCompanyName());
                // Type 0 rows show the details button and an orange amount. The total tax amount
                // is turned into a string, passed through BigDecimalUtil.getNumber_2 and prefixed
                // with "¥".
                holder.orderStateView.setText("¥" + BigDecimalUtil.getNumber_2("" + billingData.getInvoiced().getData().get(position).getTotalTaxAmount()));
                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.nCustomOrange));
                holder.applyTimeView.setText(billingData.getInvoiced().getData().get(position).getApplyDate());
                holder.carCodeView.setText(billingData.getInvoiced().getData().get(position).getPlateNum());
                holder.codeView.setText(billingData.getInvoiced().getData().get(position).getTaxpayerCode());
            } else {
                // Rows of any other type hide the details button. The state view shows "进出站不明确" at
                // 14sp when the status string is "5", and "¥0.00" at 20sp otherwise.
                holder.detailsButton.setVisibility(View.GONE);
                holder.companyNameView.setText(billingData.getInvalidInvoice().getData().get(position).getCompanyName());
                holder.orderStateView.setTextColor(context.getResources().getColor(R.color.nCustomOrange));
                holder.applyTimeView.setText(billingData.getInvalidInvoice().getData().get(position).getApplyDate());
                holder.carCodeView.setText(billingData.getInvalidInvoice().getData().get(position).getPlateNum());
                holder.codeView.setText(billingData.getInvalidInvoice().getData().get(position).getTaxpayerCode());
                if(billingData.getInvalidInvoice().getData().get(position).getStatus().equals("5")){
                    holder.orderStateView.setText("进出站不明确");
                    holder.orderStateView.setTextSize(14);
                }else{
                    holder.orderStateView.setText("¥0.00");
                    holder.orderStateView.setTextSize(20);
                }
            }

            // The details button of an invoiced row reports onActionClick, as in InvoicedAdapter;
            // it was shown without a listener, so the waybill details never opened.
            holder.detailsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both handlers are set again on every bind and capture the position of that
                    // bind. With no listener set, a click does nothing. Rows whose button is
                    // hidden still carry the handler.
                    if (null != listener) {
                        listener.onActionClick(v, position);
                    }
                }
            });

            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row clicks report onItemClick with the same captured position the details
                    // button uses.
                    if (null != listener) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent's context; the adapter's context is only used here for color
        // lookups.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_manage_item, parent, false);

        return (new InvoiceViewHolder(view));
    }

    @Override
    public int getItemCount() {
        // The count follows the same type choice: type 1 counts the application list and type 2
        // the invalid list. Any other type, or type 1 or 2 whose container is null, counts the
        // invoiced list. A null data list inside the chosen container counts as zero.
        if (type == 1 && billingData.getApplicationInvoice() != null) {
            return billingData.getApplicationInvoice().getData() != null ? billingData.getApplicationInvoice().getData().size() : 0;
        } else if (type == 2 && billingData.getInvalidInvoice() != null) {
            return billingData.getInvalidInvoice().getData() != null ? billingData.getInvalidInvoice().getData().size() : 0;
        }
        return billingData.getInvoiced() != null && billingData.getInvoiced().getData() != null ? billingData.getInvoiced().getData().size() : 0;
    }

    public void setOnItemClickListener(InvoiceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the seven ticket_manage_item views, found once per inflated row and reused across
     * binds.
     */
    public class InvoiceViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView companyNameView;
        public TextView orderStateView;
        public TextView carCodeView;
        public TextView applyTimeView;
        public TextView detailsButton;
        public TextView codeView;

        public InvoiceViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.ll_layout);
            companyNameView = (TextView) v.findViewById(R.id.tv_group_name);
            orderStateView = (TextView) v.findViewById(R.id.tv_order_state);
            carCodeView = (TextView) v.findViewById(R.id.tv_car_code);
            applyTimeView = (TextView) v.findViewById(R.id.tv_time);
            detailsButton = (TextView) v.findViewById(R.id.tv_order_details);
            codeView = (TextView) v.findViewById(R.id.tv_code);
        }
    }
}

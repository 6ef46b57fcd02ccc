/*
 * Lists InvoicedData entries in the ticket_manage_item row layout, showing company, apply date,
 * plate, and either an amount or a pending label depending on status. Row clicks open a details
 * screen directly: ETCFinishDetailsActivity for status 3, ETCDetailsActivity otherwise. The
 * details button reports to the listener only for entries whose invoice type is not "1". The list
 * and context from the constructor are used as given. The context must be an Activity, because it
 * is cast for both screen starts.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.activity.ETCDetailsActivity;
import com.dorravio.app.bdt_common.activity.ETCFinishDetailsActivity;
import com.dorravio.app.bdt_common.db.BillingFindVoiceVo;

import java.util.List;

public class InvoicedAdapter extends RecyclerView.Adapter<InvoicedAdapter.InvoicedViewHolder> {

    public List<BillingFindVoiceVo.InvoicedData> data;
    public Context context;
    public InvoicedClickListener listener;

    public interface InvoicedClickListener {
        void onActionClick(View v, int position);

        void onItemClick(View v, int position);
    }

    public InvoicedAdapter(Context context, List<BillingFindVoiceVo.InvoicedData> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(InvoicedViewHolder holder, final int position) {
        holder.companyNameView.setText(data.get(position).getCompanyName());
        holder.applyDateView.setText(data.get(position).getApplyDate());
        holder.carCodeView.setText(data.get(position).getPlateNum());

        // Status 3 shows "¥" followed by the total tax amount as it is, in orange. Any other
        // status shows "申请中" in the etc_bill_state color.
        if (data.get(position).getStatus() == 3) {
            holder.amountView.setText("¥" + data.get(position).getTotalTaxAmount());
            holder.amountView.setTextColor(context.getResources().getColor(R.color.nCustomOrange));
        } else {
            holder.amountView.setText("申请中");
            holder.amountView.setTextColor(context.getResources().getColor(R.color.etc_bill_state));
        }

        // getInvoiceType must be non-null, since equals is called on it. Type "1" labels the
        // button "手动开票" and hides the icon; any other type labels it "运单详情" and shows the icon.
        if (data.get(position).getInvoiceType().equals("1")) {
            holder.detailsButton.setText("手动开票");
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.detailsButton.setText("运单详情");
            holder.icon.setVisibility(View.VISIBLE);
        }

        holder.detailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    // Follows the label choice: clicking the "手动开票" button of a type "1" entry
                    // does nothing, and nothing is reported while no listener is set.
                    if (!data.get(position).getInvoiceType().equals("1")) {
                        listener.onActionClick(v, position);
                    }
                }
            }
        });

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is read from the list at the position captured when the row was bound.
                // The list must still hold that index when the row is tapped.
                if (data.get(position).getStatus() == 3) {
                    ETCFinishDetailsActivity.start((Activity) context, data.get(position));
                } else {
                    // For statuses other than 3, an ApplicationInvoiceData is built from five
                    // fields of the entry: waybill number, company, plate, apply date and taxpayer
                    // code. That object is what ETCDetailsActivity.start receives.
                    BillingFindVoiceVo.ApplicationInvoiceData voice = new BillingFindVoiceVo.ApplicationInvoiceData();
                    voice.setWaybillNum(data.get(position).getWaybillNum());
                    voice.setCompanyName(data.get(position).getCompanyName());
                    voice.setPlateNum(data.get(position).getPlateNum());
                    voice.setApplyDate(data.get(position).getApplyDate());
                    voice.setTaxpayerCode(data.get(position).getTaxpayerCode());
                    ETCDetailsActivity.start((Activity) context, voice);
                }
            }
        });
    }

    @Override
    public InvoicedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same layout as InvoiceAdapter, so both holders find their views by the same ids.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_manage_item, parent, false);

        return (new InvoicedViewHolder(view));
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows.
        return (data != null) ? data.size() : 0;
    }

    public void setOnItemClickListener(InvoicedClickListener listener) {
        this.listener = listener;
    }

    public class InvoicedViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView companyNameView;
        public TextView amountView;
        public TextView carCodeView;
        public TextView applyDateView;
        public TextView detailsButton;
        public ImageView icon;

        public InvoicedViewHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.ll_layout);
            companyNameView = (TextView) v.findViewById(R.id.tv_group_name);
            amountView = (TextView) v.findViewById(R.id.tv_order_state);
            carCodeView = (TextView) v.findViewById(R.id.tv_car_code);
            applyDateView = (TextView) v.findViewById(R.id.tv_time);
            detailsButton = (TextView) v.findViewById(R.id.tv_order_details);
            // Only this adapter uses img_icon, showing or hiding it by invoice type.
            icon = (ImageView) v.findViewById(R.id.img_icon);
        }
    }
}

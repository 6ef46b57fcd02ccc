/*
 * Shows up to six company entries in a RecyclerView, each with its group name and icon, and
 * forwards taps to the supplied listener with the row position in the tapped view's tag. The
 * context used for loading icons is captured when a holder is created, before any bind.
 */
package app.galralin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.CarGroupVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.sell_truck.R;

import java.util.List;

public class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.CompanyViewHolder> {

    private List<CarGroupVo> companies;
    private Context context;
    private OnCompanyClickListener listener;

    public CompanyAdapter(List<CarGroupVo> list, OnCompanyClickListener onCompanyClickListener) {
        companies = list;
        listener = onCompanyClickListener;
    }

    @Override
    public void onBindViewHolder(CompanyViewHolder holder, final int position) {
        CompanyViewHolder.getName(holder).setText(companies.get(position).getGROUP_NAME());
        // A company without an icon URL gets the bundled icon_online image, which also replaces
        // any picture left on a reused holder.
        if (TextUtils.isEmpty(companies.get(position).getGROUP_ICON()))
            CompanyViewHolder.getIcon(holder).setImageResource(R.mipmap.icon_online);
        else
            GlideUtils.loadImageView(context, companies.get(position).getGROUP_ICON(), CompanyViewHolder.getIcon(holder));
        // Set on every bind so the position captured by the closure matches the row now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(position);
                listener.onItemClickCompany(v);
            }
        });
    }

    @Override
    public CompanyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new CompanyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sell_company, parent, false));
    }

    @Override
    public int getItemCount() {
        // Limits the list to six, so with ten companies only positions 0 to 5 are bound.
        if (companies.size() > 6) return 6;
        return companies.size();
    }

    /**
     * Holds the row's name and icon views, which the static getters hand to onBindViewHolder.
     */
    static class CompanyViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        ImageView icon;

        CompanyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_item_truck_company_icon);
            name = itemView.findViewById(R.id.tv_item_truck_company_name);
        }

        static TextView getName(CompanyViewHolder holder) {
            return holder.name;
        }

        static ImageView getIcon(CompanyViewHolder holder) {
            return holder.icon;
        }
    }

    public interface OnCompanyClickListener {
        void onItemClickCompany(View view);
        void onItemLongClickCompany(View view);
    }
}

/*
 * Backs a list of card-number strings that narrows to those containing a typed query. getFilter
 * hands out one CardFilter, whose performFiltering builds the matching list from originalData and
 * whose publishResults swaps it into data, which getCount, getItem and getView read. Because
 * originalData keeps the full list, each query filters the complete set rather than the previous
 * result.
 */
package app.recharge.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.dorravio.app.recharge.R;

import java.util.ArrayList;
import java.util.List;

public class CardSearchAdapter extends BaseAdapter implements Filterable {
    public Context context;
    public List<String> data;
    public List<String> originalData;

    public CardFilter filter;

    public CardSearchAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        // Both fields start as the same list object; after filtering, data points either to a new
        // list or back to originalData.
        originalData = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row and holder are inflated on every call, so nothing from a recycled view carries
        // over.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_search_card_num, parent, false);
        SearchViewHolder vh = new SearchViewHolder(convertView);
        vh.numText.setText("" + data.get(position));
        return convertView;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CardFilter();
        }
        return filter;
    }

    public class SearchViewHolder {
        public TextView numText;

        public SearchViewHolder(View v) {
            numText = (TextView) v.findViewById(R.id.tv_item_search_card_num);
        }

    }

    public class CardFilter extends Filter {
        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<String> tempList;
            //constraint是过滤关键字
            if (TextUtils.isEmpty(constraint)) {
                tempList = originalData;
            } else {
                tempList = new ArrayList<>();
                //执行过滤
                for (String str : originalData) {
                    // Matching is a case-sensitive substring test: with ["1234", "5678"] and the
                    // query "23", only "1234" is kept.
                    if (str.contains(constraint)) {
                        tempList.add(str);
                    }
                }
            }
            filterResults.values = tempList;
            filterResults.count = tempList.size();
            return filterResults;
        }

        @Override
        public void publishResults(CharSequence constraint, FilterResults results) {
            data = (List<String>) results.values;
            // A non-empty result notifies a change; zero matches, such as "9" on the list above,
            // invalidate the data set instead, after data has already been set to the empty list.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}

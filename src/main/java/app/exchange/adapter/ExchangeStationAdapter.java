/*
 * Feeds a list of stations, each a string map, showing the GROUP_NAME entry with every match of
 * the current keyword coloured red. Tapping a name opens ExchangeStationGoodsActivity and passes
 * that station's whole map as the message extra. updateKeyword stores the keyword and getView
 * reads it, so rows drawn afterwards use the latest keyword.
 */
package app.exchange.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.exchange.R;
import com.dorravio.app.exchange.activity.ExchangeStationGoodsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class ExchangeStationAdapter extends BaseAdapter {
    public Context context;
    public List<HashMap<String, String>> items;
    public String keyword;

    public ExchangeStationAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the station map.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final StationViewHolder holder;
        // A newly inflated row stores its holder in its tag, and a recycled row hands that holder
        // back.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_exchange_pop_station, parent, false);
            holder = new StationViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (StationViewHolder) convertView.getTag();
        }
        // The TextView is looked up again on every call, so the holder saves the inflate but not
        // the lookup.
        holder.stationName = convertView.findViewById(R.id.tv_station);
        // While keyword is still null, names are shown without highlighting; the keyword is
        // treated as a regex, as described on highlightMatches.
        holder.stationName.setText(highlightMatches(Verdicts.isEmptys(items.get(position).get("GROUP_NAME")), keyword));
        holder.stationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ExchangeStationGoodsActivity.class);
                // HashMap is Serializable, so the whole map is passed through putExtra(String,
                // Serializable).
                intent.putExtra("message", items.get(position));
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * regex is compiled as a pattern, so characters like . or ( act as regex syntax. A null regex
     * or an invalid pattern returns the text with no spans.
     */
    public SpannableStringBuilder highlightMatches(String text, String regex) {
        // 创建一个 SpannableStringBuilder
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);

        // 如果正则表达式为 null，返回原始的 SpannableStringBuilder
        if (regex == null) {
            return spannableBuilder;
        }

        // 使用正则表达式匹配字符串
        Pattern pattern;
        try {
            pattern = Pattern.compile(regex);
        } catch (PatternSyntaxException e) {
            return spannableBuilder;
        }
        // Each non-overlapping match found by the loop gets its own red span; for example, text
        // 东城站 with regex 城 colours only index 1 to 2.
        Matcher matcher = pattern.matcher(text);

        // 遍历所有的匹配
        while (matcher.find()) {
            // 创建一个 ForegroundColorSpan 来设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);

            // 设置颜色
            spannableBuilder.setSpan(colorSpan, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableBuilder;
    }

    public void updateKeyword(List<HashMap<String, String>> items, String new_keyword) {
        this.notifyDataSetChanged();
        this.keyword = new_keyword;
    }

    /**
     * Holds the row's TextView; getView stores the holder in the row view's tag.
     */
    public class StationViewHolder {
        public TextView stationName;
    }
}

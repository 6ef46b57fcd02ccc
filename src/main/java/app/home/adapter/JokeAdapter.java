/*
 * Shows joke entries in a RecyclerView, each bound from a string map holding a title, time, body
 * and smile/cry counts, and forwards clicks to one OnJokeClickListener. onCreateViewHolder
 * inflates item_joke and makes the adapter itself the row's click handler. onBindViewHolder fills
 * the views, tags the row with its position and attaches a handler to each of the two
 * RadioButtons. A row tap reads that tag back in onClick and reports the position, while a button
 * tap raises the shown count by one and reports the row's NEWS_ID. Counts are parsed from the map
 * on every click, and the maps are never written here.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

//笑话
public class JokeAdapter extends RecyclerView.Adapter<JokeAdapter.JokeViewHolder> implements View.OnClickListener {

    public Context context;
    /**
     * Shared by all rows, so after a click or bind it holds the value from that last row only, not
     * a per-row count.
     */
    public int smileCount;
    public int badCount;
    public List<HashMap<String, String>> items;
    /**
     * Null until setOnItemClickListener is called; every callback checks it, so taps before then
     * only update the labels.
     */
    public OnJokeClickListener listener = null;

    public JokeAdapter(List<HashMap<String, String>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(JokeViewHolder holder, final int position) {
        holder.titleView.setText(items.get(position).get("NEWS_TITLE"));
        holder.timeView.setText(TimeUtilJL.getBiaozhunTime(items.get(position).get("NEWS_TIME")));
        holder.contentView.setText(items.get(position).get("NEWS_DESC"));
        // NEWS_GOOD is shown as given when it is non-empty and not the literal text "null";
        // otherwise the label shows zero.
        if (!TextUtils.isEmpty(items.get(position).get("NEWS_GOOD")) && !"null".equals(items.get(position).get("NEWS_GOOD"))) {
            holder.smileRadio.setText("笑一笑(" + items.get(position).get("NEWS_GOOD") + ")");
        } else {
            holder.smileRadio.setText("笑一笑(0)");
            smileCount = 0;
        }
        holder.smileRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String good = items.get(position).get("NEWS_GOOD");
                // Recomputed from the stored NEWS_GOOD on every click, and the map is not updated,
                // so with NEWS_GOOD "12" each click shows 笑一笑(13), never 14. The value must be a
                // decimal integer string for parseInt.
                smileCount = (TextUtils.isEmpty(good) || "null".equals(good)) ? 0 : Integer.parseInt(good);
                smileCount++;
                holder.smileRadio.setText("笑一笑(" + smileCount + ")");
                if (listener != null) {
                    // Passes the row's NEWS_ID, read at click time using the position captured
                    // when the row was bound.
                    listener.onSmileClick(view, items.get(position).get("NEWS_ID"));
                }
            }
        });
        if (!TextUtils.isEmpty(items.get(position).get("NEWS_BAD")) && !"null".equals(items.get(position).get("NEWS_BAD"))) {
            holder.cryRadio.setText("不好笑(" + items.get(position).get("NEWS_BAD") + ")");
        } else {
            holder.cryRadio.setText("不好笑(0)");
            badCount = 0;
        }
        holder.cryRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String bad = items.get(position).get("NEWS_BAD");
                // Same scheme as the smile button: stored NEWS_BAD plus one, e.g. "3" shows
                // 不好笑(4).
                badCount = (TextUtils.isEmpty(bad) || "null".equals(bad)) ? 0 : Integer.parseInt(bad);
                badCount++;
                holder.cryRadio.setText("不好笑(" + badCount + ")");
                if (listener != null) {
                    listener.onCryClick(view, items.get(position).get("NEWS_ID"));
                }
            }
        });
        // Refreshed on every bind because holders are reused for other positions; onClick reads it
        // back to know which row was tapped.
        holder.itemView.setTag(position);
    }

    @Override
    public JokeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_joke, parent, false);
        JokeViewHolder mViewHolder = new JokeViewHolder(view);
        // One adapter instance handles every row's tap; the row is identified by the tag set in
        // onBindViewHolder, not by the holder.
        view.setOnClickListener(this);
        return mViewHolder;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // The tag is the position from the last bind of this view.
            listener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public class JokeViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public RadioButton smileRadio;
        public RadioButton cryRadio;

        public JokeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_item_joke_title);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_joke_time);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_joke_content);
            smileRadio = (RadioButton) itemView.findViewById(R.id.rbtn_item_joke_smile);
            cryRadio = (RadioButton) itemView.findViewById(R.id.rbtn_item_joke_cry);
        }
    }

    /**
     * Sets the single listener used by all three callbacks; a later call replaces it.
     */
    public void setOnItemClickListener(OnJokeClickListener listener) {
        this.listener = listener;
    }

    public interface OnJokeClickListener {
        void onItemClick(View view, int position);
        void onSmileClick(View itemView, String id);
        void onCryClick(View itemView, String id);
    }
}

/*
 * Supplies NewsItem rows to a ListView or similar AdapterView through BaseAdapter. getView uses
 * the view-holder pattern. The first time a row view is created it is inflated and its four child
 * views are cached in a holder stored as the view's tag. Recycled views fetch the holder back from
 * the tag, and the item's fields are then bound into it.
 */
package app.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.news.NewsItem;
import com.dorravio.app.mine.R;

import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

    public ArrayList<NewsItem> newsItems;

    public Context context;


    public NewsAdapter(ArrayList<NewsItem> newsItems, Context context) {
        this.newsItems = newsItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size is the row count.
        return newsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return newsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsViewHolder holder = null;

        NewsItem newsItem = newsItems.get(position);


        // A null convertView means there is no recycled row, so one is inflated and tagged.
        // Otherwise the tag set here is cast back to NewsViewHolder.
        if (convertView == null) {
            holder = new NewsViewHolder();
            // Inflated with a null parent, so layout params from the item layout's root are not
            // applied against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_1);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_2);
            holder.numView = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (NewsViewHolder) convertView.getTag();
        }

        // The item's id is used directly as a drawable resource id for the icon.
        holder.iconView.setImageResource(newsItem.getId());
        holder.titleView.setText(newsItem.getNews1());
        holder.contentView.setText(newsItem.getNews2());
        holder.numView.setText(newsItem.getNum());

        return convertView;
    }

    public class NewsViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView numView;
    }
}

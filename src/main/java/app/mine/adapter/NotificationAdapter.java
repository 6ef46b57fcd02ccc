/*
 * Shows notifications in a list and reports taps on each row's delete text to a listener set
 * through setListener. getView reuses row views through a holder kept in the view tag. It chooses
 * the title and the body text by checking for the "-1" marker, and styles the read-state label by
 * whether the item has been read. Each bind installs a new delete click handler that captures the
 * row's position.
 */
package app.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.NotificationBean;
import com.dorravio.app.mine.R;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    public ArrayList<NotificationBean> notifications;

    public Context context;
    public NotificationClickListener listener;

    /**
     * The click handler reads the listener through this static accessor, so it sees whatever
     * listener is set at tap time, not at bind time.
     */
    public static NotificationClickListener getListener (NotificationAdapter adapter){
        return adapter.listener;
    }

    public void setListener(NotificationClickListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the list position of the row whose delete text was tapped.
     */
    public interface NotificationClickListener {
        void onItemClick(int position);
    }

    public NotificationAdapter(ArrayList<NotificationBean> notifications, Context context) {
        this.notifications = notifications;
        this.context = context;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder = null;

        NotificationBean notification = notifications.get(position);

        if (convertView == null) {
            holder = new NotificationViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_thenews, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_str);
            holder.readView = (TextView) convertView.findViewById(R.id.tv_read);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_deleate);
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        //消息标题
        if (!notification.getTitle().equals("-1")) {
            holder.titleView.setText(notification.getTitle());
        } else {
            holder.titleView.setText(notification.getCoinsTitle());
        }
        //消息内容
        if (!notification.getCoinsMessage().equals("-1")) {
            holder.contentView.setText(notification.getCoinsMessage());
        } else {
            holder.contentView.setText(notification.getContent());
        }
        //消息时间
        holder.timeView.setText(notification.getTime());
        // 消息状态
        if (notification.isRead()) {
            holder.readView.setText("已读");
            holder.readView.setTextColor(Color.parseColor("#909090"));
        } else {
            holder.readView.setText("● 未读");
            holder.readView.setTextColor(Color.parseColor("#D0021B"));
        }

        // 点击删除
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setListener is called are ignored instead of dereferencing a
                // null listener.
                if (getListener(NotificationAdapter.this) != null) {
                    getListener(NotificationAdapter.this).onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public class NotificationViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView contentView;
        public TextView readView;
        public TextView deleteView;
        public RelativeLayout rowLayout;
    }

}

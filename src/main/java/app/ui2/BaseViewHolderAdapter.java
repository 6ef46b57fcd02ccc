/*
 * Base list adapter that inflates the subclass's layout only for new rows and stores a ViewHolder
 * as each row's tag. On recycled rows it reuses that holder. It then refreshes the holder's
 * position and hands the holder and item to bindView.
 */
package app.ui2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public abstract class BaseViewHolderAdapter<T> extends ArrayAdapter<T> {

    abstract public int getLayoutId();
    abstract public void bindView(ViewHolder holder, T data,int position);

    public void onPostBind(ViewHolder holder, T data) {}

    public BaseViewHolderAdapter(Context context, List<T> list) {
        // Resource id 0 is harmless because getView inflates getLayoutId() itself instead of using
        // ArrayAdapter's layout.
        super(context, 0,list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final T data = getItem(position);

        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(getContext()).inflate(getLayoutId(), parent, false);
            holder = new ViewHolder(getContext(), convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // The position is rewritten on every bind because a recycled holder still carries its
        // previous row.
        holder.position = position;
        bindView(holder, data,position);

        return convertView;
    }

    public static class ViewHolder {

        /**
         * 根布局
         */
        public View          rootView;
        public SparseArray<View> views;
        public int               position;

        public ViewHolder(Context context, View rootView) {
            this.rootView = rootView;
            this.views = new SparseArray<>();
        }

        public View getRootView() {
            return rootView;
        }

        public int getPosition() {
            return position;
        }

        /**
         * Each id is looked up once and cached. An id missing from the row caches null and is
         * searched again next time. The cast is unchecked, so a wrong T throws ClassCastException
         * at the caller.
         */
        public <T extends View> T findView(int viewId) {
            View view = views.get(viewId);
            if (null == view) {
                view = rootView.findViewById(viewId);
                views.put(viewId, view);
            }
            return (T)view;
        }

        /**
         * These setters return this for chaining, and they throw NullPointerException if the id is
         * absent from the row.
         */
        public ViewHolder setOnClick(int resid, View.OnClickListener listener) {
            View view = findView(resid);
            view.setOnClickListener(listener);
            return this;
        }

        public ViewHolder setOnLongClick(int resid, View.OnLongClickListener listener) {
            View view = findView(resid);
            view.setOnLongClickListener(listener);
            return this;
        }

        public ViewHolder setOnTouch(int resid, View.OnTouchListener listener) {
            View view = findView(resid);
            view.setOnTouchListener(listener);
            return this;
        }
    }
}

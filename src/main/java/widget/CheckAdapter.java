/*
 * Lists LogisticsBean rows as check boxes, reusing each row view through a ViewHolder kept in its
 * tag. The bean's flag sets the check state, an empty map hides the box, and the type field picks
 * which map key becomes the label.
 */
package widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dorravio.app.logistics.R;

import java.util.ArrayList;

public class CheckAdapter extends BaseAdapter  {
    public ArrayList<LogisticsBean> items;

    public Context context;

    public int type;

    public CheckAdapter(ArrayList<LogisticsBean> items, Context context, int type) {
        this.items = items;
        this.type = type;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        LogisticsBean logisticsBean = items.get(position);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_cheyuanfabu_cehua, null);
            holder.checkBox = view.findViewById(R.id.cb);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Check state and visibility are set for every position because a recycled view still
        // holds the previous row's values.
        if (logisticsBean.isB()){
            holder.checkBox.setChecked(true);
        }else {
            holder.checkBox.setChecked(false);
        }


        if (logisticsBean.getHashMap().size() == 0){
            holder.checkBox.setVisibility(View.GONE);
        }else {
            holder.checkBox.setVisibility(View.VISIBLE);

        }

        // Type 11 shows TYPE_NAME and types 12 and 13 show name; any other type leaves whatever
        // text the inflated or recycled view already has.
        switch (type) {
            case 11:
                holder.checkBox.setText(logisticsBean.getHashMap().get("TYPE_NAME"));
                break;
            case 12:
                holder.checkBox.setText(logisticsBean.getHashMap().get("name"));
                break;
            case 13:
                holder.checkBox.setText(logisticsBean.getHashMap().get("name"));
                break;
            default:
                break;
        }



        return view;
    }

    public class ViewHolder {

        public CheckBox checkBox;
    }
}

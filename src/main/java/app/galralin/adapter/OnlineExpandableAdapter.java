/*
 * Feeds an ExpandableListView with a list of group records and, for each group, a list of
 * customers, where children.get(i) holds the customers of groups.get(i). Each group row shows a
 * company name and head image, and each child row shows a customer name and image. Images are
 * loaded through Glide only when a URL is present. Both view methods inflate a fresh row on every
 * call instead of reusing convertView, so nothing carries over from one row to the next.
 */
package app.galralin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.sell_truck.R;
import com.dorravio.app.sell_truck.bean.CustomerBean;
import com.dorravio.app.sell_truck.bean.OnlineBean;

import java.util.List;

public class OnlineExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<OnlineBean> groups;
    private List<List<CustomerBean>> children;

    /**
     * Both lists are kept as given and must stay aligned by index, since child counts and children
     * are looked up with the group position.
     */
    public OnlineExpandableAdapter(Context context, List<OnlineBean> groups, List<List<CustomerBean>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Takes the size of the customer list at the group's index, so an empty inner list gives a
     * group with no children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are the positions themselves: group 2 has id 2, and child 1 of any group has id 1.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder = new GroupViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_online_parent, parent, false);
        viewHolder.avatar = convertView.findViewById(R.id.iv_online_head);
        viewHolder.company = convertView.findViewById(R.id.tv_online_company);
        convertView.setTag(viewHolder);

        viewHolder.company.setText(groups.get(groupPosition).getCompany());
        // With an empty head image URL the avatar keeps whatever the newly inflated layout
        // defines.
        if (!TextUtils.isEmpty(groups.get(groupPosition).getHeadImg()))
            GlideUtils.loadImageView(context, groups.get(groupPosition).getHeadImg(), viewHolder.avatar);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder viewHolder = new ChildViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_online_child, parent, false);
        viewHolder.avatar = convertView.findViewById(R.id.iv_online_custom_head);
        viewHolder.name = convertView.findViewById(R.id.tv_online_customer_name);
        viewHolder.content = convertView.findViewById(R.id.tv_online_content);
        convertView.setTag(viewHolder);

        viewHolder.name.setText(children.get(groupPosition).get(childPosition).getName());
        if (!TextUtils.isEmpty(children.get(groupPosition).get(childPosition).getCusImg()))
            GlideUtils.loadImageView(context, children.get(groupPosition).get(childPosition).getCusImg(), viewHolder.avatar);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class GroupViewHolder {
        ImageView avatar;
        TextView company;
    }

    private class ChildViewHolder {
        ImageView avatar;
        TextView name;
        TextView content;
    }
}

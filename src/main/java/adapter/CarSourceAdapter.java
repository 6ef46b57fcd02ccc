/*
 * Binds car-source records, each a string map taken from `data`, to recycled list rows. Each row
 * shows the contact, address, vehicle details, a remark, a publish date and a relative publish
 * time. Child views are looked up once per inflated view and kept in a holder stored as the view's
 * tag, so later binds only rewrite the row's contents. Each bind also wires a dial button. When
 * the record's CAR_USER_ID matches the signed-in custom ID, it also wires a delete bar whose
 * confirm dialog sends the record's pk and CAR_USER_ID to the repository's deleteItem, together
 * with the listener given to the constructor.
 */
package adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.logistics.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.loader2.ItemRepository;
import model.DataTableRequest;
import contract.CarPublishModel;
import widget.LogisticsBean;

public class CarSourceAdapter extends BaseAdapter {

    public List<LogisticsBean> items;
    /**
     * Backing rows. The adapter reads this list directly, so a caller that changes it must then
     * call notifyDataSetChanged for the list to redraw.
     */
    public ArrayList<HashMap<String, String>> data;
    public Context context;
    /**
     * Supplies the signed-in custom ID that decides which rows show the delete bar.
     */
    public PreManagerCustom customManager;
    public ItemRepository presenter;
    /**
     * Passed along unchanged with every delete request made from a row.
     */
    public CarPublishModel.ItemDeleteView listener;

    public CarSourceAdapter(ArrayList<HashMap<String, String>> data, Context context, ItemRepository presenter, CarPublishModel.ItemDeleteView listener) {
        this.data = data;
        this.context = context;
        this.customManager = PreManagerCustom.instance(context);
        this.presenter = presenter;
        this.listener = listener;
    }

    public void setItems(List<LogisticsBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // The row count follows data rather than items, so there is exactly one row per map.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when data is reordered or shrunk.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listeners created below capture this row's map. Because they are set
        // again on every bind, a recycled view always acts on the record it currently shows.
        final HashMap<String, String> item = data.get(position);
        item.toString();
        CarSourceViewHolder viewHolder = null;
        // A fresh view is inflated and its children looked up only when the list offers no view to
        // reuse; otherwise the holder saved in the tag skips all the lookups.
        if (convertView == null) {
            viewHolder = new CarSourceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cheyuan_2, null);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvAddress = (TextView) convertView.findViewById(R.id.tv_dizhi);
            viewHolder.tvTransport = (TextView) convertView.findViewById(R.id.tv_wuliu);
            // The selected state is set only here, when the view is created, and it stays with the
            // view across reuse.
            viewHolder.tvTransport.setSelected(true);
            viewHolder.ivPhone = (ImageView) convertView.findViewById(R.id.iv_dianhua);
            viewHolder.tvInfo = (TextView) convertView.findViewById(R.id.textView);
            viewHolder.tvRemark = (TextView) convertView.findViewById(R.id.tv_beizhu2);
            viewHolder.tvValidTime = (TextView) convertView.findViewById(R.id.tv_youxiaoshijian);
            viewHolder.ivVip = (ImageView) convertView.findViewById(R.id.iv_vip);
            viewHolder.ivVerified = (ImageView) convertView.findViewById(R.id.iv_yirenzheng);
            viewHolder.tvPublishTime = (TextView) convertView.findViewById(R.id.tv_fabushijian);
            viewHolder.rlOwnerBar = (RelativeLayout) convertView.findViewById(R.id.rl_wofabude);
            viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_wode_shanchu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CarSourceViewHolder) convertView.getTag();
        }

        //是否显车源删除栏
        if (customManager.getCustomID().equals(item.get("CAR_USER_ID"))) {
            // A record without CAR_USER_ID compares as unequal to the custom ID and takes the
            // hidden branch.
            viewHolder.rlOwnerBar.setVisibility(View.VISIBLE);
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is not cancelable, so only its two buttons close it, and only the
                    // positive one sends a request.
                    CustomDialog.Builder builer = new CustomDialog.Builder(context, 0);
                    builer.setTitle("提示");
                    builer.setMessage("您是否要删除当前发布记录？");
                    builer.setCancelable(false);
                    builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The request carries just the primary key and the owner id, both read
                            // from the captured map at click time.
                            DataTableRequest details = new DataTableRequest();
                            details.addData("pk", item.get("pk"), null);
                            details.addData("CAR_USER_ID", item.get("CAR_USER_ID"), null);
                            presenter.deleteItem(details, listener);
                        }
                    });
                    builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builer.create().show();
                }
            });
        } else {
            // Visibility is set in both branches because views are reused. A view that showed the
            // bar for an owned record would otherwise keep it; its old delete listener stays
            // attached but cannot be tapped while the bar is gone.
            viewHolder.rlOwnerBar.setVisibility(View.GONE);
        }

        GlideUtils.loadImageViewLoading(context, item.get("CAR_IMAGE"), viewHolder.ivPic, R.mipmap.che_cheyuan_20170830, R.mipmap.che_cheyuan_20170830);
        viewHolder.tvName.setText(item.get("CAR_CONTACTS"));
        // Province, city, county and street are joined with no separator, each first passed
        // through Verdicts.isEmptys.
        viewHolder.tvAddress.setText(Verdicts.isEmptys(item.get("province_name")) + Verdicts.isEmptys(item.get("city_name"))
                + Verdicts.isEmptys(item.get("county_name")) + Verdicts.isEmptys(item.get("CAR_ADDRESS")));
        viewHolder.tvTransport.setText((item.get("GROUP_NAME")));
        viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in. A null or empty
                // CAR_CONTACTS_TEL shows a toast instead of starting any activity.
                if (!TextUtils.isEmpty(item.get("CAR_CONTACTS_TEL"))) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.get("CAR_CONTACTS_TEL")));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "发布者未填写联系电话！");
                }
            }
        });
        String carname = item.get("TYPE_NAME");
        // Four labelled parts (type, plate, length and load) are joined in that fixed order. Each
        // is built by Verdicts.isEmptyAdapter from a label, the raw value and a trailing separator
        // or unit.
        viewHolder.tvInfo.setText(Verdicts.isEmptyAdapter("车型：", carname, "、") + Verdicts.isEmptyAdapter("车牌号：", item.get("CAR_CODE"), "、")
                + Verdicts.isEmptyAdapter("车长：", item.get("CAR_LENGTH"), "米、") + Verdicts.isEmptyAdapter("载重：", item.get("CAR_WEIGHT"), "吨"));
        if (!TextUtils.isEmpty(item.get("CAR_DESC"))) {
            viewHolder.tvRemark.setText("备注：" + item.get("CAR_DESC"));
        } else {
            viewHolder.tvRemark.setText("备注：暂无");
        }
        // Shows the first 11 characters of CAR_TIME, so a non-empty value must be at least that
        // long. An empty or missing value clears the label so a reused row drops the old date.
        if (!TextUtils.isEmpty(item.get("CAR_TIME"))) {
            viewHolder.tvValidTime.setText("发布时间：" + item.get("CAR_TIME").substring(0, 11));
        } else {
            viewHolder.tvValidTime.setText("");
        }

        if (!TextUtils.isEmpty(item.get("CAR_TIME"))) {
            // The first 20 characters are parsed to a timestamp and then turned into descriptive
            // text, which needs CAR_TIME to be at least 20 characters long.
            long startimestamp = TimeUtil.dateToStamp11(item.get("CAR_TIME").substring(0, 20));
            String publishTime = TimeUtilJL.getDescriptionTimeFromTimestamp(startimestamp);
            viewHolder.tvPublishTime.setText(publishTime);
        } else {
            viewHolder.tvPublishTime.setText("");
        }

        return convertView;
    }

    /**
     * Caches one row's child views so each bind avoids repeated findViewById calls.
     */
    public class CarSourceViewHolder {
        public ImageView ivPic;
        public TextView tvName;
        public TextView tvAddress;
        public TextView tvTransport;
        public ImageView ivPhone;
        public TextView tvInfo;
        public TextView tvRemark;
        public TextView tvValidTime;
        public ImageView ivVip;
        public ImageView ivVerified;
        public TextView tvPublishTime;
        public RelativeLayout rlOwnerBar;
        public TextView tvDelete;
    }
}

/*
 * Binds one row per exchange record in a RecyclerView, showing the image, name, score, quantity
 * and status, and lets the user file a cancellation for records whose iscancel flag is 0. The
 * context field is not passed in: onCreateViewHolder captures it from the parent, and
 * showCancelDialog uses it later, so the dialog can only open once a holder has been created. The
 * network callback casts that context to Activity. Row taps reach the optional OnItemClickListener
 * through the position stored in each view's tag at bind time. The cancel button opens a dialog
 * that checks the reason, sends two queries in one batch request and dismisses the dialog on
 * success or failure.
 */
package app.exchange.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.ExchangeRecordBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.exchange.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import network.JsonCallback2;
import app.model.Label;
import model.ResponseData;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ExchangeGoodRecordAdapter extends RecyclerView.Adapter<ExchangeGoodRecordAdapter.GoodViewHolder> {
    /**
     * Null until onCreateViewHolder runs; Glide loading in onBindViewHolder and the cancel dialog
     * both depend on it.
     */
    public Context context;
    public List<ExchangeRecordBean> records;
    public OnItemClickListener itemClickListener;
    public boolean showCancelButton = false;
    /**
     * Holds the most recently shown cancel dialog; the cancel button and the request callbacks
     * dismiss whatever this field refers to when they run.
     */
    public CustomDialog dialog;

    public ExchangeGoodRecordAdapter(List<ExchangeRecordBean> records, boolean showCancelButton) {
        this.showCancelButton = showCancelButton;
        this.records = records;
    }

    public ExchangeGoodRecordAdapter(List<ExchangeRecordBean> records) {
        this.records = records;
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only reuses a
     * holder for the same position it was created at.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(GoodViewHolder goodViewHolder, final int position) {
        // The click listener set in onCreateViewHolder reads this tag back to report the row
        // index.
        goodViewHolder.itemView.setTag(position);
        GlideUtils.loadImageView(context, records.get(position).getGood_image0(), goodViewHolder.goodImage);
        double good_score = records.get(position).getGood_score();
        goodViewHolder.titleText.setText(records.get(position).getGood_name());
        // The score is a double, so a score of 12 is shown as 12.0积分.
        goodViewHolder.priceText.setText(good_score + "积分");
        goodViewHolder.numText.setText("x " + records.get(position).getGood_num36());
        goodViewHolder.statusText.setText(records.get(position).getSTATUS_NAME());
        // Only records whose iscancel is 0 show the cancel button; 1 or any other value hides it.
        if (records.get(position).getIscancel() == 0) {
            goodViewHolder.cancelButton.setVisibility(View.VISIBLE);
        } else {
            goodViewHolder.cancelButton.setVisibility(View.GONE);
        }
        goodViewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at this bind, so the list must still hold that index
                // when the button is tapped.
                showCancelDialog(records.get(position));
            }
        });
    }

    @Override
    public GoodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored here because the constructors take no context; binding and showCancelDialog run
        // after this and read it.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_good_record, parent, false);
        GoodViewHolder holder = new GoodViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // Unboxes the Integer position stored by onBindViewHolder.
                    itemClickListener.onItemClick(v, (int) v.getTag());
                }
            }
        });
        return holder;
    }

    /**
     * Reuses the gold-coin dialog layout, relabels it for a cancellation, and wires the cancel
     * button, the submit button and a remaining-characters counter. The reason must be non-blank
     * after trimming, but the untrimmed text is what gets sent.
     */
    public void showCancelDialog(final ExchangeRecordBean record) {
        final CustomDialog.Builder builder;
        View view = LayoutInflater.from(context).inflate(R.layout.gold_coins_dialog, null);
        final EditText et_reason;
        TextView titleview = view.findViewById(R.id.et_title_submit);
        Button btn_title = view.findViewById(R.id.btn_title);
        btn_title.setText("撤销申请");
        titleview.setText("商品撤销申请");
        et_reason = view.findViewById(R.id.et_message_submit);
        et_reason.setHint("请输入撤销原因");
        builder = new CustomDialog.Builder(context, 6);
        builder.setCancelable(false);
        builder.setGridView(view);
        // The dialog is shown before its buttons are wired; the listeners below attach to views
        // that are already inside the shown dialog.
        dialog = builder.create();
        dialog.show();
        Button canclebutton = view.findViewById(R.id.but_quxiao_submit);
        canclebutton.setText("取消申请");
        canclebutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        Button button = view.findViewById(R.id.but_tijiao_submit);
        button.setText("提交申请");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Whitespace-only input counts as empty, so the dialog stays open and a toast
                    // asks for a reason.
                    if (TextUtils.isEmpty(et_reason.getText().toString().trim())) {
                        ToastUtil.showToast(context, "请输入商品撤销原因");
                    } else {
                        // Writes the cancellation request with the order, current user, submit
                        // time, reason, good and cause_status 1. Integer.parseInt throws
                        // NumberFormatException for a non-numeric stored custom ID; the catch
                        // below turns that into a toast and nothing is sent.
                        Query demand_query = Query.create(272, VersionUtils.getUser(context))
                                .upSert("order_id", record.getOredr_id())
                                .upSert("user_id39", Integer.parseInt(PreManagerCustom.instance(context).getCustomID()))
                                .upSert("submit_time", TimeUtil.getNowStr())
                                .upSert("cause", et_reason.getText().toString())
                                .upSert("good_id35", record.getGood_id35())
                                .upSert("cause_status", 1)
                                 .setClient(4).setVersion(VersionUtils.getVersionName(context));
                        HashMap map = new HashMap<>();
                        //需要修改的数据的主键
                        map.put(43, record.getId());

                        // Updates the existing record chosen by the primary-key map, stamping the
                        // cancel time and setting iscancel to 1. Because of this, the row's cancel
                        // button is hidden the next time it is bound.
                        Query status_query = Query.create(272, VersionUtils.getUser(context))
                                .where("pk").equal(map)
                                .upSert("demand_cancel_time", TimeUtil.getNowStr())
                                .upSert("iscancel", 1)
                                .setClient(4)
                                .setVersion(VersionUtils.getVersionName(context));
                        // Both queries go out as one JSON array in the par form field of a single
                        // POST to the upserts endpoint.
                        List<Query> batch = new ArrayList<>();
                        batch.add(demand_query);
                        batch.add(status_query);
                        com.google.gson.Gson converter = new com.google.gson.Gson();
                        converter.toJson(batch);
                        OkGo.<ResponseData<Object>>post("https://app.example/app/upserts")
                                .params("par", converter.toJson(batch))
                                .execute(new JsonCallback2<ResponseData<Object>>((Activity) context, true) {
                                    @Override
                                    public void onSuccess(Response<ResponseData<Object>> response, String body) {
                                        ToastUtil.showToast(mContext, "撤销申请提交成功");
                                        // Posts an empty Label on the default EventBus for any
                                        // subscriber to react to the submission.
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new Label(""));
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onSuccessNotData(Response<ResponseData<Object>> response, String body) {
                                        // A response with no data is handled the same as
                                        // onSuccess: same toast, same event, dialog closed.
                                        super.onSuccessNotData(response, body);
                                        ToastUtil.showToast(mContext, "撤销申请提交成功");
                                        org.greenrobot.eventbus.EventBus.getDefault().post(new Label(""));
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onFail(int state, String msg) {
                                        // Shows the message passed to onFail, then closes the
                                        // dialog so the user can start again from the row.
                                        super.onFail(state, msg);
                                        ToastUtil.showToast(mContext, msg);
                                        dialog.dismiss();
                                    }
                                });

                    }
                } catch (Exception e) {
                    // Any exception thrown while building or sending the request ends here and
                    // leaves the dialog open.
                    e.printStackTrace();
                    ToastUtil.showToast(context, "输入撤销原因有误");
                }
            }
        });
        final TextView textView_show = view.findViewById(com.dorravio.app.bdt_common.R.id.tv_tishi_submit);
        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 50; after 12 characters it reads 还可以输入38个字.
                textView_show.setText("还可以输入" + (50 - s.length()) + "个字");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads the caller's list directly, which is assigned in the constructor without a copy.
        return records.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int position);
    }

    /**
     * Looks up the row's widgets once per holder, so binding only sets text, image and visibility.
     */
    public class GoodViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodImage;
        public TextView titleText;
        public TextView priceText;
        public TextView numText;
        public TextView statusText;
        public Button cancelButton;

        public GoodViewHolder(View itemView) {
            super(itemView);
            goodImage = itemView.findViewById(R.id.iv_item_exchange_good);
            titleText = itemView.findViewById(R.id.tv_item_exchange_record_title);
            priceText = itemView.findViewById(R.id.tv_item_exchange_record_price);
            numText = itemView.findViewById(R.id.exchange_record_num);
            statusText = itemView.findViewById(R.id.tv_order_status);
            cancelButton = itemView.findViewById(R.id.btn_order_cancel);
        }
    }
}

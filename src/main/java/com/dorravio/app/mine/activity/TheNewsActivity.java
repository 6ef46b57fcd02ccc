/*
 * Lists locally stored push notifications of one type for the current customer, read through
 * NotificationDBUtil on the bdtpush store, and lets the user open, delete or clear them. initData
 * reads the type extra, builds the adapter over the shared notifications list and fills it through
 * loadNotifications. Item taps mark the entry read, reload the list and route to other screens by
 * notification type. Deleting, clearing and marking read each post the string push on EventBus.
 * Binding-request notifications open a dialog whose answer sendBindResult posts to the server.
 */
package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.InComeActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.ConfirmWayVo;
import com.dorravio.app.bdt_common.db.NotificationBean;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.mine.R;

import app.mine.adapter.NotificationAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.EventBus;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.HashMap;

import model.ApiResponse;

import network.DialogJsonCallback;

import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.model.Response;

@Route(path = "/mine/TheNewsActivity")
public class TheNewsActivity extends BaseActivity {
    public ListView listView;
    public NotificationAdapter adapter;
    /**
     * Contents are replaced in place with clear and addAll, never by reassigning the field, and
     * each change is followed by notifyDataSetChanged.
     */
    public ArrayList<NotificationBean> notifications = new ArrayList<>();
    /**
     * Notification type from the intent's type extra, 0 when absent; its string form is the key
     * for every query, update and clear below.
     */
    public int type;
    public NotificationDBUtil dbUtil;
    public static final String TAG = "TheNewsActivity";
    public PreManagerCustom preManager;

    /**
     * Appends rather than replaces, so it expects an empty list, as it is when initData calls it.
     * Types 1 to 5, 7 and 8 set the title; any other value, such as the 0 from start, keeps the
     * existing title. The success layout is shown even when the query returns no rows.
     */
    private void loadNotifications(int rawType) {
        notifications.addAll(dbUtil.queryByType(String.valueOf(rawType), preManager.getCustomID()));

        statusView.showSuccessLayout();
        switch (rawType) {
            case 1: {
                getTitleText().setText("系统消息");
            }
            break;
            case 2: {
                getTitleText().setText("订单消息");
            }
            break;
            case 3: {
                getTitleText().setText("资金变动消息");
            }
            break;
            case 4: {
                getTitleText().setText("活动消息");
            }
            break;
            case 5: {
                getTitleText().setText("好友消息");
            }
            break;
            case 7: {
                getTitleText().setText("违章消息");
            }
            break;
            case 8: {
                getTitleText().setText("推荐消息");
            }
            break;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initWidgets() {
        // Uses listView, so it relies on initData having assigned it first.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NotificationBean item = notifications.get(position);
                // Every type except 45 is marked read here, and the list is reloaded from what
                // dbUtil.updata returns; type 45 does this in its own branch, and only while
                // unread. The item reference comes from before the reload, while
                // notifications.get(position) below reads the reloaded list.
                if (!item.getNotificaType().equals("45")) {
                    item.setRead(true);
                    notifications.clear();
                    notifications.addAll(dbUtil.updata(item, String.valueOf(type), preManager.getCustomID()));
                    adapter.notifyDataSetChanged();
                    postPushEvent();
                }
                // Type 2 opens order details only when the order id is non-empty; type 37 opens
                // the same screen without that check.
                if (item.getNotificaType().equals("2")) {
                    if (!TextUtils.isEmpty(notifications.get(position).getOrderId())) {
                        ARouter.getInstance().build("/home/ConsumeDetailsActivity")
                                .withString("orderId", notifications.get(position).getOrderId())
                                .navigation();
                    }
                } else if (item.getNotificaType().equals("3")) {
                    ARouter.getInstance().build("/home/NewBillActivity")
                            .navigation();
                } else if (item.getNotificaType().equals("10")
                        || item.getNotificaType().equals("11") || item.getNotificaType().equals("12")
                        || item.getNotificaType().equals("13") || item.getNotificaType().equals("24")) {
                    Intent intent = new Intent(TheNewsActivity.this, InComeActivity.class);
                    startActivity(intent);
                } else if (item.getNotificaType().equals("23")) {

                    ARouter.getInstance().build("/mine/CardManageActivity")
                            .navigation();
                } else if (item.getNotificaType().equals("28")) {

                    ARouter.getInstance().build("/friend_contact/PersonMessageActivity").withInt("indexpage", 2)
                            .navigation();
                } else if (item.getNotificaType().equals("36")) {

                    // The coins body value is passed as the news id, together with a fixed type
                    // label.
                    ARouter.getInstance().build("/home/InformationWebActivity").withSerializable(
                            "news_id", notifications.get(position).getCoinsBody()).withString("type", "新闻资讯")
                            .navigation();
                } else if (item.getNotificaType().equals("37")) {
                    ARouter.getInstance().build("/home/ConsumeDetailsActivity")
                            .withString("orderId", notifications.get(position).getOrderId())
                            .navigation();


                } else if (item.getNotificaType().equals("41")) {
                    ARouter.getInstance().build("/home/WeizhangActivity")
                            .navigation();
                } else if (item.getNotificaType().equals("44")) {
                    ARouter.getInstance().build("/home/FindActivity").withString("distance", "100")
                            .navigation();
                } else if (item.getNotificaType().equals("45")) {
                    if (!item.isRead()) {
                        item.setRead(true);
                        notifications.clear();
                        notifications.addAll(dbUtil.updata(item, String.valueOf(type), preManager.getCustomID()));
                        adapter.notifyDataSetChanged();
                        postPushEvent();
                        showBindDialog("绑定申请", item.getCoinsBody(), "同意绑定",
                                "拒绝绑定", item);
                    }


                } else if (item.getNotificaType().equals("53")) {
                    // For this type, the order id field is sent as the city.
                    ARouter.getInstance().build("/logistics/HuoyuanActivity").withString("city", notifications.get(position).getOrderId())
                            .navigation();

                } else if (item.getNotificaType().equals("51")) {
                    if (!item.isRead()) {
                        item.setRead(true);
                        ConfirmWayVo confirmWayVo = new ConfirmWayVo();
                        confirmWayVo.setCard(notifications.get(position).getCard());
                        confirmWayVo.setEtc(notifications.get(position).getEtc());
                        confirmWayVo.setKey(notifications.get(position).getKey());
                        confirmWayVo.setMoney(notifications.get(position).getMoney());
                        confirmWayVo.setPlan(notifications.get(position).getPlan());
                        confirmWayVo.setUser(notifications.get(position).getUser());
                        confirmWayVo.setAppend(notifications.get(position).getAppend());
                        confirmWayVo.setEtcPrice(notifications.get(position).getEtcPrice());
                        confirmWayVo.setCardPrice(notifications.get(position).getCardPrice());
                        EventBus.getDefault().post(confirmWayVo);
                    } else {
                        ToastUtil.showToast(TheNewsActivity.this, "该消息已被操作");
                    }
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_the_news;
    }

    @Override
    public void initData() {
        getLeftText().setVisibility(View.GONE);
        getLeftLayout().setOnClickListener(backClickListener);
        // The right text becomes the clear-all button; its click opens showConfirmDialog with -1.
        getRightText().setText("清空");
        preManager = PreManagerCustom.instance(this);
        getRightIcon().setVisibility(View.GONE);
        type = getIntent().getIntExtra("type", 0);
        dbUtil = new NotificationDBUtil(this, "bdtpush");
        listView = (ListView) findView(R.id.lv_theNews);

        String s = "initView: " + dbUtil.queryByTypeComment("28", preManager.getCustomID()).toString();


        // The default status is set over listView, and loadNotifications then switches it to the
        // success layout.
        showStatusView(StatusType.DEFAULT_STATUS, listView);

        getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(-1);
            }
        });

        // The adapter must exist before loadNotifications, which calls notifyDataSetChanged on it;
        // its delete callback passes the row position to showConfirmDialog.
        adapter = new NotificationAdapter(notifications, this);
        adapter.setListener(new NotificationAdapter.NotificationClickListener() {
            @Override
            public void onItemClick(int position) {
                showConfirmDialog(position);
                String s = "deleteNews: " + notifications.get(position);
            }
        });
        listView.setAdapter(adapter);
        loadNotifications(type);
    }

    @Override
    public void initListeners() {

    }

    /**
     * A position of -1 means clear all notifications of the current type for this customer; any
     * other value deletes that single row. The dialog is not cancelable, so only its two buttons
     * close it.
     */
    private void showConfirmDialog(int position) {
        final Dialog dialog;
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 6);
        builder.setCancelable(false);
        dialog = builder.setGridView(dialogView).create();
        dialog.show();
        TextView but_sure_dialog = (TextView) dialogView.findViewById(
                R.id.but_sure_dialog_comment);
        TextView but_quxiao_dialog = (TextView) dialogView.findViewById(
                R.id.but_quxiao_dialog_comment);
        TextView tv_message_dialog = (TextView) dialogView.findViewById(
                R.id.tv_message_dialog_comment);
        // The two checks are exclusive, so exactly one message is set.
        if (position == -1) {
            tv_message_dialog.setText("清空后消息不可恢复");
        }
        if (position != -1) {
            tv_message_dialog.setText("删除后消息不可恢复");
        }
        but_sure_dialog.setText("确定");
        but_quxiao_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        but_sure_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing deletes in the database, empties the list without a reload and switches
                // to the empty layout.
                if (position == -1) {
                    dialog.dismiss();
                    dbUtil.delectAll(String.valueOf(type), PreManagerCustom.instance(TheNewsActivity.this).getCustomID());
                    notifications.clear();
                    adapter.notifyDataSetChanged();
                    statusView.showEmptyLayout();

                } else {

                    dialog.dismiss();
                    // A single delete removes the entry and then reloads the whole type from the
                    // database; the status layout stays as it is even if the list becomes empty.
                    dbUtil.remove(notifications.get(position));
                    notifications.clear();
                    notifications.addAll(dbUtil.queryByType(String.valueOf(type), preManager.getCustomID()));
                    adapter.notifyDataSetChanged();
                }
                // Runs after either branch, so a clear and a single delete both post push.
                postPushEvent();
            }
        });
    }

    /**
     * Posts the plain string push on the default EventBus. Subscribers receive it by its String
     * type, and RunWorldActivity's Event handler ignores it because it only reacts to
     * RunWorldActivity.
     */
    private void postPushEvent() {
        EventBus.getDefault().post("push");
    }

    /**
     * Reuses the dialog_exit_login layout with a custom title, message and button labels. Refusing
     * sends 0 and agreeing sends 1 to sendBindResult; either button closes the non-cancelable
     * dialog.
     */
    private void showBindDialog(String title, String message, String sureStr, String cancelStr, NotificationBean bean) {
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_exit_login, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(false);
        TextView tv_message = (TextView) dialogView.findViewById(R.id.tv_message_dialog);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title_dialog);
        tvTitle.setText(title);
        tv_message.setText(message);
        final Dialog dialog = builder.setGridView(dialogView).create();
        dialog.show();
        Button but_quxiao_dialog = (Button) dialogView.findViewById(
                R.id.but_quxiao_dialog);
        but_quxiao_dialog.setText(cancelStr);
        but_quxiao_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheNewsActivity.this.sendBindResult("0", bean);
                dialog.dismiss();
            }
        });

        Button but_sure_dialog = (Button) dialogView.findViewById(R.id.but_sure_dialog);
        but_sure_dialog.setText(sureStr);
        but_sure_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TheNewsActivity.this.sendBindResult("1", bean);
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a map with f, the 0 or 1 answer, plus the customer id and the notification's card,
     * user, group and group name. The map is serialized with Gson and posted through OkGo as the
     * single form field par.
     */
    public void sendBindResult(String f, NotificationBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("f", f);
        params.put("custom", PreManagerCustom.instance(this).getCustomID());
        params.put("card", bean.getCard());
        params.put("u", bean.getUser());
        params.put("g", bean.getGroup());
        params.put("gn", bean.getGroupName());

        PostRequest<ApiResponse<String>> request = OkGo.<ApiResponse<String>>post("https://app.fleet-portal.example/app/logistics/customForGroupBindCard")
                .params("par", new Gson().toJson(params));

        // DialogJsonCallback receives the activity context and true; success shows a sent toast,
        // and failure shows the errorMsg passed to onFail.
        request.execute(new DialogJsonCallback<ApiResponse<String>>((Activity) context, true) {
            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {

                ToastUtil.showToast(TheNewsActivity.this, "已发送");
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ToastUtil.showToast(TheNewsActivity.this, errorMsg);
            }
        });
    }

    /**
     * Starts the screen without a type extra, so type is 0, the query uses the string 0, and no
     * title case matches.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, TheNewsActivity.class);
        activity.startActivity(intent);
    }
}

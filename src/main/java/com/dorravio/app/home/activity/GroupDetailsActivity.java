/*
 * Shows one group from the group_data string map, its averaged traffic, device and service grades,
 * and a paged comment list with replies. initData creates the views, CommentPresenter and both
 * adapters, and must run before initWidgets and initListeners. initListeners then fills the header
 * and starts the first comment page and the encrypted grade query. CommentPresenter answers
 * through showResult, showMessage and onCommentAdded, and adapter taps open showCommentDialog,
 * whose successful reply reloads comments and grades. The comments list is shared with its
 * adapter, and shopId and commentParams carry state from page results to replies.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CommentVo;
import com.dorravio.app.bdt_common.db.GroupCommentObjectBean;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.CalculationJuLI;
import com.dorravio.app.bdt_common.utils.DetailsParse;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CommonToolbar;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import guide.view.OrderListView;

import app.home.adapter.GroupDetailsAdapter;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.adapter.CommentListAdapter;

import app.presenter2.CommentPresenter;

import app.driver2.LastConsumePresenter;

import network.DialogJsonCallback;

import model.ApiResponse;

import app.net2.CryptoUtil;

import com.lzy.okgo.model.Response;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lzy.okgo.OkGo;

/**
 * Implements the presenter and adapter callback interfaces, so CommentPresenter (created with this
 * activity as both arguments) and the comment adapter report straight back here.
 */
public class GroupDetailsActivity extends BaseActivity implements View.OnClickListener, OrderListView.OrderActionView,
        CommentListAdapter.CommentActionListener, LastConsumePresenter.ConsumeView {
    public CommentPresenter groupPresenter;
    public SmartRefreshLayout smartRefreshLayout;

    public CommonToolbar commonToolbar;
    public View lastMessageView;
    public TextView lastTimeText;
    public TextView addressText;
    public ImageView picView;
    public ScrollListView detailListView;
    public LinearLayout mapLayout;
    public LinearLayout phoneLayout;
    public LinearLayout comeHereLayout;
    public TextView distanceText;

    public SimpleRatingBar trafficRatingBar;
    public SimpleRatingBar deviceRatingBar;
    public SimpleRatingBar serviceRatingBar;
    public TextView trafficGradeText;
    public TextView deviceGradeText;
    public TextView serviceGradeText;
    public TextView comprehensiveText;
    public TextView commentCountText;

    public LinearLayout bottomLayout;

    public GroupDetailsAdapter detailAdapter;
    /**
     * Rows for the detail list, filled once in initListeners and shared by reference with
     * detailAdapter; the single-row case uses the keys params_key and params_value.
     */
    public List<HashMap<String, String>> detailItems;
    // 用户最近一笔消费提示
    public LastConsumePresenter consumptionPresenter;

    public RecyclerView commentRecyclerView;
    /**
     * Shared by reference with commentAdapter, so each clear or addAll here is followed by
     * notifyDataSetChanged; its size is also the offset for the next page request.
     */
    public List<GroupCommentObjectBean> comments;
    public CommentListAdapter commentAdapter;
    /**
     * Holds the request body of the last submitted reply, or null before the first submit.
     */
    public HashMap<String, Object> commentParams;
    public PreManagerCustom preManager;
    /**
     * Stays -1 until showResult gets a non-empty page. After that it holds the first row's
     * shop id (getShop()), and replies send it as "shop".
     */
    public int shopId = -1;
    /**
     * Group fields from the group_data extra, such as GROUP_ID_PRICE, GROUP_ID, GROUP_TEL and
     * GROUP_DISTANCE; whenever GROUP_ID_PRICE is non-empty it is used instead of GROUP_ID as the
     * id for comments and grades.
     */
    public HashMap<String, String> groupData;


    @Override
    public int getLayoutId() {
        return com.dorravio.app.home.R.layout.activity_group_details;
    }

    @Override
    public void initWidgets() {
        // These layouts are looked up in initData, so initData must have run before this.
        mapLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        comeHereLayout.setOnClickListener(this);
    }


    private void loadLastConsumption() {
        String shopId = groupData.get("GROUP_ID");
        // The literal string "null" is treated like an empty id, which shows the no-consumption
        // text without sending a request.
        if (!TextUtils.isEmpty(shopId) && !"null".equals(shopId)) {
            consumptionPresenter = new LastConsumePresenter(this);
            consumptionPresenter.loadLastConsume(shopId);
        } else {
            lastTimeText.setText("最近一笔消费：24小时内无消费");
        }
    }


    /**
     * 加载评分
     */
    public void loadGradeScores(int gShopId) {
        try {
            // Asks for rows whose shop_id equals the given id, grouped by shop_id, with the
            // average of each of the three grade columns; the success handler reads these averages
            // under keys starting with $AVG_.
            Query query = Query.create(251, getCurrentUser())
                    .where("shop_id")
                    .equal(gShopId)
                    .group("shop_id")
                    .avg("service_grade")
                    .avg("traffic_grade")
                    .avg("device_grade")
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(GroupDetailsActivity.this));
            com.google.gson.Gson gson = new com.google.gson.Gson();
            String json = gson.toJson(query);
            // The query is serialized to JSON with Gson, encrypted by CryptoUtil, and sent in the
            // form field par.
            String encryptedJson = CryptoUtil.encrypt(json);
            // Both overrides call super first, so the base callback's own handling runs before the
            // toast or the UI update here.
            OkGo.<ApiResponse<Object>>post("https://service.example/app/query").params("par", encryptedJson).execute(new DialogJsonCallback<ApiResponse<Object>>((Activity) context, true, statusView) {
                @Override
                public void onFail(String error) {
                    super.onFail(error);
                    ToastUtil.showToast(GroupDetailsActivity.this, error);
                }

                @Override
                public void onSuccess(Response<ApiResponse<Object>> response, String data) {
                    super.onSuccess(response, data);
                    if (response.body().data != null) {
                        try {
                            // Gson turns an untyped data field into a list of LinkedTreeMap, and
                            // each average arrives as a string; only the first row is read, since
                            // the query groups by a single shop.
                            List<LinkedTreeMap> rowMaps = (List<LinkedTreeMap>) response.body().data;
                            // An empty list, a missing key or a non-numeric value throws inside
                            // this try and is dropped, leaving the previous scores on screen.
                            float serviceGrade = Float.parseFloat((String) rowMaps.get(0).get("$AVG_service_grade"));
                            float deviceGrade = Float.parseFloat((String) rowMaps.get(0).get("$AVG_device_grade"));
                            float trafficGrade = Float.parseFloat((String) rowMaps.get(0).get("$AVG_traffic_grade"));
                            // The overall score is the plain mean of the three averages, computed
                            // in float: service 4.5, device 4.0 and traffic 3.5 give 12.0 / 3 =
                            // 4.0, which reaches BigDecimalUtil as the string 4.0.
                            comprehensiveText.setText(BigDecimalUtil.getDoubleNumValue("" + (double) ((serviceGrade + deviceGrade + trafficGrade) / 3.0F)));
                            deviceGradeText.setText(BigDecimalUtil.getDoubleNumValue((String) rowMaps.get(0).get("$AVG_device_grade")));
                            serviceGradeText.setText(BigDecimalUtil.getDoubleNumValue((String) rowMaps.get(0).get("$AVG_service_grade")));
                            trafficGradeText.setText(BigDecimalUtil.getDoubleNumValue((String) rowMaps.get(0).get("$AVG_traffic_grade")));
                            trafficRatingBar.setRating(trafficGrade);
                            deviceRatingBar.setRating(deviceGrade);
                            serviceRatingBar.setRating(serviceGrade);
                        } catch (Exception e) {

                        }
                    }
                }

            });
        } catch (Exception e) {
            // An error while building or encrypting the request is only printed; no request is
            // sent and the scores stay as they were.
            e.printStackTrace();
        }
    }

    /**
     * Opens a reply dialog either for a top-level comment (gComment set) or for a sub-comment
     * (gComment null, comment set); aUser and comId are read only in the sub-comment case.
     */
    public void showCommentDialog(GroupCommentObjectBean gComment, CommentVo comment, int aUser, int comId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.gold_coins_dialog, null);
        TextView etTitle = (TextView) layout.findViewById(R.id.et_title_submit);
        Button titleBtn = (Button) layout.findViewById(R.id.btn_title);
        titleBtn.setText("回复评论");
        // If both gComment and comment are null, the title keeps the text from the layout.
        if (gComment != null) {
            if (!TextUtils.isEmpty(gComment.getNickname())) {
                etTitle.setText("向" + gComment.getNickname() + "回复评论");
            } else {
                etTitle.setText("向卡友回复评论");
            }
        } else if (comment != null) {
            if (!TextUtils.isEmpty(comment.getNickname())) {
                etTitle.setText("向" + comment.getNickname() + "回复评论");
            } else {
                etTitle.setText("向卡友回复评论");
            }
        }
        final EditText editText = (EditText) layout.findViewById(R.id.et_message_submit);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(false);
        builder.setGridView(layout);
        final CustomDialog dialog = builder.create();
        dialog.show();
        //点击取消添加按钮后操作
        ((Button) layout.findViewById(R.id.but_quxiao_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // 点击提交按钮后的操作
        ((Button) layout.findViewById(R.id.but_tijiao_submit)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.showToast(GroupDetailsActivity.this, "请输入回复内容");
                } else {
                    // A fresh map is built for each submit and kept in the field so onCommentAdded can
                    // read it after the reply result.
                    commentParams = new HashMap<>();
                    // getCustomID must hold digits, because Integer.parseInt throws
                    // NumberFormatException otherwise and nothing in this handler catches it.
                    commentParams.put("user", Integer.parseInt(preManager.getCustomID()));
                    // shopId is still -1 if no non-empty comment page has arrived yet.
                    commentParams.put("shop", shopId);
                    if (gComment != null) {
                        commentParams.put("assessId", gComment.getId());
                    } else {
                        commentParams.put("assessId", comId);
                    }
                    commentParams.put("comment", editText.getText().toString());
                    if (!TextUtils.isEmpty(preManager.getCustomAliasName())) {
                        commentParams.put("nickname", preManager.getCustomAliasName());
                    } else {
                        commentParams.put("nickname", "匿名");
                    }
                    if (!TextUtils.isEmpty(preManager.getAvator())) {
                        commentParams.put("headImg", preManager.getAvator());
                    } else {
                        // When no avatar is stored, a fixed relative image path is sent instead.
                        commentParams.put("headImg", "images/news/3e8cae73d14a1e70deba9871a6234a0e@2x.png");
                    }
                    commentParams.put("type", 2);
                    // Sets the reply target: a top-level comment gives its own position and
                    // comType 2, while a sub-comment gives aUser as the index and keeps the
                    // comment's own type.
                    if (gComment != null) {
                        commentParams.put("index", gComment.getPosition());
                        commentParams.put("comUser", gComment.getUser());
                        commentParams.put("comNickName", gComment.getNickname());
                        commentParams.put("comType", 2);
                    } else if (comment != null) {
                        commentParams.put("index", aUser);
                        commentParams.put("comUser", comment.getUser());
                        commentParams.put("comNickName", comment.getNickname());
                        commentParams.put("comType", comment.getType());
                    }
                    // The result arrives through onCommentAdded; the dialog is dismissed right
                    // away without waiting for it.
                    groupPresenter.replyComment(commentParams);
                    dialog.dismiss();
                }
            }
        });
        final TextView submitTextView = (TextView) layout.findViewById(R.id.tv_tishi_submit);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows how many of 50 characters are left: after 12 typed characters it reads
                // 还可以输入38个字.
                submitTextView.setText("还可以输入" + (50 - s.length()) + "个字");
            }
        });
    }


    @Override
    public void onAssessAdded(boolean confirm, String sc) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLastConsume(String msg) {
        // The last_message view is made visible only here, once the presenter delivers a message.
        lastMessageView.setVisibility(View.VISIBLE);
        lastTimeText.setText(msg);
    }

    @Override
    public void showMessage(String msg) {
        // Stops further load-more and, when statusView exists, shows the empty layout.
        smartRefreshLayout.setNoMoreData(true);
        if (statusView != null) {
            statusView.showEmptyLayout();
        }
    }

    @Override
    public void onCommentAdded(boolean is, String msg) {
        // On success the list is cleared and reloaded from offset 0 and the grades are queried
        // again, since a new reply can change both; the id is chosen as in initListeners,
        // GROUP_ID_PRICE before GROUP_ID.
        if (is) {
            int comType = -1;
            if (commentParams != null) {
                comType = (int) commentParams.get("comType");
            }
            // A non-numeric id makes Integer.valueOf throw; the exception is dropped here and the
            // success toast still shows.
            try {
                if (!TextUtils.isEmpty(groupData.get("GROUP_ID_PRICE"))) {
                    if (comments != null) {
                        comments.clear();
                        commentAdapter.notifyDataSetChanged();
                    }
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID_PRICE")), 0, smartRefreshLayout);
                    loadGradeScores(Integer.valueOf(groupData.get("GROUP_ID_PRICE")));
                } else if (!TextUtils.isEmpty(groupData.get("GROUP_ID"))) {
                    if (comments != null) {
                        comments.clear();
                        commentAdapter.notifyDataSetChanged();
                    }
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID")), 0, smartRefreshLayout);
                    loadGradeScores(Integer.valueOf(groupData.get("GROUP_ID")));
                }
            } catch (Exception e) {

            }
            ToastUtil.showToast(GroupDetailsActivity.this, "回复成功");
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void showResult(Object obj, int count) {
        // Each page is appended to the shared list, and shopId is taken from the first row of
        // every non-empty page, so it follows the latest page.
        if (obj != null) {
            List<GroupCommentObjectBean> data = (List<GroupCommentObjectBean>) obj;
            if (data != null && data.size() > 0) {
                shopId = data.get(0).getShop();
                comments.addAll(data);
                commentAdapter.notifyDataSetChanged();
            } else {
                // An empty page after earlier ones means the end was reached, so load-more is
                // switched off; an empty first page falls through to the empty layout below.
                if (comments.size() > 0) {
                    smartRefreshLayout.setNoMoreData(true);
                }
            }
            if (comments != null && comments.size() > 0) {
                // The header shows count as given by the presenter, not the number of rows loaded
                // so far.
                commentCountText.setText("评论(" + count + ")");
            } else {
                if (statusView != null) {
                    statusView.showEmptyLayout();
                }
            }
        }
    }

    @Override
    public void onReplyClick(GroupCommentObjectBean comment) {
        // The -1 and 0 are not read on this path, since gComment supplies both the index and
        // assessId.
        showCommentDialog(comment, null, -1, 0);
    }

    @Override
    public void onSubCommentAdded(int position, int aUser, CommentVo comment) {
        // position is passed as comId, so it becomes the reply's assessId, and aUser becomes its
        // index.
        showCommentDialog(null, comment, aUser, position);
    }

    @Override
    public void onSubReplyClick(CommentVo comment, int position, int aUser) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.dorravio.app.home.R.id.ll_find_come_here) {
            // Hands the whole group map to CalculationJuLI.getOption for the come-here action.
            CalculationJuLI.getOption(this, groupData);
        } else if (v.getId() == com.dorravio.app.home.R.id.ll_group_phone) {
            if (!TextUtils.isEmpty(groupData.get("GROUP_TEL"))) {
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call itself.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + groupData.get("GROUP_TEL"));
                intent.setData(data);
                startActivity(intent);
            } else {
                ToastUtil.showToast(this, "电话号码为空");
            }
        } else if (v.getId() == com.dorravio.app.home.R.id.ll_see_group_map) {
            // Posts the plain string GroupDetailsActivity on the default EventBus and then
            // finishes this screen.
            org.greenrobot.eventbus.EventBus.getDefault().post("GroupDetailsActivity");
            finish();
        }
    }

    @Override
    public void initListeners() {
        try {
            // Starting from an empty map makes the later get calls return null instead of failing
            // when the extra is missing.
            groupData = new HashMap<>();
            Intent intent = getIntent();
            if (intent.getSerializableExtra("group_data") != null) {
                groupData = (HashMap<String, String>) intent.getSerializableExtra("group_data");
                if (!TextUtils.isEmpty(groupData.get("GROUP_ID_PRICE"))) {
                    // The first page from offset 0 and the grade query start together, both with
                    // the same id.
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID_PRICE")), 0, smartRefreshLayout);
                    loadGradeScores(Integer.valueOf(groupData.get("GROUP_ID_PRICE")));
                } else if (!TextUtils.isEmpty(groupData.get("GROUP_ID"))) {
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID")), 0, smartRefreshLayout);
                    loadGradeScores(Integer.valueOf(groupData.get("GROUP_ID")));
                }
            } else {
                ToastUtil.showToast(this, "未获取到站点信息,请返回上级界面");
            }
            // This also runs when the extra is missing, so the title and address are then set from
            // the empty map.
            commonToolbar.getTvTitle().setText(groupData.get("GROUP_NAME"));
            commonToolbar.getTvTitle().setSelected(true);
            addressText.setText(groupData.get("GROUP_ADDRESS"));
            if (!TextUtils.isEmpty(groupData.get("GROUP_IMG"))) {
                GlideUtils.loadImageViewLoading(this, groupData.get("GROUP_IMG"), picView, com.dorravio.app.home.R.mipmap.test_oil, com.dorravio.app.home.R.mipmap.test_oil);
            }

            if (groupData.get("GOOD_NAME") != null) {
                // A value containing a colon is handed to DetailsParse to fill detailItems;
                // otherwise it becomes one row that pairs the name with GOOD_SALES_PRICE.
                if (groupData.get("GOOD_NAME").contains(":")) {
                    DetailsParse.detailsparse(groupData, "GOOD_NAME", detailItems);
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("params_key", groupData.get("GOOD_NAME"));
                    map.put("params_value", groupData.get("GOOD_SALES_PRICE"));
                    detailItems.add(map);
                }
            }
            detailAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(groupData.get("GROUP_DISTANCE"))) {
                // GROUP_DISTANCE is read as whole meters: 2500 shows 2km because integer division
                // drops the remainder, while 1000 and 800 show 1000m and 800m.
                int distance = Integer.parseInt(groupData.get("GROUP_DISTANCE"));
                if (distance > 1000) {
                    int km = distance / 1000;
                    distanceText.setText(km + "km");
                } else {
                    distanceText.setText(groupData.get("GROUP_DISTANCE") + "m");
                }
            }
        } catch (Exception e) {
            // Any exception above skips the remaining steps; a non-numeric distance lands here and
            // clears the distance text.
            distanceText.setText("");
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // Creates every view reference, the presenter and both adapters; initWidgets and
        // initListeners read these, so this method has to run before them.
        preManager = PreManagerCustom.instance(this);
        groupPresenter = new CommentPresenter(this, this);
        smartRefreshLayout = (SmartRefreshLayout) findView(com.dorravio.app.home.R.id.smart_refresh_layout);
        commonToolbar = (CommonToolbar) findView(com.dorravio.app.home.R.id.common_toolbar);
        lastMessageView = findView(com.dorravio.app.home.R.id.last_message);
        lastTimeText = (TextView) findView(com.dorravio.app.home.R.id.last_time);
        addressText = (TextView) findView(com.dorravio.app.home.R.id.tv_group_details_ads);
        addressText.setSelected(true);
        picView = (ImageView) findView(com.dorravio.app.home.R.id.iv_group_details_pic);
        detailListView = (ScrollListView) findView(com.dorravio.app.home.R.id.lv_group_details);
        mapLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_see_group_map);
        phoneLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_group_phone);
        comeHereLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_find_come_here);
        distanceText = (TextView) findView(com.dorravio.app.home.R.id.tv_distance);
        trafficRatingBar = (SimpleRatingBar) findView(com.dorravio.app.home.R.id.rating_traffic_grade);
        deviceRatingBar = (SimpleRatingBar) findView(com.dorravio.app.home.R.id.rating_device_grade);
        serviceRatingBar = (SimpleRatingBar) findView(com.dorravio.app.home.R.id.rating_service_grade);
        trafficGradeText = (TextView) findView(com.dorravio.app.home.R.id.tv_traffic_grade);
        deviceGradeText = (TextView) findView(com.dorravio.app.home.R.id.tv_device_grade);
        serviceGradeText = (TextView) findView(com.dorravio.app.home.R.id.tv_service_grade);
        comprehensiveText = (TextView) findView(com.dorravio.app.home.R.id.tv_comprehensive);
        commentCountText = (TextView) findView(com.dorravio.app.home.R.id.tv_comment_num);
        bottomLayout = (LinearLayout) findView(com.dorravio.app.home.R.id.ll_bottom);

        commentRecyclerView = (RecyclerView) findView(com.dorravio.app.home.R.id.rv_comment);
        // Nested scrolling is switched off so the list scrolls with the surrounding refresh layout
        // rather than on its own.
        commentRecyclerView.setNestedScrollingEnabled(false);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        comments = new ArrayList<>();
        commentAdapter = new CommentListAdapter(this, comments);
        commentAdapter.setActionListener(this);
        commentRecyclerView.setAdapter(commentAdapter);

        detailItems = new ArrayList<>();
        detailAdapter = new GroupDetailsAdapter(this, detailItems);
        detailListView.setAdapter(detailAdapter);

        showStatusView(StatusType.DEFAULT_STATUS, commentRecyclerView);
        // An isVisibility extra set to true hides the bottom bar; without the extra, the bar stays
        // visible.
        boolean hideBottomBar = getIntent().getBooleanExtra("isVisibility", false);
        if (hideBottomBar) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        // Load-more does not fire while the content is shorter than the screen.
        smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout srtc) {
                if (!TextUtils.isEmpty(groupData.get("GROUP_ID_PRICE"))) {
                    // The current list size is the offset: with 10 comments loaded, the next
                    // request starts at 10.
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID_PRICE")), comments.size(), smartRefreshLayout);
                } else if (!TextUtils.isEmpty(groupData.get("GROUP_ID"))) {
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID")), comments.size(), smartRefreshLayout);
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout srtc) {
                // Clearing the no-more flag and the list first makes comments.size() zero, so the
                // reload starts at offset 0.
                smartRefreshLayout.setNoMoreData(false);
                if (comments != null) {
                    comments.clear();
                    commentAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(groupData.get("GROUP_ID_PRICE"))) {
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID_PRICE")), comments.size(), smartRefreshLayout);
                } else if (!TextUtils.isEmpty(groupData.get("GROUP_ID"))) {
                    groupPresenter.loadComments(true, Integer.valueOf(groupData.get("GROUP_ID")), comments.size(), smartRefreshLayout);
                }
            }
        });
    }

    @Override
    public Context getContext() {
        return this;
    }
}

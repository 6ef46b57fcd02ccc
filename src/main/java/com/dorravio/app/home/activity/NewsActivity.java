/*
 * Lists news from a remote query service in a pull-to-refresh, pageable list, filtered by a class
 * tab and an optional search keyword, and shows a hunt-box icon. loadClasses fetches the classes
 * and builds the tabs; adding the first tab selects it, and each tab selection, refresh or search
 * clears newsList and calls loadNews from offset 0, while load-more calls it with the current list
 * size as offset. loadNews tags each request with a generation number so that answers to a
 * superseded first-page request are dropped. The hunt-box state arrives from HuntBoxFetcherImpl
 * through onHuntBoxLoaded, and is fetched again whenever a HuntBoxVo event is posted on EventBus.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.adapter.NewsListAdapter;
import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;
import app.request.OperateRequest;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.db.NewsInfoVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.recharge.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import model.ApiResponse;
import model.ResponseData;

import model.DataTableRequest;
import model.OperationType;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import network.DialogJsonCallback;
import network.JsonCallback2;

import org.greenrobot.eventbus.ThreadMode;

import app.net2.CryptoUtil;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/home/NewsActivity")
public class NewsActivity extends BaseActivity implements View.OnClickListener,
        NewsListAdapter.OnItemClickListener, HuntBoxFetcher.Callback2 {

    public RecyclerView recyclerView;
    public List<NewsInfoVo> newsList;
    public NewsListAdapter adapter;
    public SmartRefreshLayout smartRefreshLayout;
    public TabLayout tabLayout;
    public EditText searchEdit;
    public ImageView searchImage;
    /**
     * Holds the class_id of the selected tab's class in classList. 0 is the "全部" tab and means
     * no NEWS_CLASS_ID_REF condition.
     */
    public int classId=0;
    /**
     * Reset to 0 before each fresh load; load-more takes its offset from newsList.size() instead
     * of this field.
     */
    public int page = 0;
    public List<HashMap<String, Object>> classList;
    public ImageView huntBoxImage;
    public HuntBoxFetcherImpl huntBoxHelper;
    /**
     * Last hunt-box entry from onHuntBoxLoaded; null until the first answer, and while null the
     * icon's click does nothing.
     */
    public HuntBoxVo.HuntBoxSonVo huntBoxSon;
    /**
     * Bumped by every first-page loadNews call; replies carrying an older value are discarded.
     */
    private int newsGeneration = 0;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, NewsActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Runs on the main thread for each posted HuntBoxVo while registered between initData and
     * onDestroy; the posted value is ignored and the state is fetched again, arriving in
     * onHuntBoxLoaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo vo) {
        huntBoxHelper.fetchHuntBox();
    }

    @Override
    public void initWidgets() {
        huntBoxImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // The dialog opens only when the stored isOpen string is exactly "false"; any
                // other value, such as "true", shows the already-opened toast instead.
                if (huntBoxSon!=null){
                    if (huntBoxSon.getIsOpen().equals("false")){
                        WXBindingUtils.openHuntBoxDialog("XW",NewsActivity.this, getCurrentUser());
                    }else {
                        ToastUtil.showToast(NewsActivity.this,"该宝箱已经开启过了");
                    }
                }
            }
        });
        searchImage.setOnClickListener(this);
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The offset is the number of rows already shown, so after two full pages of 20
                // the next request starts at 40.
                loadNews(newsList.size(),classId);
            }
        });

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Cleared first so that an earlier short page, which switched load-more off, does
                // not keep it off for the new list.
                smartRefreshLayout.setNoMoreData(false);
                // The list is emptied and the adapter told before the request, so old rows vanish
                // at once and the new first page is appended to an empty list.
                newsList.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                // Offset 0 makes loadNews start a new generation, so any late reply to an earlier
                // first page is ignored.
                loadNews(page,classId);
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Same reset as a refresh; classId is stored in the field, not only passed,
                // because later load-more and refresh calls read it from there.
                smartRefreshLayout.setNoMoreData(false);
                newsList.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                // Tab 0 ("全部") loads all classes; tab i shows classList's row i - 1.
                classId = tab.getPosition() == 0 ? 0 : Integer.parseInt(classList.get(tab.getPosition() - 1).get("class_id").toString());
                loadNews(page,classId);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onHuntBoxLoaded(HuntBoxVo vo) {
        // Only the "XW" entry of the loaded value is used.
        huntBoxSon = vo.getXW();
        if (huntBoxSon!=null){
            // The icon becomes visible for any non-empty position, but its image is set only when
            // the position is "XW": isOpen "true" gives the opened icon, anything else the closed
            // one.
            if (!TextUtils.isEmpty(huntBoxSon.getPosition())){
                huntBoxImage.setVisibility(View.VISIBLE);
                if (huntBoxSon.getPosition().equals("XW")){
                    if (huntBoxSon.getIsOpen().equals("true")){
                        huntBoxImage.setImageResource(R.mipmap.hunt_box_is_open_icon);
                    }else {
                        huntBoxImage.setImageResource(R.mipmap.hunt_box_icon);
                    }
                }
            }
        }
    }

    /**
     * Sends a get-and-increment operation on NEWS_PV for one news row, with the pk built as "1:"
     * plus its NEWS_ID, so NEWS_ID 57 gives "1:57". The callback adds nothing to its base class,
     * so the reply does not change this screen.
     */
    public void countView(HashMap<String, String> data) {
        DataTableRequest dr = new DataTableRequest();
        dr.addData("pk", "1" + ":" + data.get("NEWS_ID"));
        dr.addData("NEWS_PV", "1", null);
        OperateRequest request = new OperateRequest(NewsActivity.this, 0x0B, OperationType.GetAndIncrement.intValue(), 0, Integer.MAX_VALUE, dr);

        PostRequest<ApiResponse<Object>> params = (PostRequest<ApiResponse<Object>>) OkGo
                .<ApiResponse<Object>>post("https://app.service.example/app/doOperate")
                .params("par", request.getNewUrl());
        params.execute(new DialogJsonCallback<ApiResponse<Object>>(this, true) {

        });
    }


    /**
     * Requests the classes whose class_use_flag equals 1 and turns them into tabs: first "全部",
     * then one per class in response order. That order is what lets onTabSelected map tab i to
     * classList row i - 1. If building the request throws, the exception is printed and classList
     * stays empty.
     */
    public void loadClasses() {
        classList = new ArrayList<>();
        try {
            Query query = Query.create(434, getCurrentUser()).
                    where("class_use_flag").equal(1).
                    setStart(0).
                    setLength(-1).setClient(4).setVersion(VersionUtils.getVersionName(this));

            PostRequest<ResponseData<List<HashMap<String, Object>>>> params = (PostRequest<ResponseData<List<HashMap<String, Object>>>>) OkGo
                    .<ResponseData<List<HashMap<String, Object>>>>post("https://app.service.example/app/query")
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query)) );
            params.execute(new JsonCallback2<ResponseData<List<HashMap<String, Object>>>>(this, false) {

                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, Object>>>> response, String message) {
                    super.onSuccess(response, message);
                    classList.clear();
                    // The field now refers to the response's own list rather than to the one just
                    // cleared.
                    classList = response.body().data;
                    tabLayout.addTab(tabLayout.newTab().setText("全部"));
                    for (int i = 0; i < classList.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(classList.get(i).get("class_name").toString()));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询列表Arraylist
     *
     * @param start 分页参数
     */
    public void loadNews(int start,int classId) {
        // The keyword is read from searchEdit on every call, so a load-more uses whatever text is
        // in the box at that moment, not the text of the first page.
        try {
            String keyword = "";

            if (!TextUtils.isEmpty(searchEdit.getText().toString().trim())) {
                keyword = searchEdit.getText().toString().trim();
            }

            Query query = Query.create(0x0B, this.getCurrentUser());
            // With a keyword the query also requires NEWS_DESC or NEWS_TITLE to be like it;
            // otherwise both branches share the same conditions, descending NEWS_ID sort, returned
            // fields and page length of 20.
            if (!TextUtils.isEmpty(keyword)) {
                query.where("NEWS_FLAG").equal(1).
                        andPart("NEWS_TYPE_ID").equal(1).
                        or("NEWS_TYPE_ID").equal(3).
                        endPart().
                        andPart("NEWS_DESC").like(keyword).
                        or("NEWS_TITLE").like(keyword).
                        endPart().
                        and("NEWS_ID").setSort(-1).
                        recField("NEWS_TOPIC_IMAGE").
                        recField("NEWS_TITLE").
                        recField("NEWS_PV").
                        recField("NEWS_TIME").
                        recField("NEWS_CONTEXT_IMAGE").
                        recField("NEWS_DEFAULT_IMAGE").
                        recField("NEWS_CONTEXT").
                        recField("NEWS_DESC").
                        recField("NEWS_ID").
                        recField("NEWS_MODEL_ID").
                        setStart(start).
                        setLength(20).setClient(4).
                        setVersion(VersionUtils.getVersionName(this));
                // A class condition is added only for a real class; classId 0 from the "全部" tab
                // leaves it out.
                if(classId!=0){
                    query.and("NEWS_CLASS_ID_REF").equal(classId);
                }
            } else {
                query.where("NEWS_FLAG").equal(1).
                        andPart("NEWS_TYPE_ID").equal(1).
                        or("NEWS_TYPE_ID").equal(3).
                        endPart().
                        and("NEWS_ID").setSort(-1).
                        recField("NEWS_TOPIC_IMAGE").
                        recField("NEWS_TITLE").
                        recField("NEWS_PV").
                        recField("NEWS_TIME").
                        recField("NEWS_CONTEXT_IMAGE").
                        recField("NEWS_DEFAULT_IMAGE").
                        recField("NEWS_CONTEXT").
                        recField("NEWS_DESC").
                        recField("NEWS_ID").
                        recField("NEWS_MODEL_ID").
                        setStart(start).
                        setLength(20).setClient(4).
                        setVersion(VersionUtils.getVersionName(this));
                if(classId!=0){
                    query.and("NEWS_CLASS_ID_REF").equal(classId);
                }
            }


            // A first page starts a new generation, a later page reuses the current one. Example:
            // selecting class A sends generation 3, switching to class B sends 4; when A's reply
            // arrives carrying 3 it is skipped, so A's rows never mix into B's list.
            final int gen = start == 0 ? ++newsGeneration : newsGeneration;
            PostRequest<ResponseData<List<NewsInfoVo>>> params = (PostRequest<ResponseData<List<NewsInfoVo>>>) OkGo
                    .<ResponseData<List<NewsInfoVo>>>post("https://app.service.example/app/query")
                    .params("par", CryptoUtil.encrypt(new Gson().toJson(query)) );
            params.execute(new JsonCallback2<ResponseData<List<NewsInfoVo>>>(this, false, statusView) {

                @Override
                public void onFail(int error, String msg) {
                    super.onFail(error, msg);
                    // Both indicators are finished because the request may have come from either a
                    // refresh or a load-more.
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    ToastUtil.showToast(NewsActivity.this,msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<NewsInfoVo>>> response, String message) {
                    super.onSuccess(response, message);
                    if (gen != newsGeneration) {
                        return;
                    }
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                    List<NewsInfoVo> data = response.body().data;
                    // A page shorter than the requested 20 means the end was reached; for example
                    // 13 rows turns load-more off while those 13 are still appended.
                    if (data.size() < 20) {
                        smartRefreshLayout.setNoMoreData(true);
                    }
                    newsList.addAll(data);
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<NewsInfoVo>>> response, String message) {
                    super.onSuccessNotData(response, message);
                    if (gen != newsGeneration) {
                        return;
                    }
                    // An empty answer also ends paging and stops both indicators.
                    smartRefreshLayout.setNoMoreData(true);
                    smartRefreshLayout.finishLoadMore();
                    smartRefreshLayout.finishRefresh();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position) {
        try {
            // Copies the five fields the web page needs into a string map, turning NEWS_ID into
            // text by concatenation with an empty string. Any exception, such as a position
            // outside newsList, is swallowed and nothing opens.
            HashMap<String, String> item = new HashMap<>();
            NewsInfoVo vo = newsList.get(position);
            item.put("NEWS_CONTEXT",vo.getNEWS_CONTEXT());
            item.put("NEWS_DESC",vo.getNEWS_DESC());
            item.put("NEWS_TITLE",vo.getNEWS_TITLE());
            item.put("NEWS_TOPIC_IMAGE",vo.getNEWS_TOPIC_IMAGE());
            item.put("NEWS_ID",vo.getNEWS_ID()+"");
            String title = "新闻资讯";
            InformationWebActivity.start(this,title,item);

        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return com.dorravio.app.home.R.layout.activity_news;
    }

    @Override
    public void onClick(View v) {
        // Only the search image acts here; it resets like a refresh and reloads from 0, and
        // loadNews picks up the current keyword.
        if (v.getId()==com.dorravio.app.home.R.id.img_search){

            smartRefreshLayout.setNoMoreData(false);
            newsList.clear();
            adapter.notifyDataSetChanged();
            page = 0;
            loadNews(0,classId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so no HuntBoxVo event reaches the destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {

        // A "type_name" extra prefills the search box, so the first page is already filtered by
        // that keyword.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("type_name"))){
            searchEdit.setText(getIntent().getStringExtra("type_name"));
        }
        // The adapter shares the newsList instance, so loadNews only has to append to it and
        // notify.
        adapter = new NewsListAdapter(this, newsList);
        adapter.setOnClickItemListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // The first page is loaded when loadClasses adds the "全部" tab, which selects it; loading
        // it here as well listed it twice when the classes answered first.
        huntBoxHelper = new HuntBoxFetcherImpl(this, this);
        huntBoxHelper.fetchHuntBox();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        newsList = new ArrayList<>();
        searchEdit = (EditText) findView(com.dorravio.app.home.R.id.et_search);
        searchImage= (ImageView) findView(com.dorravio.app.home.R.id.img_search);
        recyclerView = (RecyclerView) findView(com.dorravio.app.home.R.id.rv_news);
        tabLayout = (TabLayout) findView(com.dorravio.app.home.R.id.tab_news_class);
        smartRefreshLayout = (SmartRefreshLayout) findView(com.dorravio.app.home.R.id.refreshLayout);
        huntBoxImage = (ImageView) findView(com.dorravio.app.home.R.id.img_hunt_box);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);
        // The classes are requested last; the tabs, and with them the first news page, appear only
        // when that answer arrives.
        loadClasses();
    }
}

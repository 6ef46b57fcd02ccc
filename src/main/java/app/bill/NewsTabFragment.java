/*
 * Shows the latest news items in a ViewPager page, with a link to the full news screen. Tapping an
 * item opens it in a web screen after recording a view for it. initViews finds the list and the
 * more button, initData sets up the adapter over the shared newsList and wires the button, and
 * initEvents wires row taps. loadNews runs from initData when the page is already visible, from
 * setUserVisibleHint when it becomes visible while attached, and again from onErrorChildClick.
 * statusView is handed to the loadNews callback, while the recordNewsView callback only reports
 * failures.
 */
package app.bill;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomViewPager;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.InformationWebActivity;
import com.dorravio.app.home.activity.NewsActivity;

import app.home.adapter.NewsAdapter2;
import app.page.BaseToolbarFragment;
import app.request.OperateRequest;
import app.constants.AppConfig;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import network.DialogJsonCallback;
import model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

@SuppressLint("ValidFragment")
public class NewsTabFragment extends BaseToolbarFragment implements View.OnClickListener {

    /**
     * Shared with NewsAdapter2. loadNews clears and refills it in place.
     */
    public List<HashMap<String, String>> newsList;
    public ScrollListView listView;
    public NewsAdapter2 adapter;
    public TextView moreButton;

    /**
     * setUserVisibleHint sets this flag, and initData reads it to decide whether to load at once.
     */
    public boolean visible = false;

    public CustomViewPager viewPager;
    public int position;

    public NewsTabFragment() {

    }

    @SuppressLint("ValidFragment")
    public NewsTabFragment(CustomViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.position = position;
    }


    /**
     * Builds a select OperateRequest with fixed filter and paging arguments and posts it to
     * doOperate. statusView is given to the callback rather than switched in this method.
     */
    private void loadNews() {
        DataTableRequest request = new DataTableRequest();
        request.addData(2, "1,3");
        request.addData("NEWS_TIME", null, -1);
        OperateRequest operateRequest = new OperateRequest(getActivity(),
                11, OperationType.Select.intValue(), 0, 5, request);
        PostRequest postRequest = OkGo.post("https://service.example/app/doOperate")
                .params("par", operateRequest.getNewUrl());
        postRequest.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String,String>>>>(getActivity(), false, statusView) {
            @Override
            public void onFail(String message) {
                super.onFail(message);
                ToastUtil.showToast(getActivity(), message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String,String>>>> response, String msg) {
                super.onSuccess(response, msg);
                List<HashMap<String, String>> rowList = response.body().getData().getRowList();
                // An empty or null result keeps the previous rows, and no layout is switched in
                // this method.
                if (rowList != null && rowList.size() > 0) {
                    newsList.clear();
                    newsList.addAll(rowList);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String,String>>>> response, String message) {
                super.onSuccessNotData(response, message);
            }
        });
    }


    @Override
    public void initData() {
        try {
            // moreButton comes from initViews. If this line throws, the exception is caught and
            // newsList and the adapter are not created.
            moreButton.setOnClickListener(this);
            newsList = new ArrayList<>();

            adapter = new NewsAdapter2(getActivity(), newsList);
            listView.setAdapter(adapter);

            if (visible) {
                loadNews();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initEvents() {
        try {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the tapped row and shadows the page index field. The view is
                    // recorded and the web screen opened one after the other, without waiting on
                    // the request.
                    if (newsList == null || newsList.size() == 0) return;
                    recordNewsView(newsList.get(position));
                    InformationWebActivity.start(getActivity(), "新闻资讯", newsList.get(position));
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void initViews(View view) {
        try {
            if (viewPager != null) {
                viewPager.setObjectForPosition(view, position);
            }
            listView = (ScrollListView) findView(R.id.sl_tab_news);
            moreButton = (TextView) findView(R.id.tv_tab_news_more);
            showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, listView);//默认加载状态
        } catch (Exception e) {
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_news_layout;
    }


    /**
     * 统计资讯浏览量
     *
     * @param news 资讯
     */
    public void recordNewsView(HashMap<String, String> news) {
        // Sends a GetAndIncrement operation keyed by pk "1:" plus the item's NEWS_ID, with NEWS_PV
        // "1". For a NEWS_ID of "57" the key becomes "1:57".
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("pk", "1:" + news.get("NEWS_ID"), null);
        dataTableRequest.addData("NEWS_PV", "1", null);
        OperateRequest request = new OperateRequest(AppConfig.appContext,
                11, OperationType.GetAndIncrement.intValue(), 0, Integer.MAX_VALUE, dataTableRequest);
        PostRequest postRequest = OkGo.post("https://service.example/app/doOperate")
                .params("par", request.getNewUrl());
        // The reply is ignored; only a failure shows a toast.
        postRequest.execute(new DialogJsonCallback<ApiResponse<Object>>(getActivity()) {
            @Override
            public void onFail(String message) {
                ToastUtil.showToast(getActivity(), message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // moreButton is the only view registered with this listener.
        NewsActivity.start(getActivity());
    }

    @Override
    public void onErrorChildClick(View v) {
        super.onErrorChildClick(v);
        // Retries the news fetch.
        loadNews();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The list is reloaded every time the page becomes visible with an activity attached.
            if (getUserVisibleHint()) {
                visible = true;
                if (getActivity() != null && visible) {
                    loadNews();
                }
            } else {
                visible = false;
            }
        } catch (Exception e) {
        }
    }
}

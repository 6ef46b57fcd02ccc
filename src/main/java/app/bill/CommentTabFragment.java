/*
 * Shows a list of comment rows for the current user's group inside a ViewPager page. Tapping a
 * qualifying row opens group details. initData builds the list, the adapter and the row-click
 * handler. Loading starts from initData if the page is already visible, or from setUserVisibleHint
 * when the page becomes visible while attached to an activity. loadComments posts an encrypted
 * JSON map through OkGo, refills the shared comments list, and switches statusView between its
 * success, empty and error layouts. A tap on a row with type "1" and a non-empty shop issues a
 * filtered page load, and onSelectLoaded opens GroupDetailsActivity with the first returned row.
 */
package app.bill;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomViewPager;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.GroupDetailsActivity;

import app.home.adapter.CommentAdapter;
import app.page.BaseToolbarFragment;
import app.net2.CryptoUtil;
import model.ModelData;
import model.DataTableRequest;
import network.DialogJsonCallback;
import model.ApiResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

@SuppressLint("ValidFragment")
public class CommentTabFragment extends BaseToolbarFragment {

    /**
     * Backing list shared with CommentAdapter. loadComments clears and refills it in place, so the
     * adapter keeps the same reference and notifyDataSetChanged is enough to redraw.
     */
    public List<HashMap<String, String>> comments;
    public PreManagerCustom preManager;
    public ScrollListView listView;
    public CommentAdapter adapter;

    /**
     * setUserVisibleHint sets this flag. initData reads it so that a page which became visible
     * before its views existed still loads once it is set up.
     */
    public boolean visible = false;

    /**
     * Pager and page index given by the two-argument constructor. initViews uses them to register
     * this page's root view with the pager.
     */
    public CustomViewPager viewPager;
    public int position;

    /**
     * Leaves viewPager null and position 0, which initViews has to cope with.
     */
    public CommentTabFragment() {

    }

    @SuppressLint("ValidFragment")
    public CommentTabFragment(CustomViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.position = position;
    }

    /**
     * Sends user, group and three fixed codes as Gson JSON, encrypted by CryptoUtil, in the par
     * form field. Integer.parseInt throws NumberFormatException if the stored custom ID is not
     * numeric.
     */
    private void loadComments() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("user", Integer.parseInt(preManager.getCustomID()));
        map.put("group", preManager.getGroupID());
        map.put("role", 1);
        map.put("terminal", 4);
        map.put("method", 1);

        PostRequest postRequest = OkGo.post("https://service.example/app/req/do")
                .params("par", CryptoUtil.encrypt(new com.google.gson.Gson().toJson(map)));
        postRequest.execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, String>>>>(getActivity(), false) {
            @Override
            public void onFail(String message) {
                super.onFail(message);
                CommentTabFragment.this.statusView.showErrorLayout();
            }

            @Override
            public void onSuccess(Response<ApiResponse<List<HashMap<String, String>>>> response, String msg) {
                List<HashMap<String, String>> data = response.body().data;
                // A non-empty list replaces every row. An empty or null list keeps the old rows
                // and only shows the empty layout.
                if (data != null && data.size() > 0) {
                    comments.clear();
                    comments.addAll(data);
                    adapter.notifyDataSetChanged();
                    CommentTabFragment.this.statusView.showSuccessLayout();
                } else {
                    CommentTabFragment.this.statusView.showEmptyLayout();
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<List<HashMap<String, String>>>> response, String message) {
                super.onSuccessNotData(response, message);
                CommentTabFragment.this.statusView.showEmptyLayout();
            }
        });
    }


    @Override
    public void initData() {
        comments = new ArrayList<>();
        preManager = PreManagerCustom.instance(getActivity());

        listView = (ScrollListView) findView(R.id.sl_tab_comment);
        // The default status is shown before any request runs, with listView as the content view.
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, listView);
        adapter = new CommentAdapter(getActivity(), comments);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside this listener, position is the tapped row index and shadows the page
                // index field.
                if (comments != null && comments.size() > 0) {

                    // Only rows whose type is "1" react; every other row is ignored.
                    if (comments.get(position).get("type").equals("1")) {
                        // An empty or missing shop value shows a toast instead of sending a
                        // request.
                        if (!TextUtils.isEmpty(comments.get(position).get("shop"))) {
                            DataTableRequest request = new DataTableRequest();
                            request.addData("GROUP_ID", comments.get(position).get("shop"));
                            loadFilteredPage(getActivity(), request, 7, 0, 1, true, 10001);
                        } else {
                            ToastUtil.showToast(getActivity(), "未查出机构信息");
                        }
                    }

                }
            }
        });

        if (visible) {
            loadComments();
        }
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initViews(View view) {
        // Any exception here is caught and ignored, including the one thrown when the no-argument
        // constructor left viewPager null.
        try {
            viewPager.setObjectForPosition(view, position);
        } catch (Exception e) {
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.home_comment_layout;
    }


    @Override
    public void onSelectLoaded(ModelData operationResult, int operationType) {
        super.onSelectLoaded(operationResult, operationType);
        // Only the first row is forwarded, so the result must hold at least one row. The HashMap
        // is cast to Serializable so it fits in the Intent extra.
        List<HashMap<String, String>> list = operationResult.getRowList();
        Intent intent = new Intent(getActivity(), GroupDetailsActivity.class);
        intent.putExtra("group_data", (Serializable) list.get(0));
        intent.putExtra("isVisibility", true);
        startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // The hint is read back from the base class rather than taken from the argument.
            // Loading also needs an attached activity, so a hint set before attachment leaves the
            // first load to initData.
            if (getUserVisibleHint()) {
                visible = true;
                if (getActivity() != null && visible) {
                    loadComments();
                }
            } else {
                visible = false;
            }
        } catch (Exception e) {
        }
    }
}

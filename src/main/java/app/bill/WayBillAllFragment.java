/*
 * Shows a vertical RecyclerView of goods source rows inside a SmartRefreshLayout that has a
 * classic header and footer. initViews finds the views and sets a refresh listener that closes
 * both indicators at once. initData then fills the list with ten default GoodsSourceVo objects
 * before attaching the adapter. Like the tab fragments, it records page visibility in visible and
 * calls loadData from initData or setUserVisibleHint.
 */
package app.bill;

import android.support.annotation.NonNull;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravio.app.bdt_common.db.GoodsSourceVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import app.home.adapter.GoodsSourceAdapter;
import app.page.BaseToolbarFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class WayBillAllFragment extends BaseToolbarFragment {

    public RecyclerView recyclerView;
    /**
     * Shared with GoodsSourceAdapter, which renders whatever this list holds.
     */
    public List<GoodsSourceVo> goods;

    public GoodsSourceAdapter adapter;

    public SmartRefreshLayout smartRefreshLayout;

    public PreManagerCustom preManager;

    /**
     * Set by setUserVisibleHint and read by initData.
     */
    public boolean visible = false;

    @Override
    public int getLayoutId() {
        return R.layout.way_bill_all_fragment_layout;
    }

    @Override
    public void initEvents() {

    }

    /**
     * recyclerView is found in initViews, so initViews must run before this method.
     */
    @Override
    public void initData() {
        goods = new ArrayList<>();
        // Ten rows built with the no-argument constructor let the list render before any data
        // arrives.
        for (int i = 0; i < 10; i++) {
            goods.add(new GoodsSourceVo());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL); // 设置竖直方向
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GoodsSourceAdapter(getActivity(), goods);
        recyclerView.setAdapter(adapter);

        preManager = PreManagerCustom.instance(getActivity());

        if (visible) {
            loadData();
        }
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.rv_goods_source);

        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.smart_refresh);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity())); // 设置上拉
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity())); // 设置下拉

        // Both callbacks finish refresh and load-more together. Either gesture therefore ends both
        // indicators at once and leaves the list unchanged.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                smartRefreshLayout.finishLoadMore();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    private void loadData() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Only the hint read back from the base class matters. A call with no activity
            // attached just records visibility.
            if (getUserVisibleHint()) {
                visible = true;
                if (getActivity() != null && visible) {
                    loadData();
                }
            } else {
                visible = false;
            }
        } catch (Exception e) {
        }
    }
}

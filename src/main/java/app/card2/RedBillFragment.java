/*
 * Shows a red-bill tab that only binds its RecyclerView and displays the empty state, with no data
 * loading and no event handling.
 */
package app.card2;

import android.annotation.SuppressLint;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.mine.R;

import app.page.BaseToolbarFragment;

@SuppressLint("ValidFragment")
public class RedBillFragment extends BaseToolbarFragment {


    public ViewPager pager;
    public int tabIndex;

    public RecyclerView recyclerView;

    @SuppressLint("ValidFragment")
    public RedBillFragment(ViewPager pager, int tb) {
        this.pager = pager;
        this.tabIndex = tb;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View view) {
        recyclerView = findView(R.id.rv_red_bill);
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS,recyclerView);
        // The empty layout is shown right after the status view is attached to the RecyclerView,
        // because nothing in this class ever fills the list.
        statusView.showEmptyLayout();
    }

    @Override
    public void initEvents() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.card_red_bill_fragment_layout;
    }
}

/*
 * Shows one tab's coupon list in a vertical RecyclerView and keeps a custom title on the tab at
 * index 1 in step with how many coupons were loaded. initViews creates the CouponModel and the tab
 * title view, and initData builds the adapter and asks the model for coupons with state 0.
 * initData uses the recyclerView and presenter that initViews assigns, so it must run after it.
 * Results come back through onCouponsLoaded, which refills the list the adapter already holds.
 */
package app.bill;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.home.adapter.UnusedCouponAdapter;
import coupon.CouponModel;
import coupon.CouponRepository;
import app.page.BaseToolbarFragment;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CouponsTabOneFragment extends BaseToolbarFragment implements CouponRepository.CouponListener {

    public RecyclerView recyclerView;
    /**
     * The adapter is given this same list instance, so onCouponsLoaded changes it in place rather
     * than replacing it.
     */
    public List<CouponsVo> coupons;
    public UnusedCouponAdapter couponAdapter;
    public PreManagerCustom preManager;
    public CouponModel presenter;
    public TabLayout tabLayout;
    public TextView tabTitleView;

    public CouponsTabOneFragment() {
    }

    @SuppressLint("ValidFragment")
    public CouponsTabOneFragment(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupons_tab_one_layout;
    }

    @Override
    public void initViews(View view) {
        recyclerView = (RecyclerView) findView(R.id.rv_coupons);

        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, recyclerView);

        presenter = new CouponModel(getActivity(), this, statusView);

        showEmptyState(BaseActivity.StatusType.COUPONS_STATUS, recyclerView);

        // 自定义Tab的View
        if (tabLayout == null) {
            return;
        }
        // Always the tab at index 1, whichever tab hosts this fragment.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        View tabHeadView = LayoutInflater.from(getContext()).inflate(R.layout.tab_one_item, tabLayout, false);
        tabTitleView = (TextView) tabHeadView.findViewById(R.id.tv_name);
        // Starts at a count of zero until onCouponsLoaded supplies a real size.
        tabTitleView.setText("已使用(0)");
        tab.setCustomView(tabTitleView);
    }

    @Override
    public void initData() {
        coupons = new ArrayList<>();

        preManager = PreManagerCustom.instance(getActivity());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        couponAdapter = new UnusedCouponAdapter(getActivity(), coupons, 1);
        recyclerView.setAdapter(couponAdapter);

        // The model reports back through onCouponsLoaded, since this fragment is the listener
        // passed to it in initViews.
        presenter.loadCouponsByState(new int[]{0});
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onCouponsLoaded(List<CouponsVo> data) {
        coupons.clear();
        if (null != data && data.size() > 0) {
            coupons.addAll(data);
            couponAdapter.notifyDataSetChanged();
            if (tabTitleView != null) {
                // The title shows the loaded count, for example 3 coupons give "已使用(3)".
                tabTitleView.setText("已使用(" + coupons.size() + ")");
            }
        }
    }
}

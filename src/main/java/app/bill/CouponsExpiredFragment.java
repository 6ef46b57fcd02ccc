/*
 * Lists the coupons in state -1 in a vertical RecyclerView and, when given a TabLayout, shows a
 * count label on its third tab. initViews finds the list, sets up the empty-state views and builds
 * a CouponModel with this fragment as its listener. initData then creates the backing list and
 * adapter and asks the model for state -1 coupons. The model answers through onCouponsLoaded,
 * which refills the list the adapter was given and updates the tab count.
 */
package app.bill;

import android.annotation.SuppressLint;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.home.adapter.UnusedCouponAdapter;
import app.page.BaseToolbarFragment;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.home.R;

import coupon.CouponModel;
import coupon.CouponRepository;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CouponsExpiredFragment extends BaseToolbarFragment implements CouponRepository.CouponListener {
    public RecyclerView couponList;
    public TabLayout tabLayout;
    public TextView tabText;
    /**
     * The adapter is built over the same list instance as coupons, with mode 2; onCouponsLoaded
     * refills that instance in place instead of assigning a new list.
     */
    public UnusedCouponAdapter expiredAdapter;
    public List<CouponsVo> coupons;



    public PreManagerCustom preManager;
    public CouponModel couponPresenter;

    public CouponsExpiredFragment() {
    }

    @SuppressLint("ValidFragment")
    public CouponsExpiredFragment(TabLayout tabLayout) {
        // The no-argument constructor leaves tabLayout null, and then initViews skips the count
        // label entirely.
        this.tabLayout = tabLayout;
    }

    @Override
    public void initData() {
        coupons = new ArrayList<>();
        preManager = PreManagerCustom.instance(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        couponList.setLayoutManager(manager);
        expiredAdapter = new UnusedCouponAdapter(getActivity(), coupons, 2);
        couponList.setAdapter(expiredAdapter);
        // This uses couponList and couponPresenter from initViews, so initViews must have run
        // first. Only state -1 is requested, and the results come back through onCouponsLoaded.
        couponPresenter.loadCouponsByState(new int[]{-1});
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initViews(View view) {
        couponList = (RecyclerView) findView(R.id.rv_coupons);
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, couponList);
        // The model is built between the two empty-state calls, so it receives statusView as the
        // DEFAULT_STATUS call left it, before COUPONS_STATUS is applied.
        couponPresenter = new CouponModel(getActivity(), this, statusView);
        showEmptyState(BaseActivity.StatusType.COUPONS_STATUS, couponList);

        if (tabLayout == null) {
            return;
        }
        // Index 2 is the third tab. Its label starts at a count of zero and is rewritten when
        // coupons arrive.
        TabLayout.Tab tab = tabLayout.getTabAt(2);
        tabText = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_one_item, tabLayout, false).findViewById(R.id.tv_name);
        tabText.setText("已过期(0)");
        tab.setCustomView(tabText);

    }

    @Override
    public int getLayoutId() {
        return R.layout.coupons_tab_one_layout;
    }

    @Override
    public void onCouponsLoaded(List<CouponsVo> couponsVos) {
        // The list is cleared on every call. On a null or empty result, neither
        // notifyDataSetChanged nor the label update runs. With three coupons the label becomes
        // 已过期(3).
        coupons.clear();
        if (couponsVos != null && couponsVos.size() > 0) {
            coupons.addAll(couponsVos);
            expiredAdapter.notifyDataSetChanged();
            if (tabText != null) {
                tabText.setText("已过期(" + coupons.size() + ")");
            }
        }

    }
}

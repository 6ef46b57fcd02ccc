/*
 * Lists the coupons in state 1 in a vertical RecyclerView and, when given a TabLayout, shows a
 * styled count label on its first tab. initViews finds the list, sets up the empty-state views and
 * builds a CouponModel that reports to this fragment. initData then creates the backing list and a
 * CouponAdapter, registers this fragment for item clicks and requests state 1 coupons. Results
 * return through onCouponsLoaded, which refills the shared list and the tab count. Tapping any
 * coupon opens the camera capture screen.
 */
package app.bill;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.bdt.com.camera.CaptureActivity;
import app.home.adapter.CouponAdapter;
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
public class CouponsUnusedFragment extends BaseToolbarFragment implements CouponAdapter.OnItemClickListener, CouponRepository.CouponListener {
    public RecyclerView couponList;
    public TabLayout tabLayout;
    public TextView tabText;
    public CouponAdapter couponAdapter;
    public List<CouponsVo> coupons;

    public PreManagerCustom preManager;
    public CouponModel couponPresenter;

    public CouponsUnusedFragment() {
    }

    @SuppressLint("ValidFragment")
    public CouponsUnusedFragment(TabLayout tabLayout) {
        // With the no-argument constructor tabLayout stays null, and initViews returns before
        // building the tab label.
        this.tabLayout = tabLayout;
    }


    @Override
    public void initData() {
        coupons = new ArrayList<>();
        preManager = PreManagerCustom.instance(getActivity());
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(RecyclerView.VERTICAL);
        couponList.setLayoutManager(manager);
        couponAdapter = new CouponAdapter(getActivity(), coupons);
        // Item taps on the adapter are routed back to onItemClick in this fragment.
        couponAdapter.setOnItemClickListener(this);
        couponList.setAdapter(couponAdapter);
        // This relies on couponList and couponPresenter from initViews, so initViews must run
        // before it. The results arrive in onCouponsLoaded.
        couponPresenter.loadCouponsByState(new int[]{1});
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void initViews(View view) {
        couponList = (RecyclerView) findView(R.id.rv_coupons);
        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, couponList);
        // The model is created between the two empty-state calls, so it gets statusView as set by
        // DEFAULT_STATUS; COUPONS_STATUS is applied afterwards.
        couponPresenter = new CouponModel(getActivity(), this, statusView);
        showEmptyState(BaseActivity.StatusType.COUPONS_STATUS, couponList);

        if (tabLayout == null) {
            return;
        }
        // Index 0 is the first tab. Its custom label starts with a count of zero in a fixed color.
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        tabText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.tab_one_item, tabLayout, false).findViewById(R.id.tv_name);
        tabText.setTextColor(getResources().getColor(R.color.home_tv_tab_not_un));
        tabText.setText("未使用(0)");
        Drawable drawable = getResources().getDrawable(
                R.mipmap.fenlei_2017111);
        // The same drawable instance is placed on both the left and the right of the text, with 4
        // pixels of padding between the icons and the text.
        tabText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, drawable, null);
        tabText.setCompoundDrawablePadding(4);
        tab.setCustomView(tabText);


    }

    @Override
    public int getLayoutId() {
        return R.layout.coupons_tab_one_layout;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Neither the view nor the position is used: a tap on any coupon starts the same capture
        // screen, with request code 1990 and a scanning prompt.
        CaptureActivity.startCaptureWithAlter(getActivity(), 1990, "请扫描商户二维码");
    }

    @Override
    public void onCouponsLoaded(List<CouponsVo> couponsVos) {
        // The list is always cleared first. On a null or empty result, the adapter is not notified
        // and the label keeps its old count. Five coupons give 未使用(5).
        coupons.clear();
        if (couponsVos != null && couponsVos.size() > 0) {
            coupons.addAll(couponsVos);
            couponAdapter.notifyDataSetChanged();
            if (tabText != null) {
                tabText.setText("未使用(" + coupons.size() + ")");
            }
        }
    }
}

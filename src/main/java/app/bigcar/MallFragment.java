package app.bigcar;

import android.view.View;
import android.widget.LinearLayout;

import app.page.BaseToolbarFragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.home.R;

/**
 * Shopping tab of MainActivity: the way into the points mall, the truck mall and the parts mall.
 */
public class MallFragment extends BaseToolbarFragment {
    public LinearLayout llIntegralMall, llTruckMall, llPartsMall;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mall;
    }

    @Override
    public void initViews(View view) {
        llIntegralMall = findView(R.id.ll_integral_mall);
        llTruckMall = findView(R.id.ll_truck_mall);
        llPartsMall = findView(R.id.ll_parts_mall);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {
        llIntegralMall.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                //积分商城
                ARouter.getInstance().build("/mall_exchange/ExchangeActivity").navigation();
            }
        });
        llTruckMall.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                //售车商城
                ARouter.getInstance().build("/mall_sell_truck/GalraLinActivity").navigation();
            }
        });
        llPartsMall.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                //配件商城
                ARouter.getInstance().build("/mall_parts/PartsActivity").navigation();
            }
        });
    }
}

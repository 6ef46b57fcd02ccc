/*
 * Toolbar fragment that only supplies its layout resource; its view, event and data hooks are left
 * empty.
 */
package app.recharge;

import android.view.View;

import app.page.BaseToolbarFragment;

import com.dorravio.app.recharge.R;

public class BdtRechargeFragment extends BaseToolbarFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bdt_recharge;
    }

    @Override
    public void initViews(View view) {
    }

    @Override
    public void initEvents() {
    }

    @Override
    public void initData() {
    }

}

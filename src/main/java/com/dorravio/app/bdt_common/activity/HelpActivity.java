/*
 * Shows the help screen titled "帮助" (help). It hands helpContainer to the base class's status view
 * with the default status and then switches that view to its empty layout, so no help content is
 * loaded.
 */
package com.dorravio.app.bdt_common.activity;

import android.widget.LinearLayout;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;

public class HelpActivity extends BaseActivity {
    public LinearLayout helpContainer;

    @Override
    public int getLayoutId() {
        return R.layout.activty_help;
    }

    @Override
    public void initListeners() {
        getTitleText().setText("帮助");
        // showStatusView is called before statusView.showEmptyLayout, and that order is kept here.
        showStatusView(StatusType.DEFAULT_STATUS, helpContainer);
        statusView.showEmptyLayout();
    }

    @Override
    public void initWidgets() {

    }

    @Override
    public void initData() {
        helpContainer = (LinearLayout) findView( R.id.ll_help);
    }
}

/*
 * Shows a "more" screen: a four-column grid of menu entries grouped under section headers, where
 * tapping an entry opens another screen. initData creates the list, finds the RecyclerView and
 * builds the items, adapter and grid. initWidgets then attaches the click listener to that
 * adapter, so it relies on initData having run first. The span lookup makes each header fill a
 * whole row and each entry take one cell. Taps are dispatched by list position, so the click
 * switch must stay in step with the order in which initMenuItems adds items.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.CommonSignInActivity;
import com.dorravio.app.bdt_common.activity.IntegralShoppingCarActivity;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;
import com.dorravio.app.logistics.activity.CheyuanActivity;
import com.dorravio.app.logistics.activity.HuoyuanActivity;

import model.MenuItem;
import app.home.adapter.MenuAdapter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open it by path string, the same
 * way this class opens most of its targets.
 */
@Route(path = "/home/MoreActivity")
public class MoreActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public MenuAdapter adapter;
    /**
     * Flat list of headers and entries in display order; an entry's index here is the position the
     * click handler switches on.
     */
    public List<MenuItem> menuItems;
    /**
     * 宫格管理布局
     */
    public GridLayoutManager gridLayoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_more;
    }

    /**
     * 构建各分组的菜单数据，每组先加标题再加条目
     */
    private void initMenuItems() {
        //特色频道
        MenuItem item = new MenuItem("特色频道", 0, 1);
        // Each group starts with a header made by the three-argument constructor; the entries
        // after it are set to item type 2, which getSpanSize gives a single cell.
        menuItems.add(item);
        String[] featureChannelName = {"附近油气站", "充值", "ETC", "货源", "卡片管理", "违章查询", "认证", "车源", "行天下"};
        // Names and icons are parallel arrays, so index i of one pairs with index i of the other.
        int[] featureChannelId = {R.mipmap.more_yq_icon, R.mipmap.more_cz_icon, R.mipmap.more_etc_icon,
                R.mipmap.more_hy_icon, R.mipmap.more_card_icon, R.mipmap.more_wz_icon,
                R.mipmap.more_rz_icon, R.mipmap.more_cy_icon, R.mipmap.more_xtx_icon};
        // The loop runs exactly nine times, so both arrays above must keep nine elements or the
        // loop overruns or drops entries; the later loops use counts of 2, 3, 2 and 4 the same
        // way.
        for (int i = 0; i < 9; i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setTitle(featureChannelName[i]);
            menuItem.setIcon(featureChannelId[i]);
            menuItem.setItemType(2);
            menuItems.add(menuItem);
        }

        //交易查询
        MenuItem item2 = new MenuItem("交易查询", 0, 1);
        // This header lands at position 10, after header 0 and the nine channel entries at 1 to 9;
        // its own entries take 11 and 12.
        menuItems.add(item2);

        String[] transactionQueryName = {"账单", "商城订单"};
        int[] transactionQueryId = {R.mipmap.more_bill_icon, R.mipmap.more_sc_order_icon};
        for (int i = 0; i < 2; i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setTitle(transactionQueryName[i]);
            menuItem.setIcon(transactionQueryId[i]);
            menuItem.setItemType(2);
            menuItems.add(menuItem);
        }

        //商城
        MenuItem item3 = new MenuItem("商城", 0, 1);
        // Header at 13; the shop entries become 14, 15 and 16.
        menuItems.add(item3);

        String[] shopName = {"积分商城", "售车商城", "配件商城"};
        int[] shopId = {R.mipmap.more_jf_icon, R.mipmap.more_sc_icon, R.mipmap.more_pj_icon};
        for (int i = 0; i < 3; i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setTitle(shopName[i]);
            menuItem.setIcon(shopId[i]);
            menuItem.setItemType(2);
            menuItems.add(menuItem);
        }

        //资讯
        MenuItem item4 = new MenuItem("资讯", 0, 1);
        // Header at 17; the news entries take 18 and 19.
        menuItems.add(item4);

        String[] newsName = {"新闻资讯", "段子"};
        int[] newsId = {R.mipmap.more_new_icon, R.mipmap.more_dz_icon};
        for (int i = 0; i < 2; i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setTitle(newsName[i]);
            menuItem.setIcon(newsId[i]);
            menuItem.setItemType(2);
            menuItems.add(menuItem);
        }

        //会员
        MenuItem item5 = new MenuItem("会员", 0, 1);
        // Header at 20; the member entries take 21 to 24, the last positions in the list.
        menuItems.add(item5);
        String[] memberName = {"签到", "优惠券", "消息", "客服"};
        int[] memberId = {R.mipmap.more_jd_icon, R.mipmap.more_yhj_icon,
                R.mipmap.more_message_icon, R.mipmap.more_kf_icon};
        for (int i = 0; i < 4; i++) {
            MenuItem menuItem = new MenuItem();
            menuItem.setTitle(memberName[i]);
            menuItem.setIcon(memberId[i]);
            menuItem.setItemType(2);
            menuItems.add(menuItem);
        }


    }

    private void initRecyclerView() {
        // Items must be filled before the adapter is built and before getSpanSize reads the list
        // by position.
        initMenuItems();
        adapter = new MenuAdapter(menuItems);
        // With four columns, a header that spans all four forces each group onto a new row. The
        // nine channel entries, for example, fill two rows of four and leave the ninth alone on a
        // third row.
        gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (menuItems.get(position).getItemType() == 1) {//标题动态占四个位置
                    return 4;
                } else if (menuItems.get(position).getItemType() == 2) {//数据单位占一个位置
                    return 1;
                }
                return 0;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void initWidgets() {
        // Dispatches on the adapter position, not on the item's title. Header positions 0, 10, 13,
        // 17 and 20 fall to the default branch and do nothing. Inserting, removing or reordering
        // an item in initMenuItems shifts every number after it.
        adapter.setOnItemClickListener(new MenuAdapter.OnMenuClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 1://附近油气站
                        ARouter.getInstance().build("/home/FindActivity").navigation();
                        break;
                    case 2://充值
                        ARouter.getInstance().build("/recharge/RechargeCardListActivity").navigation();
                        break;
                    case 3://ETC
                        ARouter.getInstance().build("/etc/ETCActivity").navigation();
                        break;
                    case 4://货源
                        // Some targets are opened through their own static helpers with this
                        // activity, not through ARouter paths.
                        HuoyuanActivity.launch(MoreActivity.this);
                        break;
                    case 5://卡片管理
                        ARouter.getInstance().build("/mine/CardManageActivity").navigation();
                        break;
                    case 6://违章查询
                        ARouter.getInstance().build("/home/WeizhangActivity").navigation();
                        break;
                    case 7://认证
                        ARouter.getInstance().build("/home/CarAttestationActivity").navigation();
                        break;
                    case 8://车源
                        CheyuanActivity.start(MoreActivity.this);
                        break;
                    case 9://行天下
                        ARouter.getInstance().build("/mine/RunWorldActivity").navigation();
                        break;
                    case 11://账单
                        ARouter.getInstance().build("/home/NewBillActivity").navigation();
                        break;
                    case 12://商城订单
                        ARouter.getInstance().build("/mall_parts/MyOrderActivity").navigation();
                        break;
                    case 14://积分商城
                        ARouter.getInstance().build("/mall_exchange/ExchangeActivity").navigation();
                        break;
                    case 15://售车商城
                        ARouter.getInstance().build("/mall_sell_truck/GalraLinActivity").navigation();
                        break;
                    case 16://配件商城
                        ARouter.getInstance().build("/mall_parts/PartsActivity").navigation();
                        break;
                    case 18://新闻资讯
                        NewsActivity.start(MoreActivity.this);
                        break;
                    case 19://段子
                        ARouter.getInstance().build("/home/NewJokeActivity").navigation();
                        break;
                    case 21://签到
                        CommonSignInActivity.launch(MoreActivity.this);
                        break;
                    case 22://优惠券
                        ARouter.getInstance().build("/home/NewCouponsActivity").navigation();
                        break;
                    case 23://消息
                        NoticeActivity.startNoticeActivity(MoreActivity.this);
                        break;
                    case 24://客服
                        // Customer service hands off to a StringUtil helper with this activity as
                        // context instead of routing to a screen.
                        StringUtil.getActionDial(MoreActivity.this);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {
        // The list must exist before initRecyclerView, which fills it and passes it to the
        // adapter.
        menuItems = new ArrayList<>();
        recyclerView = findView(R.id.rv_more);
        initRecyclerView();
    }

    @Override
    public void initListeners() {

    }

    /**
     * 弹出购物车选择对话框
     */
    private void showCarDialog(Activity context) {
        //对话框视图
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shopping_car, null);
        //dialog
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 6);
        // Cancelable, so back or an outside tap closes it without picking either cart.
        builder.setCancelable(true);
        Dialog dialog = builder.setGridView(dialogView).create();
        // The listeners below capture this dialog, so each choice dismisses it before navigating.
        dialog.show();
        //设置监听
        dialogView.findViewById(R.id.tv_dialog_integral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //积分商城
                dialog.dismiss();
                // The points cart opens through an explicit Intent, while the parts cart below
                // uses an ARouter path.
                Intent intent = new Intent(MoreActivity.this, IntegralShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        dialogView.findViewById(R.id.tv_dialog_parts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //配件商城
                dialog.dismiss();
                ARouter.getInstance().build("/mall_parts/ShoppingCarActivity").navigation();
            }
        });
    }

}

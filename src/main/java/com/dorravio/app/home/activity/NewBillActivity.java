/*
 * Shows four bill lists (top-ups, spending, ETC top-ups and ETC spending) as tabbed fragments, and
 * lets the user filter the visible tab by typed text or by scanning a card QR code. Each filter is
 * broadcast over EventBus as a HashMap holding the current tab position and the search value, so
 * the fragments must match the position themselves. A scanned code is looked up through
 * requestSingleItem, and the card code from the first returned row is posted the same way.
 * Separately, a hunt box icon is loaded through HuntBoxFetcherImpl and reloaded whenever a
 * HuntBoxVo event arrives.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.TabFragmentAdapter;
import app.bdt.com.camera.CaptureActivity;
import app.bill.BillConsumeFragment;
import app.bill.BillConsumeFragment2;
import app.bill.BillRechargeFragment;
import app.bill.RechargeBillFragment;
import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.SoftKeyboardUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CustomEditText;
import com.dorravio.app.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;
import model.ModelData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description : 账单
 */
@Route(path = "/home/NewBillActivity")
public class NewBillActivity extends BaseActivity implements HuntBoxFetcher.Callback2 {

    public static final String TAG = "NewBillActivity";

    public ImageView backButton, scanButton, searchButton;

    public CustomEditText searchEdit;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TabFragmentAdapter tabAdapter;

    public List<String> tabTitles = new ArrayList<>();
    /**
     * One drawable per tab, indexed by position in createTabView; it must hold at least as many
     * entries as tabTitles, or createTabView throws ArrayIndexOutOfBoundsException.
     */
    public int[] tabBackgrounds = new int[]{R.drawable.selector_tab, R.drawable.selector_tab, R.drawable.selector_tab, R.drawable.selector_tab};
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Position of the last selected tab, written only by the tab listener and starting at 0; every
     * search broadcast sends it as "position".
     */
    public int tabIndex;
    /**
     * Page requested through the launching Intent's "page" extra, or -1 when the extra is absent.
     */
    public int pageIndex;
    public HuntBoxFetcherImpl huntBoxFetcher;
    public ImageView huntBoxView;
    public HuntBoxVo.HuntBoxSonVo huntBox;
    public String cardCode;

    /**
     * Launches without the "page" extra, so the screen opens on the first tab.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NewBillActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.new_bill_activity;
    }

    /**
     * 是否是汉字或者字母**/
    public static boolean isLetters(String str){
        // The whole string must match and '+' requires at least one character, so a blank string
        // returns false.
        if(str.matches("^[a-z-A-Z\u4e00-\u9fa5]+$")){
            return true;
        }else{
            return false;
        }
    }
    /** * 是否是数字 */
    public static boolean isDigits(String str){
        // Only ASCII digits pass; a sign, decimal point or space fails the match, e.g. "123" gives
        // true and "12.3" false.
        if(str.matches("^[0-9]+$")){
            return true;
        }else{
            return false;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code that scanButton passes to CaptureActivity.startCapture, so only
        // scan results reach this branch.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            String uuid = data.getStringExtra("uuid");
            if(!TextUtils.isEmpty(uuid)){
                // Scans containing "$" or "uid" are rejected with a prompt to scan a card code;
                // any other text is treated as a card code, e.g. "ABC123" goes on to requestCard.
                if(uuid.contains("$")){
                    ToastUtil.showToast(this,"请扫面卡片二维码");
                } else if(uuid.contains("uid")){
                    ToastUtil.showToast(this,"请扫面卡片二维码");
                }else {
                    cardCode = uuid;
                    requestCard(uuid);
                }
            }else {
                ToastUtil.showToast(this,"请重新识别卡片二维码");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so the destroyed activity stops receiving
        // HuntBoxVo events.
        EventBus.getDefault().unregister(this);
    }
    private void requestCard(String cardCode) {
        DataTableRequest cardRequest = new DataTableRequest();
        cardRequest.addData("CARD_ENCODE", cardCode);
        // The value 52 is what onSelectLoaded checks as requestType to recognise the result of
        // this card lookup.
        this.requestSingleItem(this,cardRequest,52,false,52);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo login) {
        huntBoxFetcher.fetchHuntBox();
    }
    @Override
    public void initListeners() {
        // The activity serves as both the context and the Callback2 that receives onHuntBoxLoaded.
        huntBoxFetcher = new HuntBoxFetcherImpl(this, this);
        huntBoxFetcher.fetchHuntBox();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // -1 marks a missing extra and leaves the pager on its first page.
        pageIndex = getIntent().getIntExtra("page", -1);

        backButton = (ImageView) findView(R.id.iv_back);

        tabLayout = (TabLayout) findView(R.id.tl_bill);
        viewPager = (ViewPager) findView(R.id.vp_bill);

        scanButton = (ImageView) findView(R.id.iv_bill_scan);
        searchButton = (ImageView) findView(R.id.iv_bill_search);
        searchEdit = (CustomEditText) findView(R.id.et_bill_search);
        huntBoxView = (ImageView) findView(R.id.img_hunt_box);

        tabTitles.add("充值");
        tabTitles.add("消费");
        tabTitles.add("ETC充值");
        tabTitles.add("ETC消费");

        fragments.add(new RechargeBillFragment());
        fragments.add(new BillConsumeFragment());
        fragments.add(new BillRechargeFragment());
        fragments.add(new BillConsumeFragment2());

        tabAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, tabTitles);

        viewPager.setAdapter(tabAdapter);
        // setupWithViewPager builds the tabs from the adapter's titles, so setupTabs has to run
        // after it; custom views set earlier would be lost with the rebuilt tabs.
        tabLayout.setupWithViewPager(viewPager);

        //保持4个Fragment活动
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        setupTabs();


        // Only the selected position is recorded. Because the tabs follow the pager, swiping pages
        // updates tabIndex too.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Pages 1 to 3 are selected directly. Both 0 and -1 end on the first page, and any other
        // value makes no call, leaving the pager on page 0 after setAdapter.
        if (pageIndex != -1) {
            switch (pageIndex) {
                case 1:
                    viewPager.setCurrentItem(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    break;
                case 3:
                    viewPager.setCurrentItem(3);
                    break;
            }
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    private void setupTabs() {
        // Expects exactly the four tabs created from tabTitles; getTabAt returns null for an index
        // without a tab.
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
        tabLayout.getTabAt(3).setCustomView(createTabView(3));
    }

    @Override
    public void initWidgets() {
        huntBoxView.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                // Clicks do nothing until onHuntBoxLoaded has stored a box. When isOpen is the
                // string "false" the dialog opens with "XF", and any other value only shows a
                // toast.
                if(huntBox != null){
                    if(huntBox.getIsOpen().equals("false")){
                        WXBindingUtils.openHuntBoxDialog("XF",NewBillActivity.this,getCurrentUser());
                    }else {
                        ToastUtil.showToast(NewBillActivity.this,"该宝箱已经开启过了");
                    }


                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CaptureActivity.startCapture(NewBillActivity.this, 1001);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same broadcast shape as in the text watcher and onSelectLoaded: "position" is
                // the tab index as a string and "value" is the filter text.
                HashMap<String, String> map = new HashMap<>();
                map.put("position", String.valueOf(tabIndex));
                map.put("value", searchEdit.getText().toString());
                EventBus.getDefault().post(map);
                SoftKeyboardUtils.hideSystemSoftKeyboard(NewBillActivity.this);
            }
        });


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Clearing the field resets the filter by posting an empty value for the current
                // tab. Partial edits post nothing, so filtering by new text waits for the search
                // button.
                if (charSequence.length() == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("position", String.valueOf(tabIndex));
                    map.put("value", "");
                    EventBus.getDefault().post(map);
                    SoftKeyboardUtils.hideSystemSoftKeyboard(NewBillActivity.this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }
    public View createTabView(final int position) {
        // Inflated without a parent; the view only gets layout params once TabLayout hosts it.
        View view = LayoutInflater.from(this).inflate(R.layout.tab_item_bill_layout, null);
        TextView tabTitle = (TextView) view.findViewById(R.id.tab_item_title);
        tabTitle.setText(tabTitles.get(position));
        TextView tabLine = (TextView) view.findViewById(R.id.tab_item_title_line);
        tabLine.setBackgroundResource(tabBackgrounds[position]);
        return view;
    }

    @Override
    public void onHuntBoxLoaded(HuntBoxVo vo) {
        // The box is stored even when its position is empty. The click handler can then still use
        // it, but the icon keeps the visibility set in the layout.
        huntBox = vo.getXF();
        if(huntBox == null || TextUtils.isEmpty(huntBox.getPosition())){
            return;
        }
        huntBoxView.setVisibility(View.VISIBLE);
        // Only the "XF" position picks an icon, comparing isOpen as the string "true"; for other
        // positions the view turns visible with the layout's image.
        if(huntBox.getPosition().equals("XF")){
            if(huntBox.getIsOpen().equals("true")){
                huntBoxView.setImageResource(R.mipmap.hunt_box_is_open_icon);
            }else {
                huntBoxView.setImageResource(R.mipmap.hunt_box_icon);
            }
        }
    }

    @Override
    public void onSelectLoaded(ModelData result,int requestType) {
        super.onSelectLoaded(result,requestType);
        if(requestType == 52){
            // Only the first row is read. Its CARD_CODE is shown in the search field and posted
            // for the current tab, just as a manual search would be.
            HashMap<String, String> car = (HashMap<String, String>) result.getRowList().get(0);
            searchEdit.setText(car.get("CARD_CODE"));
            HashMap<String, String> map = new HashMap<>();
            map.put("position", String.valueOf(tabIndex));
            map.put("value", car.get("CARD_CODE"));
            EventBus.getDefault().post(map);
        }
    }
}

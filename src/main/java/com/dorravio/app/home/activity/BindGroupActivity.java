/*
 * Lets the current customer bind to and unbind from groups: a scanned QR code supplies the user to
 * bind, a bind click on a list row asks for confirmation before unbinding, and every successful
 * bind or unbind reloads the group list from the query endpoint. initData must run first, since it
 * registers the EventBus subscriber and looks up the views that initListeners and initWidgets use.
 * initListeners creates the groups list that both the adapter and loadGroupList hold, then starts
 * the first list load and the hunt-box fetch. The hunt-box image is shown and given an icon from
 * the fetched HuntBoxVo, and any HuntBoxVo posted on the EventBus triggers another fetch.
 */
package com.dorravio.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.adapter.GroupBindAdapter;

import app.bdt.com.camera.CaptureActivity;

import model.ApiResponse;
import model.ResponseData;

import network.DialogJsonCallback;
import network.JsonCallback2;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.GroupVo;
import com.dorravio.app.bdt_common.db.HuntBoxVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.BindGroupDialog;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;
import com.google.zxing.WriterException;

import app.net2.CryptoUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import app.hunt.HuntBoxFetcher;
import app.hunt.HuntBoxFetcherImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.ThreadMode;

import qrcode.QrCodeUtil;

import com.lzy.okgo.request.PostRequest;

public class BindGroupActivity extends BaseActivity implements View.OnClickListener, GroupBindAdapter.OnBindClickListener, HuntBoxFetcher.Callback2 {
    public String groupId;
    public TextView sweepText, groupNumText;
    public RecyclerView groupRecycler;
    public TextView groupCodeText;
    /**
     * The same list instance is handed to GroupBindAdapter, so loadGroupList changes it in place
     * with clear and addAll; replacing the reference would leave the adapter showing the old rows.
     */
    public List<GroupVo> groups;
    public GroupBindAdapter groupAdapter;
    public BindGroupDialog groupDialog;
    public PreManagerCustom preManager;
    public ImageView huntBoxImage;
    public HuntBoxFetcherImpl presenter;
    /**
     * Last fetched box entry; it stays null until onHuntBoxLoaded receives a non-null one, and
     * while it is null the box image ignores taps.
     */
    public HuntBoxVo.HuntBoxSonVo huntBoxSon;

    /**
     * Posts a bind request for the given user on behalf of the logged-in customer, sent as plain
     * JSON in the par field rather than encrypted like the query requests. Both success callbacks
     * show the server message and reload the list so the new group appears.
     */
    private void bindGroup(String user) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ui", preManager.getCustomID());
        map.put("ut", "2");
        map.put("gi", "" + preManager.getGroupID());//当前组ID
        map.put("ri", "" + preManager.getCUSTOM_ROLE());
        map.put("custom", preManager.getCustomID());
        map.put("bind", "1");
        map.put("client", "4");
        map.put("user", user);
        map.put("ci", "4");
        PostRequest<ApiResponse<Object>> response = OkGo.<ApiResponse<Object>>post("https://server.example/custom/bindGroup")
                .params("par", new Gson().toJson(map));
        response.execute(new DialogJsonCallback<ApiResponse<Object>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String result) {
                ToastUtil.showToast(BindGroupActivity.this, result);
                loadGroupList();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String result) {
                ToastUtil.showToast(BindGroupActivity.this, result);
                loadGroupList();
            }
        });
    }

    /**
     * Posts an unbind request for one group id; unlike bindGroup it overrides onFail to toast the
     * server message. On either success path the list is reloaded so the removed group disappears.
     */
    private void unbindGroup(String group) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ui", preManager.getCustomID());
        map.put("ut", "2");
        map.put("gi", "" + preManager.getGroupID());//当前的组Id
        map.put("ri", "" + preManager.getCUSTOM_ROLE());
        map.put("custom", preManager.getCustomID());//自己ID
        map.put("group", group);//要解出的组Id
        map.put("ci", "4");
        PostRequest<ApiResponse<Object>> response = OkGo.<ApiResponse<Object>>post("https://server.example/custom/unbindGroup")
                .params("par", new Gson().toJson(map));
        response.execute(new DialogJsonCallback<ApiResponse<Object>>(this, true) {
            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(BindGroupActivity.this, msg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String result) {
                ToastUtil.showToast(BindGroupActivity.this, result);
                loadGroupList();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String result) {
                ToastUtil.showToast(BindGroupActivity.this, result);
                loadGroupList();
            }
        });
    }

    /**
     * The dialog is not cancelable, so it closes only through its two buttons, and only the
     * confirm button sends the unbind request.
     */
    private void showUnbindDialog(final String group) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_exit_login, null);
        CustomDialog.Builder gridBuilder = new CustomDialog.Builder(this, 6);
        gridBuilder.setCancelable(false);
        ((TextView) view.findViewById(R.id.tv_message_dialog)).setText("确定要解除当前物流公司吗?");
        final Dialog dialog = gridBuilder.setGridView(view).create();
        dialog.show();
        view.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.but_sure_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unbindGroup(group);
                dialog.dismiss();
            }
        });
    }

    /**
     * The posted HuntBoxVo is used only as a signal to refetch, delivered on the main thread;
     * events arrive between the register in initData and the unregister in onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(HuntBoxVo cardCodeVo) {
        presenter.fetchHuntBox();
    }

    @Override
    public void initWidgets() {
        sweepText.setOnClickListener(this);
        groupCodeText.setOnClickListener(this);
        // The open dialog is offered only when getIsOpen() is exactly the string false; any other
        // value, including true, shows the already-opened toast.
        huntBoxImage.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                if(huntBoxSon != null) {
                    if(huntBoxSon.getIsOpen().equals("false")) {
                        WXBindingUtils.openHuntBoxDialog("WL",BindGroupActivity.this, getCurrentUser());
                    } else {
                        ToastUtil.showToast(BindGroupActivity.this,"该宝箱已经开启过了");
                    }
                }
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * Only the WL entry of the fetched data is used. The image becomes visible whenever the
     * position is non-empty, but its icon is chosen only when the position is WL: the open icon
     * for the string true, the closed icon otherwise.
     */
    @Override
    public void onHuntBoxLoaded(HuntBoxVo huntBoxVo) {
        huntBoxSon = huntBoxVo.getWL();
        if(huntBoxSon == null)
            return;
        if(!TextUtils.isEmpty(huntBoxSon.getPosition())) {
            huntBoxImage.setVisibility(View.VISIBLE);
            if(huntBoxSon.getPosition().equals("WL")) {
                if(huntBoxSon.getIsOpen().equals("true")) {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_is_open_icon);
                } else {
                    huntBoxImage.setImageResource(R.mipmap.hunt_box_icon);
                }
            }
        }
    }

    /**
     * Fetches the customer's groups through the encrypted generic query endpoint and mirrors them
     * in the list and the count label. If the stored custom ID is not an integer, parseInt throws
     * before any request is sent and the exception is only printed.
     */
    public void loadGroupList() {
        try {
            Query query = Query.create(558, getCurrentUser())
                    .where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID())).setClient(4).setVersion(VersionUtils.getVersionName(this));
            String json = new Gson().toJson(query);
            PostRequest<ResponseData<List<GroupVo>>> request = OkGo.<ResponseData<List<GroupVo>>>post("https://server.example/app/query")
                    .params("par", CryptoUtil.encrypt(json));
            request.execute(new JsonCallback2<ResponseData<List<GroupVo>>>(this,true,statusView) {
                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(BindGroupActivity.this, msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<List<GroupVo>>> response, String result) {
                    super.onSuccess(response, result);
                    // Rows are replaced in place on the shared list; for example, three returned
                    // groups leave three rows in the adapter and a count label of 3.
                    groups.clear();
                    groups.addAll(response.body().data);
                    groupAdapter.notifyDataSetChanged();
                    groupNumText.setText(groups.size() + "");
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<GroupVo>>> response, String result) {
                    super.onSuccessNotData(response, result);
                    // The list is emptied in place so the adapter and the count both show no rows.
                    groups.clear();
                    groupAdapter.notifyDataSetChanged();
                    groupNumText.setText("0");
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * position comes from the adapter, which indexes this same groups list, so the group id passed
     * on belongs to the tapped row.
     */
    @Override
    public void onBindClick(View view, int position) {
        showUnbindDialog(groups.get(position).getGROUP_ID());
    }

    @Override
    public int getLayoutId() {
        return R.layout.bind_group_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1990 is the request code handed to CaptureActivity in onClick, so only results of that
        // scan are handled here.
        if (requestCode == 1990) {
            try {
                // A null data intent makes this line throw, and the exception is caught below and
                // only printed.
                String result = data.getStringExtra("uuid");
                // The text only has to contain TMS_ somewhere; any other result is reported as an
                // unreadable code and no request is sent.
                if (!TextUtils.isEmpty(result) && result.contains("TMS_")) {
                    Map<String, String> payload = new HashMap<>();
                    // drop the 4-character prefix and decode the JSON payload
                    String json= CryptoUtil.decrypt(result.substring(4, result.length()));
                    // payload.getClass() is HashMap, so Gson fills a raw map; a non-string value
                    // under GroupId or UserId fails the String assignment below and ends in the
                    // catch block.
                    payload = new Gson().fromJson(json, payload.getClass());
                    groupId = payload.get("GroupId");
                    // The bind request sends only the scanned UserId; the scanned GroupId is kept
                    // in the groupId field.
                    bindGroup(payload.get("UserId"));
                } else {
                    ToastUtil.showToast(this, "识别二维码失败");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sweep_one_sweep) {
            CaptureActivity.startCaptureWithAlter(this, 1990, "请扫描物流公司二维码");
        } else if (v.getId() == R.id.tv_group_code) {
            // Without an alias the name text keeps whatever the dialog already shows.
            if (!TextUtils.isEmpty(preManager.getCustomAliasName())) {
                groupDialog.tvUserName.setText(preManager.getCustomAliasName());
            }
            groupDialog.tvUserPhone.setText(preManager.gettelephoneNum());
            String url = preManager.getAvator();
            GlideUtils.loadImageViewLoading(this, url, groupDialog.civ, R.mipmap.wode_morentouxiang_20171018, R.mipmap.wode_morentouxiang_20171018);
            try {
                // The QR code encodes the stored telephone number; if encoding fails the exception
                // is printed and the dialog still opens with its previous image.
                android.graphics.Bitmap qrcodeBitmap = QrCodeUtil.encode(preManager.gettelephoneNum());
                groupDialog.ivErweima.setImageBitmap(qrcodeBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            groupDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initData so no further events reach this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initListeners() {
        groups = new ArrayList<>();
        groupDialog = new BindGroupDialog(this);
        preManager = PreManagerCustom.instance(this);
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS,groupRecycler);
        groupAdapter = new GroupBindAdapter(this, groups);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        groupRecycler.setLayoutManager(manager);
        groupRecycler.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(this);
        // Both requests start only after the list, adapter and recycler are wired, so their
        // callbacks find everything they update already set.
        loadGroupList();
        presenter = new HuntBoxFetcherImpl(this,this);
        presenter.fetchHuntBox();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        sweepText = (TextView) findView(R.id.tv_sweep_one_sweep);
        groupNumText = (TextView) findView(R.id.tv_group_num);
        groupRecycler = (RecyclerView) findView(R.id.rv_group_list);
        groupCodeText = (TextView) findView(R.id.tv_group_code);
        huntBoxImage = (ImageView) findView(R.id.img_hunt_box);
    }
}

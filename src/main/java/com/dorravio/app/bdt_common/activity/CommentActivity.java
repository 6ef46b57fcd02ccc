/*
 * Lets a user score a service on three star bars, pick preset tags, type text and attach up to
 * three photos, then sends it all as one comment. Photos come from an album screen or the camera.
 * Each is compressed, appended to imagePaths and uploaded in turn, and imageIndex, uploadingPath
 * and uploadedUrls keep the uploaded URLs lined up with the first imageIndex paths. Submitting
 * checks the ratings and text, builds a parameter map with the URLs uploaded so far and hands it
 * to CommentPresenter. Tag names are replaced by a server query, and a successful assess callback
 * or a back press fetches a group page URL, after which the activity finishes whatever the
 * outcome.
 */
package com.dorravio.app.bdt_common.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CommentPresetVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.MyRatingBar;
import com.dorravio.app.bdt_common.view.MyTouxiangDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import guide.view.FileView;
import guide.view.OrderListView;

import network.DialogJsonCallback;
import network.JsonCallback2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.presenter2.CommentPresenter;
import app.presenter2.ImageUploadPresenter;

import app.adapter.CommentImageAdapter;

import com.zhy.view.flowlayout.TagAdapter;

import app.localfile.LocalFileItem;

import app.constants.AppConfig;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lzy.okgo.OkGo;

import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.model.Response;

import com.google.gson.Gson;

import model.ApiResponse;
import model.ResponseData;

public class CommentActivity extends BaseActivity implements FileView.UploadView,OrderListView.OrderActionView{
    public static final String TAG = "CommentActivity";
    public ImageView closeImage;
    public EditText commentEdit;
    public Button submitButton;
    public MyRatingBar proficiencyBar;
    public MyRatingBar attitudeBar;
    public MyRatingBar satisfactionBar;
    public RecyclerView imageRecycler;
    public RelativeLayout addImageLayout;
    public TagFlowLayout tagFlowLayout;
    /**
     * Placeholder tags shown until loadCommentPresets replaces the whole array; selected tag
     * positions are indexes into whatever array is current.
     */
    public String[] commentTags = {"服务态度好", "工作人员体贴", "交通便利", "吃饭方便", "都挺好"};
    public PreManagerCustom preManager;
    public CommentPresenter presenter;
    /**
     * The three scores start at 5 but are overwritten from the rating bars on every submit, so
     * these defaults are never sent.
     */
    public int proficiency = 5;
    public int attitude = 5;
    public int satisfaction = 5;
    public LinearLayoutManager layoutManager;
    public CommentImageAdapter imageAdapter;
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Number of leading imagePaths entries already uploaded; for every i below it,
     * uploadedUrls.get(i) is the URL of imagePaths.get(i).
     */
    public int imageIndex = 0;
    /**
     * Non-null only while an upload is running, which is what keeps uploadNextImage from starting
     * a second upload in parallel.
     */
    private String uploadingPath;
    public MyTouxiangDialog avatarDialog;
    /**
     * Target file for the camera app; it is kept in the saved instance state so the result handler
     * can still find it after the activity is recreated.
     */
    public String cameraPhotoPath;
    public List<String> uploadedUrls = new ArrayList<>();
    public String shopId;
    public String billId;
    /**
     * Built as a space-prefixed join of the selected tag names, e.g. two tags A and B give " A B";
     * an empty selection gives "".
     */
    public String selectedTags;
    /**
     * Recreated on each submit attempt that passes the rating checks.
     */
    public HashMap<String, Object> submitParams;

    @Override
    public int getLayoutId() {
        return R.layout.activty_comment;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public void initData() {
        submitButton = (Button) findView(R.id.btn_relaese);
        proficiencyBar = (MyRatingBar) findView(R.id.bar_proficiency);
        attitudeBar = (MyRatingBar) findView(R.id.bar_attitude);
        satisfactionBar = (MyRatingBar) findView(R.id.bar_satisfaction);
        commentEdit = (EditText) findView(R.id.et_comment);
        tagFlowLayout = (TagFlowLayout) findView(R.id.payment_flow);
        // Caps the comment text through SetInputLengthFilter with a limit of 100.
        InputFilter[] filters = {new SetInputLengthFilter(this, 100)};
        commentEdit.setFilters(filters);
        addImageLayout = (RelativeLayout) findView(R.id.rl_comment_select);
        imageRecycler = (RecyclerView) findView(R.id.rlv_select);
        closeImage = (ImageView) findView(R.id.img_comment_close);
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initImageList();
        initTagFlow();

    }

    // 初始化标签列表
    private void initTagFlow() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        TagAdapter tagAdapter = new TagAdapter(commentTags) {

            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                TextView tv = (TextView) mInflater.inflate(R.layout.flow_comm_tv,
                        tagFlowLayout, false);
                tv.setText(o.toString());
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Rebuilt from scratch on each selection change so tags that were deselected drop
                // out; the order follows the set's iteration.
                selectedTags = "";
                Iterator iterator = selectPosSet.iterator();
                while (iterator.hasNext()) {
                    int position = (int) iterator.next();
                    selectedTags += " " + commentTags[position];
                }
            }
        });
    }

    // 初始化图片列表
    private void initImageList() {
        // Both IDs come from the launching intent, which must carry extras or getExtras() returns
        // null and this line throws.
        shopId = getIntent().getExtras().getString("shopId");
        billId = getIntent().getExtras().getString("billId");
        preManager = PreManagerCustom.instance(this);
        presenter = new CommentPresenter(this, this);
        layoutManager = new LinearLayoutManager(this);
        // Photos are shown as a horizontal strip.
        layoutManager.setOrientation(LinearLayout.HORIZONTAL);
        imageRecycler.setLayoutManager(layoutManager);
        imageAdapter = new CommentImageAdapter(imagePaths, this);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setListener(new CommentImageAdapter.CommentImageListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onEditPhotoClick(View view, int position) {
                // The path and, if it was already uploaded, its URL are removed at the same
                // position so the two lists stay parallel.
                imagePaths.remove(position);
                if (position < uploadedUrls.size()) {
                    uploadedUrls.remove(position);
                    // After removing an uploaded image, one fewer image counts as uploaded, so the
                    // index is moved back to keep pointing at the next image still to upload.
                    imageIndex--;
                }
                imageAdapter.setImagePaths(imagePaths);
                // With no photos left the strip is hidden, and below three photos the add button
                // comes back.
                if (imagePaths.size() == 0) {
                    imageRecycler.setVisibility(View.GONE);
                }
                if (imagePaths.size() < 3) {
                    addImageLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void initListeners() {
        // The preset tag request starts here; until it answers, the default commentTags are shown.
        loadCommentPresets();
    }

    @Override
    public void showResult(Object result, int id) {
    }

    @Override
    public void showLoading() {
        hideLoading(true);
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initWidgets() {
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker dialog and its three button listeners are created once, on the first
                // tap, and reused afterwards.
                if (avatarDialog == null) {
                    avatarDialog = new MyTouxiangDialog(CommentActivity.this);
                    avatarDialog.btnPaizhao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            permissions.add(Manifest.permission.CAMERA);
                            // A camera file path is created only when both permissions are
                            // granted; otherwise a toast is shown. The dialog is dismissed either
                            // way.
                            if (PermissionsUtils.requestPermission(CommentActivity.this, permissions)) {
                                // The timestamp makes each camera file name unique in the cache
                                // directory.
                                cameraPhotoPath = AppConfig.cacheDir + "/touxiang" + System.currentTimeMillis() + ".png";
                                PickImage.pickImageFromCamera(CommentActivity.this, cameraPhotoPath, 1000);
                            } else {
                                ToastUtil.showToast(CommentActivity.this, "需要照相机权限");
                            }
                            avatarDialog.dismiss();
                        }
                    });
                    avatarDialog.btnXiangce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The album screen is told how many photos may still be added, e.g.
                            // with one photo already picked residueNum is 2; its result comes back
                            // to onActivityResult with request code 898.
                            ARouter.getInstance().build("/home/PhotoAlbumActivity")
                                    .withInt("residueNum", (3 - imagePaths.size()))
                                    .navigation(CommentActivity.this, 898);
                            avatarDialog.dismiss();
                        }
                    });
                    avatarDialog.btnQuxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            avatarDialog.dismiss();
                        }
                    });
                }
                avatarDialog.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ratings are truncated to int, and 0 means the bar was left unrated.
                proficiency = (int) proficiencyBar.getRating();
                attitude = (int) attitudeBar.getRating();
                satisfaction = (int) satisfactionBar.getRating();
                String ratingText = "onClick: Proficiency" + proficiency + "\nAttitude" + attitude + "\nSatisfaction" + satisfaction;
                // The checks run in this order and the first zero score shows its toast and aborts
                // the submit.
                if (proficiency == 0) {
                    ToastUtil.showToast(CommentActivity.this, "请对业务熟练度进行评分");
                    return;
                }
                if (attitude == 0) {
                    ToastUtil.showToast(CommentActivity.this, "请对工作态度进行评分");
                    return;
                }
                if (satisfaction == 0) {
                    ToastUtil.showToast(CommentActivity.this, "请对满意度进行评分");
                    return;
                }
                submitParams = new HashMap<>();
                // The customer, shop and bill IDs are parsed as integers, so a non-numeric value
                // throws NumberFormatException here.
                submitParams.put("user", Integer.parseInt(preManager.getCustomID()));
                submitParams.put("type", 2);
                submitParams.put("shop", Integer.valueOf(shopId));
                submitParams.put("bill", Integer.valueOf(billId));
                submitParams.put("service", proficiency);
                submitParams.put("device", attitude);
                submitParams.put("traffic", satisfaction);
                submitParams.put("show", 1);
                submitParams.put("client", "4");
                // Typed text comes first and the tags follow, e.g. text "Nice" with selectedTags "
                // A B" gives "Nice A B"; tags alone are sent as is, and with neither the submit
                // stops with a toast.
                if (!TextUtils.isEmpty(selectedTags)) {
                    if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
                        submitParams.put("comment", commentEdit.getText().toString() + selectedTags);
                    } else {
                        submitParams.put("comment", selectedTags);
                    }
                } else if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
                    submitParams.put("comment", commentEdit.getText().toString());
                } else {
                    ToastUtil.showToast(CommentActivity.this, "请添加评论");
                    return;
                }
                // Only URLs already uploaded are sent, e.g. three photos picked but two uploaded
                // yield firstImg and secondImg only.
                if (uploadedUrls.size() > 0) {
                    submitParams.put("firstImg", uploadedUrls.get(0));
                }
                if (uploadedUrls.size() > 1) {
                    submitParams.put("secondImg", uploadedUrls.get(1));
                }
                if (uploadedUrls.size() > 2) {
                    submitParams.put("thirdImg", uploadedUrls.get(2));
                }
                // The phone number is used as nickname when the alias is an empty string.
                submitParams.put("nickname", (preManager.getCustomAliasName().equals("")) ? preManager.gettelephoneNum() : preManager.getCustomAliasName());
                // An empty stored avatar falls back to a fixed image path.
                if (!TextUtils.isEmpty(preManager.getAvator())) {
                    submitParams.put("headImg", preManager.getAvator());
                } else {
                    submitParams.put("headImg", "images/news/3e8cae73d14a1e70deba9871a6234a0e@2x.png");
                }
                String paramsText = "onClick: " + submitParams.toString();
                presenter.submitComment(submitParams);
            }
        });
    }


    @Override
    public void onCommentAdded(boolean isSuccess, String msg) {
        String resultText = "setCommentAddCallBack: " + isSuccess;
        if (isSuccess) {
            ToastUtil.showToast(this, msg);
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public void onAssessAdded(boolean isSuccess, String msg) {
        if (isSuccess) {
            // After a successful assess the group page request runs, and its callback finishes
            // this activity.
            openActiveGroupUrl(shopId);
            ToastUtil.showToast(this, "评论成功,赠送积分成功");
        } else {
            ToastUtil.showToast(this, msg);
        }
    }

    public void loadCommentPresets() {
        try {
            // The query filters on DELETE_FLAG equal to 1, carries the app version name and client
            // 4, and is posted as JSON in the "par" parameter.
            Query query = Query.create(329, getCurrentUser())
                    .where("DELETE_FLAG").equal(1)
                    .setVersion(VersionUtils.getVersionName(this))
                    .setClient(4);
            ((PostRequest) OkGo.post("https://app.service.example/app/query")
                    .params("par", new Gson().toJson(query), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<List<CommentPresetVo>>>(this) {
                        @Override
                        public void onSuccess(Response<ResponseData<List<CommentPresetVo>>> response, String tag) {
                            super.onSuccess(response, tag);
                            List<CommentPresetVo> list = response.body().getData();
                            // The tag array is replaced by the server names in server order; an
                            // empty list leaves the flow layout with no tags.
                            commentTags = new String[list.size()];
                            for (int i = 0; i < list.size(); i++) {
                                commentTags[i] = list.get(i).getCOMMENT_NAME();
                            }
                            // A new adapter has to be built because the old one was created with
                            // the previous array.
                            initTagFlow();
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending camera path so a recreation while the camera app is open does not lose
        // it.
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: each picked file is compressed into a new timestamped file in the app
        // directory, and that copy's path is what gets shown and uploaded.
        if ((requestCode == 898 && resultCode == RESULT_OK) && data != null) {

            List<LocalFileItem> list = (List<LocalFileItem>) data.getSerializableExtra("selectpicture");
            String sizeText = "onActivityResult: " + list.size();
            for (int i = 0; i < list.size(); i++) {
                String cachePath = AppConfig.appDir + "/goodPhoto" + System.currentTimeMillis() + ".png";
                String path = PickImage.compressImage(list.get(i).getLocalUrl(), cachePath, 1080, 200);
                imagePaths.add(path);
            }
            // Once there are photos the strip is shown, and at exactly three the add button is
            // hidden.
            if (imagePaths.size() > 0) {
                imageRecycler.setVisibility(View.VISIBLE);
            }
            if (imagePaths.size() == 3) {
                addImageLayout.setVisibility(View.GONE);
            }
            imageAdapter.notifyDataSetChanged();
            // Starts the upload chain; if an upload is already running this does nothing and the
            // new photos are picked up when that upload succeeds.
            uploadNextImage();
        } else if (requestCode == 1000 && resultCode == RESULT_OK) {
            // Camera result: the photo is compressed in place, using the same path as source and
            // destination.
            File cameraFile = new File(cameraPhotoPath);
            if (cameraFile.exists()) {
                String path = PickImage.compressImage(CommentActivity.this,
                        cameraPhotoPath, cameraPhotoPath,
                        1080,
                        100);
                imagePaths.add(path);
                if (imagePaths.size() > 0) {
                    imageRecycler.setVisibility(View.VISIBLE);
                }
                if (imagePaths.size() == 3) {
                    addImageLayout.setVisibility(View.GONE);
                }
                imageAdapter.notifyDataSetChanged();
                uploadNextImage();
            } else {
                // If the camera produced no file, the user is asked to use the gallery instead.
                showShortToast("相机遇到错误,请从图库选择照片!");
            }

        }
    }

    private void uploadNextImage() {
        // Starts an upload only when none is running and there is a photo at imageIndex not yet
        // uploaded.
        if (uploadingPath == null && imageIndex < imagePaths.size()) {
            uploadingPath = imagePaths.get(imageIndex);
            File cameraFile = new File(uploadingPath);
            // Creates a new presenter for each upload; success arrives in onUploadSuccess, which
            // continues the chain.
            new ImageUploadPresenter(this, this, getCurrentUser()).uploadFile(cameraFile, 251);
        }
    }

    // 返回时打开活动群页面，由其回调关闭当前页
    @Override
    public void onBackPressed() {
        // With a shop ID, back does not finish directly: the group page request finishes the
        // activity in its callback. Without one, normal back handling applies.
        if (!TextUtils.isEmpty(shopId)) {
            openActiveGroupUrl(shopId);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Every outcome of this request finishes the activity; an empty URL or an empty unionid
     * finishes it without opening the group page.
     */
    private void openActiveGroupUrl(String groupId) {
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        ((PostRequest) OkGo.post("https://app.service.example/app/custom/getActiveGroupURL")
                .params("par", new Gson().toJson(params), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
                    @Override
                    public void onSuccess(Response<ApiResponse<String>> response, String msg) {
                        try {
                            String responseData = response.body().getData();
                            if (TextUtils.isEmpty(responseData) || TextUtils.isEmpty(preManager.getUnionid())) {
                                finish();
                                return;
                            }
                            String url = "";
                            // The user parameters are joined with "&" if the URL already has a
                            // query and with "?" otherwise, e.g. "page?a=1" becomes
                            // "page?a=1&customId=…" and "page" becomes "page?customId=…".
                            if (responseData.contains("?")) {
                                url = responseData + "&customId=" + preManager.getCustomID() + "&unionid=" + preManager.getUnionid();
                            } else {
                                url = responseData + "?customId=" + preManager.getCustomID() + "&unionid=" + preManager.getUnionid();
                            }
                            // The web view is opened first and this activity then finishes, so
                            // back from the web page does not return here.
                            CommWebViewActivity.launchWebView(CommentActivity.this, url);
                            finish();
                        } catch (Exception e) {
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String res) {
                        finish();
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {
                        super.onFail(code, errorMsg);
                        finish();
                    }
                });
    }

    @Override
    public void onUploadSuccess(String url) {
        String uploadText = "upImageSuccess: " + url;
        // An image deleted while its upload ran is no longer at imageIndex, so its URL is dropped.
        if (imageIndex < imagePaths.size() && imagePaths.get(imageIndex).equals(uploadingPath)) {
            uploadedUrls.add(url);
            imageIndex++;
        }
        // Cleared whether or not the URL was kept, so the next call below can start the following
        // upload.
        uploadingPath = null;
        // The chain stops once imageIndex reaches imagePaths.size(); an upload that never reports
        // success leaves the rest of the images, and any added later, waiting.
        uploadNextImage();
    }

}

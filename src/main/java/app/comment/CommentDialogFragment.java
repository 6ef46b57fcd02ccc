/*
 * Shows a bottom-sheet form where the user rates a service on three star bars, optionally types
 * text, picks tags and attaches up to three photos from a camera or album, then submits everything
 * through CommentPresenter. Picked photos enter onActivityResult, are compressed and added to
 * imagePaths, which the horizontal CommentImageAdapter displays. Server paths delivered to
 * onUploadSuccess accumulate in uploadedImages and are sent as firstImg, secondImg and thirdImg.
 * The behavior field stays null until a task posted in onStart resolves it, and both the close
 * button and behaviorCallback depend on it. The camera file path is kept in the saved instance
 * state so a camera result can still find its file after recreation.
 */
package app.comment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.PickImage;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.MyRatingBar;
import com.dorravio.app.bdt_common.view.MyTouxiangDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import guide.view.FileView;
import guide.view.OrderListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import app.adapter.CommentImageAdapter;
import app.localfile.LocalFileItem;
import app.constants.AppConfig;
import app.presenter2.CommentPresenter;
import android.support.design.widget.BottomSheetDialogFragment;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The presenter is built with this fragment as its view, so upload and submission results come
 * back through the FileView.UploadView and OrderListView.OrderActionView callbacks below.
 */
public class CommentDialogFragment extends BottomSheetDialogFragment implements FileView.UploadView, OrderListView.OrderActionView
{

    public static final String TAG="CommentActivity";
    public Button submitButton;
    /**
     * 熟练度
     */
    public MyRatingBar proficiencyBar;
    /**
     * 工作态度
     */
    public MyRatingBar attitudeBar;
    /**
     * 满意度
     */
    public MyRatingBar satisfactionBar;
    public EditText commentEdit;
    public TagFlowLayout tagLayout;
    public RelativeLayout selectLayout;
    public RecyclerView imageRecycler;
    public ImageView closeButton;
    public LinearLayoutManager layoutManager;

    /**
     * Local compressed file paths shown in the image list; the add area is hidden when it holds
     * exactly 3, and its size sets how many more the album may return.
     */
    public List<String> imagePaths = new ArrayList<>();
    /**
     * Server-side paths in the order onUploadSuccess received them; removal assumes index i here
     * belongs to the same photo as index i in imagePaths.
     */
    public List<String> uploadedImages = new ArrayList<>();
    public CommentImageAdapter imageAdapter;
    public View rootView;
    /**
     * Target file for the current camera capture, reused by the request-1000 branch of
     * onActivityResult to find and compress the photo.
     */
    public String cameraPhotoPath;
    public MyTouxiangDialog photoDialog;

    public PreManagerCustom preManager;
    public CommentPresenter presenter;

    public String shopId;

    public String billId;
    /**
     * 熟练度
     */
    public int proficiency=5;
    /**
     * 工作态度
     */
    public int attitude=5;
    /**
     * 满意度
     */
    public int satisfaction=5;

    /**
     * Rebuilt from scratch on every selection change as the selected labels joined with no
     * separator.
     */
    public String selectedTags;
    public HashMap<String, Object> params;

    /**
     * 已上传的图片数量
     */
    public int uploadCount=0;
    /**
     * Resolved from the sheet parent's CoordinatorLayout params by the task posted in onStart.
     */
    public BottomSheetBehavior<View> behavior;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 898 is the request code the album route is opened with; its result carries a
        // serializable list of LocalFileItem under selectpicture.
        if (requestCode == 898 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                List<LocalFileItem> list = (List<LocalFileItem>) data.getSerializableExtra("selectpicture");
                for (int i = 0; i < list.size(); i++) {
                    // Each picked photo gets its own timestamp-named target in the app dir, and
                    // the path returned by compressImage is what gets stored.
                    String compressPath  = AppConfig.appDir+"/goodPhoto"+System.currentTimeMillis()+".png";
                    String fileName = PickImage.compressImage(list.get(i).getLocalUrl(), compressPath,1080,200);
                    imagePaths.add(fileName);
                }
                if (imagePaths.size()>0){
                    imageRecycler.setVisibility(View.VISIBLE);
                }
                // The add area hides only at exactly three items; for example 1 existing photo
                // plus 2 picked gives 3 and hides it.
                if (imagePaths.size()==3){
                    selectLayout.setVisibility(View.GONE);
                }
                imageAdapter.notifyDataSetChanged();
                initImageList2();
            }
        } else  if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            File file = new File(cameraPhotoPath);
            // Only a file that actually exists at the saved path is added to the list.
            if (file.exists()){
                String fileName = PickImage.compressImage(getActivity(), cameraPhotoPath, cameraPhotoPath,1080,100);
                imagePaths.add(fileName);
                if (imagePaths.size()>0){
                    imageRecycler.setVisibility(View.VISIBLE);
                }
                if (imagePaths.size()==3){
                    selectLayout.setVisibility(View.GONE);
                }
                imageAdapter.notifyDataSetChanged();
                initImageList2();
            }

        }
    }

    private void initImageList2() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restoring the path lets a camera result that arrives after the fragment is recreated
        // still locate the captured file.
        if (savedInstanceState != null) {
            cameraPhotoPath = savedInstanceState.getString("cameraPhotoPath");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPhotoPath", cameraPhotoPath);
    }

    /**
     * Also creates the preference manager and presenter, so it must run before any submit press or
     * upload callback; the adapter is given the imagePaths list itself.
     */
    private void initImageList() {
        preManager = PreManagerCustom.instance(getActivity());
        presenter = new CommentPresenter(getActivity(), this);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(layoutManager);
        imageAdapter = new CommentImageAdapter(imagePaths, getActivity());
        imageRecycler.setAdapter(imageAdapter);

        imageAdapter.setListener(new CommentImageAdapter.CommentImageListener() {
            @Override
            public void onItemClick(View view, int position) {

            }

            @Override
            public void onEditPhotoClick(View view, int position) {
                // An entry in uploadedImages is removed only when one exists at that index, since
                // uploads can lag behind local picks; e.g. 3 local, 1 uploaded, delete position 2:
                // only imagePaths shrinks.
                imagePaths.remove(position);
                // 图片可能尚未上传
                if (position < uploadedImages.size()){
                    uploadedImages.remove(position);
                }
                imageAdapter.setImagePaths(imagePaths);
                uploadCount--;
                if (imagePaths.size() == 0){
                    imageRecycler.setVisibility(View.GONE);
                }
                // Any count below 3 shows the add area again.
                if (imagePaths.size()<3){
                    selectLayout.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Inflates one flow_comm_tv TextView per label and rebuilds selectedTags whenever the
     * selection changes.
     */
    private void initTagLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        TagAdapter tagAdapter = new TagAdapter(tagLabels)
        {
            @Override
            public View getView(FlowLayout parent, int position, Object o)
            {
                TextView view = (TextView) inflater.inflate(R.layout.flow_comm_tv, tagLayout, false);
                view.setText(o.toString());
                return view;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener()
        {
            @Override
            public void onSelected(Set<Integer> selectPosSet)
            {
                selectedTags = "";
                // Positions from the selection set index into tagLabels, and labels are appended
                // in the set's iteration order.
                for (int i:selectPosSet)
                {
                    selectedTags += tagLabels[i];
                }
                ToastUtil.showToast(getActivity(), selectedTags+"--");
            }
        });
    }

    /**
     * Fixed labels shown as tags; positions reported by the tag layout are indexes into this
     * array.
     */
    public String[] tagLabels = {"服务态度好", "工作人员体贴", "交通便利", "吃饭方便", "都挺好", "服务态度好", "工作人员体贴", "交通便利", "吃饭方便", "都挺好"};


    /**
     * Overridden to return the host activity, so callers of getContext receive the activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Widgets are bound before initImageList and initTagLayout run, since those use
        // imageRecycler and tagLayout found here.
        rootView = inflater.inflate(R.layout.activty_comment, container, false);
        submitButton = rootView.findViewById(R.id.btn_relaese);
        proficiencyBar = rootView.findViewById(R.id.bar_proficiency);
        attitudeBar = rootView.findViewById(R.id.bar_attitude);
        satisfactionBar = rootView.findViewById(R.id.bar_satisfaction);
        commentEdit = rootView.findViewById(R.id.et_comment);
        tagLayout = rootView.findViewById(R.id.payment_flow);
        // Limits the comment text through SetInputLengthFilter with a length of 200.
        InputFilter[] filters = new InputFilter[]{new SetInputLengthFilter(getActivity(), 200)};
        commentEdit.setFilters(filters);
        selectLayout = rootView.findViewById(R.id.rl_comment_select);
        imageRecycler = rootView.findViewById(R.id.rlv_select);
        initImageList();
        initTagLayout();
        closeButton = rootView.findViewById(R.id.img_comment_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the sheet fires behaviorCallback, which dismisses the fragment.
                behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser dialog is built once and reused; its three button listeners are
                // attached only on first creation.
                if (photoDialog == null){
                    photoDialog = new MyTouxiangDialog(getActivity());
                    photoDialog.btnPaizhao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> permissions = new ArrayList<>();
                            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            permissions.add(Manifest.permission.CAMERA);
                            // The camera opens only if requestPermission returns true for the
                            // storage and camera list; otherwise a toast asks for camera
                            // permission, and the dialog closes in both cases.
                            if (PermissionsUtils.requestPermission(getActivity(),permissions)){
                                // A fresh timestamped path in the cache dir for each shot; request
                                // code 1000 matches the camera branch of onActivityResult.
                                cameraPhotoPath= AppConfig.cacheDir + "/touxiang" + System.currentTimeMillis()+".png";
                                PickImage.pickImageFromCamera(getActivity(),cameraPhotoPath, 1000);
                            }else{
                                ToastUtil.showToast(getActivity(),"需要照相机权限");
                            }
                            photoDialog.dismiss();
                        }
                    });
                    photoDialog.btnXiangce.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Asks the album for at most 3 minus the current count, e.g. 1 photo
                            // already chosen gives residueNum 2; 898 matches the album branch.
                            ARouter.getInstance().build("/home/PhotoAlbumActivity").withInt("residueNum", 3-imagePaths.size()).navigation(getActivity(),898);
                            photoDialog.dismiss();
                        }
                    });
                    photoDialog.btnQuxiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            photoDialog.dismiss();
                        }
                    });
                }
                photoDialog.show();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ratings are truncated to int, so any value below 1, such as 0.5, becomes 0 and
                // the first unrated bar in order is reported instead of submitting.
                proficiency = (int) proficiencyBar.getRating();
                attitude = (int) attitudeBar.getRating();
                satisfaction = (int) satisfactionBar.getRating();
                if (proficiency == 0){
                    ToastUtil.showToast(getActivity(), "请对业务熟练度进行评分");
                } else if (attitude == 0){
                    ToastUtil.showToast(getActivity(), "请对工作态度进行评分");
                } else if (satisfaction == 0){
                    ToastUtil.showToast(getActivity(), "请对满意度进行评分");
                }else{
                    params = new HashMap<>();
                    // parseInt and valueOf throw NumberFormatException when the customer id,
                    // shopId or billId is null or not numeric, so shopId and billId must be set
                    // before submit.
                    params.put("user",Integer.parseInt(preManager.getCustomID()));
                    params.put("type",2);
                    params.put("shop",Integer.valueOf(shopId));
                    params.put("bill",Integer.valueOf(billId));
                    // The three scores are sent under the keys service, device and traffic.
                    params.put("service",proficiency);
                    params.put("device",attitude);
                    params.put("traffic",satisfaction);
                    params.put("show",1);
                    // Empty comment text leaves the comment key out.
                    if (!TextUtils.isEmpty(commentEdit.getText().toString())){
                        params.put("comment",commentEdit.getText().toString());
                    }

                    // Uploaded images fill slots in order; with two uploads only firstImg and
                    // secondImg are sent.
                    if (uploadedImages.size()>0){
                        params.put("firstImg",uploadedImages.get(0));
                    }
                    if (uploadedImages.size()>1){
                        params.put("secondImg",uploadedImages.get(1));
                    }
                    if (uploadedImages.size()>2){
                        params.put("thirdImg",uploadedImages.get(2));
                    }
                    // The alias name falls back to the telephone number when it is the empty
                    // string.
                    params.put("nickname",preManager.getCustomAliasName().equals("")?preManager.gettelephoneNum():preManager.getCustomAliasName());
                    // A fixed default headImg path is sent when no avatar is stored.
                    if (!TextUtils.isEmpty(preManager.getAvator())){
                        params.put("headImg",preManager.getAvator());
                    }else{
                        params.put("headImg", "images/news/3e8cae73d14a1e70deba9871a6234a0e@2x.png");
                    }

                    presenter.submitComment(params);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onUploadSuccess(String result) {
        // Arrival order decides which image slot this path is submitted in.
        uploadedImages.add(result);
        uploadCount ++;
        initImageList2();
    }



    @Override
    public void onCommentAdded(boolean isSucc, String mes) {
        if (isSucc){
            ToastUtil.showToast(getActivity(),mes);
        }else{
            ToastUtil.showToast(getActivity(),mes);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void showResult(Object bean, int resultType) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onAssessAdded(boolean isSucc, String mes) {
        // On success the host activity is finished, closing this sheet with it, and a success
        // toast is shown.
        if (isSucc){
            getActivity().finish();
            ToastUtil.showToast(getActivity(),"评论成功");
        }else{
            ToastUtil.showToast(getActivity(),mes);
        }
    }


    @Override
    public void onStart() {
        // Makes the sheet container wrap its content rather than use its default height.
        super.onStart();        Dialog dialog = getDialog();
        if (dialog != null){
            View view = dialog.findViewById(R.id.design_bottom_sheet);
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        final View view = getView();
        // Posted so it runs after the view is attached inside the sheet's CoordinatorLayout child,
        // whose layout params hold the BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent).getLayoutParams();
                CoordinatorLayout.Behavior behavior1 = params.getBehavior();
                behavior = (BottomSheetBehavior) behavior1;
                behavior.setBottomSheetCallback(behaviorCallback);
                int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
                // A peek height of the full screen height lets the collapsed state show the whole
                // sheet.
                behavior.setPeekHeight(screenHeight);
                parent.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    /**
     * Forces the expanded state whenever a drag starts, so the sheet is not collapsed by dragging,
     * and dismisses the fragment once the sheet reaches the hidden state.
     */
    public BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING){
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (newState == BottomSheetBehavior.STATE_HIDDEN){
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet,  float slideOffset) {

        }
    };

}

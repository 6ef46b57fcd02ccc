/*
 * Runs a camera scan screen that returns the decoded text of a code to the calling activity as the
 * "uuid" extra. Camera setup follows the preview surface lifecycle: onResume or surfaceCreated
 * opens the driver through initCamera and starts a CaptureHandler, and onPause stops that handler
 * and closes the driver. A decode arrives at handleDecode, which beeps, vibrates, sets the result
 * and finishes. When started with one specific prompt text and a known location, a bottom sheet
 * lists nearby stations fetched over HTTP. Tapping a station looks up its group and opens the
 * cashier route. A light sensor listener may switch on the torch in dim light.
 */
package app.bdt.com.camera;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.GroupAdapter;
import app.bdt.com.camera.view.ViewfinderView;

import model.ApiResponse;

import network.DialogJsonCallback;

import camera.CameraManager;

import com.dorravio.app.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.FindPermissionsUtils;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import app.constants.AppConfig;

import decoding.CaptureHandler;
import decoding.InactivityTimer;

import statistics.EventIds;

import model.DataTableRequest;
import model.ModelData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

/**
 * Opens the camera, scans a code and returns its text as the "uuid" result.
 * When asked to scan a merchant code it also lists nearby stations to pay at.
 */
public class CaptureActivity extends BaseActivity implements //
        SurfaceHolder.Callback, GroupAdapter.OnGroupClickListener, PermissionsUtils.PremissionsCall {

    /**
     * Left and right channel volume for the beep player, on the 0 to 1 scale that
     * MediaPlayer.setVolume takes.
     */
    public static final float BEEP_VOLUME = 0.10f;
    public static final long VIBRATE_MILLIS = 200L;

    /**
     * Non-null only while the camera driver is open and decoding. onPause sets it back to null so
     * that the next initCamera builds a new one.
     */
    public CaptureHandler handler;
    public ViewfinderView viewfinderView;
    /**
     * Tracks whether the preview surface currently exists, so that onResume can open the camera
     * directly instead of waiting for surfaceCreated.
     */
    public boolean hasSurface;
    /**
     * Cleared to null on every onResume and passed unchanged into the CaptureHandler.
     */
    public Vector<com.google.zxing.BarcodeFormat> decodeFormats;
    public String characterSet;
    public InactivityTimer inactivityTimer;
    public MediaPlayer mediaPlayer;
    public boolean playBeep;
    public boolean vibrate;
    public ImageView backView;
    //附近商城信息
    public RelativeLayout moreGoodsLayout;
    public TextView consumeGoodNumView;
    public TextView closeView;
    public BottomSheetBehavior bottomSheetBehavior;
    public LinearLayout bottomSheetLayout;
    public RecyclerView goodsRecyclerView;
    public GroupAdapter groupAdapter;
    public TextView alterInfoView;
    /**
     * Backing list shared with groupAdapter: the adapter holds this same instance, so
     * queryNearbyStations fills it in place and then calls notifyDataSetChanged instead of
     * replacing it.
     */
    public List<HashMap<String,String>> shopList;
    //光照传感器的变量
    public SensorManager sensorManager;
    public Sensor lightSensor;
    private LightSensorListener lightSensorListener;
    /**
     * Number of light readings seen since this activity was created. It is never reset, so the
     * torch check in LightSensorListener can only fire once.
     */
    public int sensorCount = 0;
    /**
     * Running sum of all light readings, divided by sensorCount to get the average.
     */
    public float sensorVales = 0.0f;

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTranslucentForImageView(this, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.main2;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initWidgets() {
        // Toggles the sheet between hidden and collapsed only. Expanded, dragging or settling
        // states are left as they are. This relies on initData having already assigned
        // moreGoodsLayout, closeView and bottomSheetBehavior, or these calls throw.
        moreGoodsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
        moreGoodsLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any drag over the header forces the sheet to collapsed. Returning false leaves
                // the event unconsumed, so the click listener above still receives taps.
                if(motionEvent.getAction() == MotionEvent.ACTION_MOVE){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return false;
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Must run before any CameraManager.get() call in onResume, onPause or the light listener.
        CameraManager.init(this);
        shopList = new ArrayList<>();
        backView = (ImageView) findViewById(R.id.iv_mall_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        moreGoodsLayout = (RelativeLayout) findViewById(R.id.ll_more_goods);
        closeView = (TextView) findView(R.id.tv_close);
        // bottomSheetBehavior and bottomSheetLayout wrap the same ll_bottom_sheet view. Hiding the
        // layout later in the request callbacks removes the whole sheet.
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.ll_bottom_sheet));
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        bottomSheetLayout = (LinearLayout) findViewById(R.id.ll_bottom_sheet);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        alterInfoView = (TextView) findViewById(R.id.tv_alter_info);
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        lightSensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        lightSensorListener = new LightSensorListener();
        // Registered here and unregistered in onDestroy, so readings keep arriving while the
        // activity is paused.
        sensorManager.registerListener(lightSensorListener, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);

        if(!TextUtils.isEmpty(getIntent().getStringExtra("alter"))){
            alterInfoView.setText(getIntent().getStringExtra("alter"));
            // Only this exact prompt text enables the station list. Any other non-empty prompt
            // just shows the text, and the sheet views keep the visibility the layout gives them.
            if(getIntent().getStringExtra("alter").equals("请扫描商户二维码或积分商城商品二维码")){
                consumeGoodNumView = (TextView) findView(R.id.tv_consume_good_num_value);
                goodsRecyclerView = (RecyclerView) findView(R.id.rv_goods_view);
                bottomSheetLayout.setVisibility(View.VISIBLE);
                moreGoodsLayout.setVisibility(View.VISIBLE);
                showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, goodsRecyclerView);
                groupAdapter = new GroupAdapter(this, shopList, false);
                groupAdapter.setOnItemClickListener(this);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                goodsRecyclerView.setLayoutManager(layoutManager);
                goodsRecyclerView.setAdapter(groupAdapter);
                // Without a known location the location permission is asked for instead of the
                // station query; the camera permission check below runs either way.
                if(AppConfig.currentLocation == null){
                    FindPermissionsUtils.onCheckPermissions(this);
                } else {
                    queryNearbyStations();
                }
            }
        }
        // Runs on every entry regardless of the prompt branch. The answer comes back through
        // onRequestPermissionsResult to onSuccessPremissions or onErrorPremissions.
        if(!PermissionsUtils.getCameraPermissions(this)){
            PermissionsUtils.getPermissions(this);
            ToastUtil.showToast(this,"在设置—应用—示例应用—权限中开启相机权限，以正常使用拍照，扫一扫等功能！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Resetting these before the surface callback fires means each CaptureHandler created in
        // initCamera receives null for both.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Silent and vibrate ringer modes turn the beep off. initBeepSound then skips creating a
        // player, and playBeepAndVibrate skips playing it.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtils.onPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Stops decoding before the driver is closed, so the handler no longer works with a
            // camera being released.
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null && lightSensorListener != null) {
            sensorManager.unregisterListener(lightSensorListener);
        }
        sensorManager = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // inactivityTimer is created unconditionally in initData, so it is non-null here as long
        // as initData ran.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the driver a second time while
        // the flag is still set.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register the callback and wait for a fresh
        // surface.
        hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.refresh();
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // On any open failure the method returns without creating a handler, so no decoding runs
        // and the screen stays on the preview layout.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            return;
        }
        if (handler == null) {
            handler = new CaptureHandler(this, decodeFormats, characterSet);
        }
    }

    public static void startCapture(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }
    /**
     * The alterInfo text is shown in tv_alter_info. One particular value also switches on the
     * nearby station sheet in initData.
     */
    public static void startCaptureWithAlter(Activity activity, int requestCode, String alterInfo) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("alter", alterInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 扫码完成后的操作跳转
     * */
    public void handleDecode(com.google.zxing.Result rawResult, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        // A null barcode image is treated as a failed scan: a toast is shown and the activity
        // stays open. Whether the camera keeps scanning is up to the handler.
        if (barcode == null) {
            Toast.makeText(this, "扫描出错，请重试", Toast.LENGTH_SHORT).show();
        } else {
            Intent result = new Intent();
            // All spaces are stripped first. Text containing "NO." is cut after the first "O.":
            // for example "NO. 123" becomes "NO.123", which splits into "N" and "123", and "123"
            // is returned. Otherwise the whole stripped text is returned. -1 is
            // Activity.RESULT_OK.
            String uuidInfo = rawResult.getText().replace(" ","");
            if(uuidInfo.contains("NO.")){
                String[] subInfo = uuidInfo.split("O\\.",2);
                result.putExtra("uuid", subInfo[1]);
                setResult(-1, result);
                finish();
            }else{
                result.putExtra("uuid",uuidInfo);
                setResult(-1, result);
                finish();
            }
        }
    }

    /**
     * 播放声音和振动
     * */
    private void playBeepAndVibrate() {
        // mediaPlayer is null when the ringer was not normal or the sound failed to load, so the
        // beep is skipped in both cases.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            // vibrate is set to true on every onResume, so this branch always runs after a decode.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_MILLIS);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding after each completion lets the same prepared player be started again on
            // the next decode without another prepare.
            mediaPlayer.seekTo(0);
        }
    };

    private void initBeepSound() {
        // The player is built once and kept across resumes. onDestroy releases it.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                // The descriptor is closed once setDataSource has it. On IOException it is closed
                // in the catch instead, and the player is released so that the null check in
                // playBeepAndVibrate stays valid.
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                try {
                    file.close();
                } catch (IOException closeError) {
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    /**
     * 查询附近站点的信息
     * */
    private void queryNearbyStations(){
        // Callers must make sure AppConfig.currentLocation is non-null. initData only calls this
        // method in its non-null branch.
        HashMap<String,String> reqData = new HashMap<>();
        reqData.put("lon",""+ AppConfig.currentLocation.longitude);
        reqData.put("lat",""+ AppConfig.currentLocation.latitude);
        reqData.put("distance","1");
        reqData.put("type","4");
        reqData.put("source","-10");
        String url =  "https://app.station-pay.example/station/nearbyStation";
        ((PostRequest)OkGo.post(url).params("par",new com.google.gson.Gson().toJson(reqData), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<List<HashMap<String,Object>>>>(this,true,statusView) {
                    @Override
                    public void onSuccess(Response<ApiResponse<List<HashMap<String,Object>>>> response, String msg) {
                        super.onSuccess(response, msg);
                        try {
                            List<HashMap<String,Object>> dataList = response.body().data;
                            // A null data list returns early and leaves any rows already shown
                            // untouched.
                            if(dataList == null){
                                return;
                            }
                            // The list is cleared before refilling, so a repeated query replaces
                            // the rows instead of adding to them.
                            if(shopList.size() > 0){
                                shopList.clear();
                            }
                            for(int dI =0;dI < dataList.size();dI++){
                                HashMap<String,Object> goodItem = dataList.get(dI);
                                HashMap<String,String> goodInfo = new HashMap<>();
                                // Each value is joined to an empty string first, so a missing key
                                // becomes the text "null" before StringUtil.isNullToString sees
                                // it.
                                goodInfo.put("GOOD_NAME",StringUtil.isNullToString(""+goodItem.get("GOOD_NAME")));
                                goodInfo.put("GOOD_SALES_PRICE",StringUtil.isNullToString(""+goodItem.get("GOOD_SALES_PRICE")));
                                goodInfo.put("GROUP_LATITUDE",StringUtil.isNullToString(""+goodItem.get("GROUP_LATITUDE")));
                                goodInfo.put("GOOD_ID15", StringUtil.isNullToString(""+goodItem.get("GOOD_ID15")));
                                goodInfo.put("PRICE_ID",StringUtil.isNullToString(""+goodItem.get("PRICE_ID")));
                                goodInfo.put("GROUP_NAME",StringUtil.isNullToString(""+goodItem.get("GROUP_NAME")));
                                goodInfo.put("GOOD_GROUP",StringUtil.isNullToString(""+goodItem.get("GOOD_GROUP")));
                                goodInfo.put("QUERY_TYPE",StringUtil.isNullToString(""+goodItem.get("QUERY_TYPE")));
                                goodInfo.put("GROUP_ID_PRICE",StringUtil.isNullToString(""+goodItem.get("GROUP_ID_PRICE")));
                                goodInfo.put("GROUP_DISTANCE",StringUtil.isNullToString(""+goodItem.get("GROUP_DISTANCE")));
                                goodInfo.put("pk",StringUtil.isNullToString(""+goodItem.get("pk")));
                                goodInfo.put("GROUP_ADDRESS",StringUtil.isNullToString(""+goodItem.get("GROUP_ADDRESS")));
                                goodInfo.put("GROUP_LONGITUDE",StringUtil.isNullToString(""+goodItem.get("GROUP_LONGITUDE")));
                                // GROUP_TYPE is set to "4" for every row no matter what the server
                                // sent, matching the "type" sent in the request.
                                goodInfo.put("GROUP_TYPE","4");
                                shopList.add(goodInfo);
                            }
                            groupAdapter.notifyDataSetChanged();
                            consumeGoodNumView.setText("选择支付站点");
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<List<HashMap<String,Object>>>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        // An empty answer hides the whole bottom sheet, including its header, not
                        // just the list.
                        bottomSheetLayout.setVisibility(View.GONE);
                    }
                    @Override
                    public void onFail(String msg) {
                        super.onFail(msg);
                        ToastUtil.showToast(CaptureActivity.this, msg);
                        bottomSheetLayout.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    public void onGroupClick(View view, int position) {
        // Rows whose GOOD_ID15 is empty are ignored. The lookup key is the row's GROUP_ID_PRICE,
        // not GOOD_ID15.
        if(shopList != null && shopList.size() > 0 && !TextUtils.isEmpty(shopList.get(position).get("GOOD_ID15"))){
            //查询机构相关信息,成功后跳转到收银界面
            queryGroupInfo(shopList.get(position).get("GROUP_ID_PRICE"));
        }
    }

    /**
     * 根据机构编号查询机构的必要信息的数据请求
     * */
    private void queryGroupInfo(String groupCode){
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("GROUP_ID",groupCode);
        dataTableRequest.addData("ROLE_ID","1");
        // The outcome arrives through the onSelectLoaded or onNotData overrides below. Neither of
        // them checks the request code.
        requestSingleItem(this,dataTableRequest,6,true,10001);
    }

    @Override
    public void onSelectLoaded(ModelData modelData, int requestCode) {
        try{
            // Only the first returned row is used. An empty row list does nothing and gives no
            // message.
            if(modelData.getRowList().size() > 0){
                HashMap<String,Object> groupInfo = (HashMap<String,Object>) modelData.getRowList().get(0);
                HashMap<String,Object> reqCode = new HashMap<>();
                reqCode.put("userName",groupInfo.get("USER_ALIAS"));
                reqCode.put("userID",groupInfo.get("USER_ID"));
                reqCode.put("groupID",groupInfo.get("GROUP_ID"));
                reqCode.put("groupName",groupInfo.get("GROUP_NAME"));
                // The four group fields are packed into one JSON string under "code" for the
                // cashier route. This screen then finishes, so no scan result is returned to the
                // caller on this path.
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/CashierActivity").withString("code",new com.google.gson.Gson().toJson(reqCode)).navigation();
                EventStatisticsUtil.onEvent(this,EventIds.OPEN_CASHIER);
                finish();
            }
        }catch (Exception e){
            // Any exception while reading the row, such as a failed cast of the first row to
            // HashMap, shows the same message as onNotData.
            ToastUtil.showToast(this,"查询机构信息失败，请扫描机构二维码");
        }
    }

    public class LightSensorListener implements SensorEventListener{
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            //管理灯管的代码
            int accuracy = sensorEvent.accuracy;
            float sensorValue = sensorEvent.values[0];
            sensorCount++;
            sensorVales+=sensorValue;
            // The torch check happens exactly once, at the tenth reading, against the average of
            // those ten. For example, ten readings summing to 400 give an average of 40, which is
            // below 50, so the torch turns on. Later readings never turn it off.
            if(sensorCount == 10 && (sensorVales / sensorCount < 50.0f)){
                CameraManager.get().enableTorch();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    }

    @Override
    public void onSuccessPremissions(String permisson) {

    }

    @Override
    public void onErrorPremissions(String permisson) {
        // Only a refused camera permission is reported. A refused location permission leaves the
        // station sheet unfilled without a message.
        if(permisson.equals(PermissionsUtils.CAMERA)){
            PermissionsUtils.permissionNotify(false,this);
        }
    }

    @Override
    public void onNotData(String dataItem, int requestCodeInt) {
        // Uses the same message as the exception path in onSelectLoaded, so the user sees one text
        // for both an empty lookup and a failed one.
        ToastUtil.showToast(this,"查询机构信息失败，请扫描机构二维码");
    }
}

/*
 * Runs a three-card prize draw tied to a scanned bill. initData binds the views, starts an endless
 * shake on all three cards and requests the activity page URL. initListeners requests the game
 * page URL; that request reads billId and preManager, which initData sets, so it must run after
 * initData. Tapping a card wobbles its button, and when the wobble ends one prize request is sent,
 * guarded by canOpen and prizeInfo. On success the card image is swapped, all shakes stop,
 * prizeInfo is stored and message 1 goes to prizeHandler a second later to show the result dialog.
 * The dialog, the rule image and the back key all leave through openNextPage, which picks the next
 * screen by whether activePageUrl is empty.
 */
package com.dorravio.app.bdt_common.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.BillRedPageBean;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;

import model.ApiResponse;
import network.DialogJsonCallback;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

public class BillRedPageActivity extends BaseActivity implements View.OnClickListener {

    public ImageView prizeImageOne;
    public ImageView prizeImageTwo;
    public ImageView prizeImageThree;
    public ImageView openedImageOne;
    public ImageView openedImageTwo;
    public ImageView openedImageThree;
    public ImageView ruleImage;
    /**
     * Read from the intent extra "shopId" in initData and passed on to whichever screen
     * openNextPage opens.
     */
    public String shopId;
    public ImageView buttonOne;
    public ImageView buttonTwo;
    public ImageView buttonThree;
    /**
     * billId and billUuid come from the extras "billId" and "billUUID"; both are sent with the URL
     * requests, and billId is also passed to the next screen.
     */
    public String billId;
    public PreManagerCustom preManager;
    /**
     * Null until a prize request succeeds; once it is set, card taps only show a toast and no
     * further request is made.
     */
    public BillRedPageBean prizeInfo;
    public String billUuid;
    /**
     * Created together in startShakeAnimations, so all three are non-null at the same time, which
     * is why onDestroy checks only the first.
     */
    public ObjectAnimator rotateAnimatorOne;
    public ObjectAnimator rotateAnimatorTwo;
    public ObjectAnimator rotateAnimatorThree;

    /**
     * Cleared just before a prize request and set again on success or failure, so a wobble that
     * ends while a request is in flight does not send a second one.
     */
    public boolean canOpen = true;
    /**
     * Stays empty until the active-page request returns a non-empty value; while it is empty,
     * openNextPage goes to CommentActivity.
     */
    public String activePageUrl = "";
    /**
     * Empty until fetchGamePageUrl succeeds; a card opened before then sends an empty value as the
     * prize request's "sId".
     */
    public String gamePageUrl = "";

    /**
     * Static entry used by the wobble's end listener; it only forwards to the private loader.
     */
    public static void requestPage(BillRedPageActivity activity, String url, int viewId) {
        activity.loadPrizeInfo(url, viewId);
    }

    public static void showPrizeMessage(BillRedPageActivity activity, String message) {
        activity.showPrizeDialog(message);
    }

    /**
     * Sends the url argument as "sId" inside a JSON "par" query parameter. On success it marks
     * only the tapped card as opened, cancels all three shakes and hands the result to
     * prizeHandler. Both failure callbacks toast the message and re-enable canOpen so the user can
     * tap again.
     */
    private void loadPrizeInfo(String url, int viewId) {
        Map<String, Object> map = new HashMap<>();
        map.put("sId", url);
        String jsonStr = new com.google.gson.Gson().toJson(map);
        GetRequest request = OkGo.get("https://app.rewards-service.example/game/bill/getPrizesInfo")
                .params("par", jsonStr);
        request.execute(new DialogJsonCallback<ApiResponse<BillRedPageBean>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<BillRedPageBean>> response, String msg) {
                canOpen = true;
                //加载成功开奖
                if (viewId == R.id.img_one) {
                    prizeImageOne.setImageResource(R.mipmap.rad_activity_open_bg);
                    openedImageOne.setVisibility(View.VISIBLE);
                } else if (viewId == R.id.img_tow) {
                    openedImageTwo.setVisibility(View.VISIBLE);
                    prizeImageTwo.setImageResource(R.mipmap.rad_activity_open_bg);
                } else if (viewId == R.id.img_three) {
                    openedImageThree.setVisibility(View.VISIBLE);
                    prizeImageThree.setImageResource(R.mipmap.rad_activity_open_bg);
                }
                rotateAnimatorOne.cancel();
                rotateAnimatorTwo.cancel();
                rotateAnimatorThree.cancel();

                //跳转展示弹框
                prizeInfo = response.body().getData();
                // The 1000 ms delay leaves the opened card on screen for a second before
                // prizeHandler builds the dialog from prizeInfo.
                Message msg1 = new Message();
                msg1.what = 1;
                prizeHandler.sendMessageDelayed(msg1, 1000);
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(BillRedPageActivity.this, message);
                canOpen = true;
            }

            @Override
            public void onFail(String message) {
                ToastUtil.showToast(BillRedPageActivity.this, message);
                canOpen = true;
            }
        });

    }

    /**
     * Stores the returned page address and appends unionid, uid (billUuid), mobile and client=4.
     * The separator depends on whether a query already exists: "a/p" becomes "a/p?unionid=…",
     * while "a/p?x=1" becomes "a/p?x=1&unionid=…". Null or empty data is stored without the
     * suffix, and exceptions inside the callback are swallowed.
     */
    private void fetchActivePageUrl(String consumeId, String consumeUuid, String customId) {
        Map<String, Object> params = new HashMap<>();
        params.put("CONSUME_ID", consumeId);
        params.put("CONSUME_UUID", consumeUuid);
        params.put("CUSTOM_ID", customId);
        String jsonStr = new com.google.gson.Gson().toJson(params);
        GetRequest req = OkGo.get("https://app.rewards-service.example/game/bill/getScanBillActivePageURL")
                .params("par", jsonStr);
        req.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {
                try {
                    activePageUrl = response.body().getData();
                    if (!TextUtils.isEmpty(activePageUrl)) {
                        if (activePageUrl.contains("?")) {
                            activePageUrl = activePageUrl + "&unionid=" + preManager.getUnionid() + "&uid=" + billUuid + "&mobile=" + preManager.gettelephoneNum() + "&client=4";
                        } else {
                            activePageUrl = activePageUrl + "?unionid=" + preManager.getUnionid() + "&uid=" + billUuid + "&mobile=" + preManager.gettelephoneNum() + "&client=4";
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Sends billId, the union id and the custom id, and stores the returned string in gamePageUrl,
     * which later becomes the prize request's "sId"; a failure with a code only shows a toast.
     */
    private void fetchGamePageUrl() {
        Map<String, Object> params = new HashMap<>();
        params.put("consumeId", billId);
        params.put("unionId", preManager.getUnionid());
        params.put("customId", preManager.getCustomID());
        String jsonStr = new com.google.gson.Gson().toJson(params);
        GetRequest req = OkGo.get("https://app.rewards-service.example/game/bill/redirectGamePage")
                .params("par", jsonStr);
        req.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {
               gamePageUrl=response.body().getData();
            }

            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(BillRedPageActivity.this, message);
            }
        });
    }

    /**
     * Shows the message in a cancelable dialog. Tapping its content opens the next page, finishes
     * this activity and dismisses the dialog, while cancelling it only closes the dialog and
     * leaves the user on this screen.
     */
    private void showPrizeDialog(String message) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.bill_red_page_dialog, null);
        TextView messageTv = dialogView.findViewById(R.id.tv_title);
        messageTv.setText(message);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(true);
        final Dialog dialog = builder.setGridView(dialogView).create();
        dialog.show();
        dialogView.setOnClickListener(v -> {
            openNextPage(activePageUrl);
            finish();
            dialog.dismiss();
        });
    }

    /**
     * Plays the same looping pulse-and-shake on all three views and keeps the animators in the
     * rotate fields. Scale goes from 1 to scaleMin at 25%, holds scaleMax from 50% to 75%, then
     * returns to 1. Rotation switches between -rotateDegree and +rotateDegree every tenth of the
     * cycle. With the values from initData (2000 ms, 10 degrees, 0.9 to 1.1), each swing lasts 200
     * ms and the card stays at 110% for 500 ms of every cycle.
     */
    private void startShakeAnimations(View v1, View v2, View v3,
                                      float scaleMin, float scaleMax, float rotateDegree, long duration, int repeatCount) {

        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleMin),
                Keyframe.ofFloat(0.5f, scaleMax),
                Keyframe.ofFloat(0.75f, scaleMax),
                Keyframe.ofFloat(1f, 1f)
        );

        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(0.25f, scaleMin),
                Keyframe.ofFloat(0.5f, scaleMax),
                Keyframe.ofFloat(0.75f, scaleMax),
                Keyframe.ofFloat(1f, 1f)
        );
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -rotateDegree),
                Keyframe.ofFloat(0.2f, rotateDegree),
                Keyframe.ofFloat(0.3f, -rotateDegree),
                Keyframe.ofFloat(0.4f, rotateDegree),
                Keyframe.ofFloat(0.5f, -rotateDegree),
                Keyframe.ofFloat(0.6f, rotateDegree),
                Keyframe.ofFloat(0.7f, -rotateDegree),
                Keyframe.ofFloat(0.8f, rotateDegree),
                Keyframe.ofFloat(0.9f, -rotateDegree),
                Keyframe.ofFloat(1f, 0f)
        );
        // All three animators share the same value holders, but each one targets its own view.
        rotateAnimatorOne = ObjectAnimator.ofPropertyValuesHolder(v1, scaleX, scaleY, rotate);
        rotateAnimatorOne.setDuration(duration);
        rotateAnimatorOne.setRepeatCount(repeatCount); // -1表示无限循环
        rotateAnimatorOne.start();

        rotateAnimatorTwo = ObjectAnimator.ofPropertyValuesHolder(v2, scaleX, scaleY, rotate);
        rotateAnimatorTwo.setDuration(duration);
        rotateAnimatorTwo.setRepeatCount(repeatCount);
        rotateAnimatorTwo.start();

        rotateAnimatorThree = ObjectAnimator.ofPropertyValuesHolder(v3, scaleX, scaleY, rotate);
        rotateAnimatorThree.setDuration(duration);
        rotateAnimatorThree.setRepeatCount(repeatCount);
        rotateAnimatorThree.start();
    }

    /**
     * Plays one 1000 ms wobble with growing swings. For rotateDegree 15 the angles at each tenth
     * up to 60% are 0, -15, 15, -45, 45, -25, -5, and the last 400 ms ease from -5 back to 0. The
     * end listener then starts the prize request for viewId with gamePageUrl.
     */
    private void playRotateAnimation(View view, float rotateDegree, int viewId) {
        PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.1f, -rotateDegree),
                Keyframe.ofFloat(0.2f, rotateDegree),
                Keyframe.ofFloat(0.3f, -rotateDegree - 30),
                Keyframe.ofFloat(0.4f, rotateDegree + 30),
                Keyframe.ofFloat(0.5f, -rotateDegree - 10),
                Keyframe.ofFloat(0.6f, -rotateDegree + 10),
                Keyframe.ofFloat(1f, 0f)
        );
        ObjectAnimator rotateAnim = ObjectAnimator.ofPropertyValuesHolder(view, rotate);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(rotateAnim);
        animatorSet.setDuration(1000);
        animatorSet.start();
        // 动画结束后请求奖品信息
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both checks are needed: canOpen blocks overlapping requests, and prizeInfo
                // blocks a second draw after one has succeeded.
                if (canOpen && prizeInfo == null) {
                    canOpen = false;
                    requestPage(BillRedPageActivity.this, gamePageUrl, viewId);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Card clicks go to onClick, while the rule image skips the draw and goes straight to the next
     * page.
     */
    @Override
    public void initWidgets() {
        prizeImageOne.setOnClickListener(this);
        prizeImageTwo.setOnClickListener(this);
        prizeImageThree.setOnClickListener(this);
        ruleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNextPage(activePageUrl);
                finish();
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * Picks the route by activePageUrl, not by the url argument; every caller here passes
     * activePageUrl. A non-empty value opens the routed page with shopId, billId and url,
     * otherwise CommentActivity is started with shopId and billId.
     */
    public void openNextPage(String url) {
        if (!TextUtils.isEmpty(activePageUrl)) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/BillRedWorldActivity").withString("shopId", shopId).withString("billId", billId).withString("url", url).navigation();
        } else {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("billId", billId);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bill_red_page_layout;
    }

    /**
     * super is not called, so the back key always opens the next page and then finishes this
     * screen.
     */
    @Override
    public void onBackPressed() {
        openNextPage(activePageUrl);
        finish();
    }

    /**
     * Each card ID maps to its button image, which is made visible and wobbled; the request is
     * sent when the wobble ends. Once prizeInfo is set, any tap only shows a toast.
     */
    @Override
    public void onClick(View v) {
        if (prizeInfo == null) {
            if (v.getId() == R.id.img_one) {
                buttonOne.setVisibility(View.VISIBLE);
                playRotateAnimation(buttonOne, 15, v.getId());
            } else if (v.getId() == R.id.img_tow) {
                buttonTwo.setVisibility(View.VISIBLE);
                playRotateAnimation(buttonTwo, 15, v.getId());
            } else if (v.getId() == R.id.img_three) {
                buttonThree.setVisibility(View.VISIBLE);
                playRotateAnimation(buttonThree, 15, v.getId());
            }
        } else {
            ToastUtil.showToast(BillRedPageActivity.this, "您已经参与过活动了");
        }
    }

    /**
     * Pending dialog messages are dropped so no dialog appears after destruction, and the shakes
     * are cancelled if they were ever created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        prizeHandler.removeCallbacksAndMessages(null);
        if (rotateAnimatorOne != null) {
            rotateAnimatorOne.cancel();
            rotateAnimatorTwo.cancel();
            rotateAnimatorThree.cancel();
        }
    }

    @Override
    public void initListeners() {
        fetchGamePageUrl();
    }

    @Override
    public void initData() {
        prizeImageOne = (ImageView) findView(R.id.img_one);
        prizeImageTwo = (ImageView) findView(R.id.img_tow);
        prizeImageThree = (ImageView) findView(R.id.img_three);

        openedImageOne = (ImageView) findView(R.id.img_one_one);
        openedImageTwo = (ImageView) findView(R.id.img_tow_tow);
        openedImageThree = (ImageView) findView(R.id.img_three_three);

        ruleImage = (ImageView) findView(R.id.img_luck_rule);
        buttonOne = (ImageView) findView(R.id.img_one_btn);
        buttonTwo = (ImageView) findView(R.id.img_tow_btn);
        buttonThree = (ImageView) findView(R.id.img_three_btn);
        // INFINITE keeps the shakes looping until loadPrizeInfo succeeds or onDestroy cancels
        // them.
        startShakeAnimations(prizeImageOne, prizeImageTwo, prizeImageThree, 0.9f, 1.1f, 10f, 2000, ValueAnimator.INFINITE);
        shopId = getIntent().getStringExtra("shopId");
        billId = getIntent().getStringExtra("billId");
        billUuid = getIntent().getStringExtra("billUUID");
        preManager = PreManagerCustom.instance(this);
        // The custom id comes from preferences, so this request has to follow the creation of
        // preManager.
        fetchActivePageUrl(billId, billUuid, preManager.getCustomID());
    }

    /**
     * Handles only message 1, and only when prizeInfo is non-null. A prize name containing 积 is
     * shown as count plus name, any other name gets 元 between count and name, and an empty name
     * shows an error text.
     */
    public Handler prizeHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 开奖
                case 1:
                    if (prizeInfo != null) {
                        if (!TextUtils.isEmpty(prizeInfo.getPrizeName())) {
                            if (prizeInfo.getPrizeName().contains("积")) {
                                showPrizeMessage(BillRedPageActivity.this, "恭喜您获得" + prizeInfo.getPrizeNum() + prizeInfo.getPrizeName());
                            } else {
                                showPrizeMessage(BillRedPageActivity.this, "恭喜您获得" + prizeInfo.getPrizeNum() + "元" + prizeInfo.getPrizeName());
                            }
                        } else {
                            showPrizeMessage(BillRedPageActivity.this, "奖品信息异常");
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

}

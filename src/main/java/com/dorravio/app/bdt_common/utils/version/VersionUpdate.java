/*
 * Checks the installed app version against a version reported by CheckVersionUtil, asks the user
 * to upgrade when the server is newer, downloads the package through ServiceDownloader and opens
 * the system installer. getVersionCode starts the check; its callback stores the server version,
 * description and URL in fields and in AppConfig, then compareVersion chooses between
 * showUpDataAppDialog and the optional OnSetShow callback. The dialog's upgrade button starts the
 * download, and this class takes the download events through its DownloadView methods. mProgress
 * links the two paths: once any progress above zero is reported, both dialog buttons only show a
 * toast.
 */
package com.dorravio.app.bdt_common.utils.version;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CheckVersionUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;

import app.constants.AppConfig;
import app.download2.DownloadContract;
import app.download2.ServiceDownloader;

import com.google.gson.internal.LinkedTreeMap;

import java.io.File;
import java.util.List;

/**
 * description：立即更新
 */

public class VersionUpdate implements DownloadContract.DownloadView {
    /**
     * Must be an Activity when getVersionCode is called, because that method casts it.
     */
    public Context mContext;
    public ServiceDownloader updatePresenter;
    /**
     * Last reported download percentage; any value above 0 makes both dialog buttons refuse to
     * act.
     */
    public int mProgress = 0;
    public String mVersionDesc;
    public TextView updateMessage;
    /**
     * Built on the first call to showUpDataAppDialog and reused after that.
     */
    public CustomDialog mUpDataAppDialog;
    public String serverVersion; // 版本号
    /**
     * Optional; run only when the server version is not newer than the installed one.
     */
    public OnSetShow onSetShow;
    public PreManagerCustom preManagerCustom;


    public VersionUpdate(Context context) {
        this.mContext = context;
        // Hands this instance to the downloader as its DownloadContract.DownloadView.
        updatePresenter = new ServiceDownloader(this);


        preManagerCustom = PreManagerCustom.instance(mContext);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * @param oldVersion 更新前旧版本号
     * @param newVersion 更新后新版本号
     * @return 判断版本号
     */
    public static int compareVersion(String oldVersion, String newVersion) {
        // Returns 0 early when the strings are equal or when newVersion has no dot, so a
        // single-segment server version such as "3" never counts as newer.
        int res = 0;

        if (oldVersion.equals(newVersion))
            return res;
        else if (!newVersion.contains("."))
            return res;

        // Segments are parsed with Integer.parseInt, so a non-numeric segment such as "2-beta"
        // throws NumberFormatException.
        String[] oldVersionStr = oldVersion.split("\\.");
        String[] newVersionStr = newVersion.split("\\.");
        int minLen = Math.min(oldVersionStr.length, newVersionStr.length);
        int diff = 0;
        int i = 0;
        // Compares segments pairwise up to the shorter length and stops at the first one that
        // differs; i keeps that position.
        for (; i < minLen; ++i) {
            diff = Integer.parseInt(oldVersionStr[i]) - Integer.parseInt(newVersionStr[i]);
            if (diff != 0) {
                break;
            }
        }
        res = diff != 0 ? diff : diff;
        // 根据上面拆分后的数组值位数，确定循环的次数
        if (diff == 0) {
            // Common segments are equal, so any non-zero extra segment decides: "1.2.1" against
            // "1.2" gives 1, while "1.2.0" against "1.2" gives 0.
            for (int j = i; j < oldVersionStr.length; ++j) {
                if (Integer.parseInt(oldVersionStr[j]) > 0) {
                    return 1;
                }
            }

            // "1.2" against "1.2.3" gives -1 here.
            for (int j = i; j < newVersionStr.length; ++j) {
                if (Integer.parseInt(newVersionStr[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        }

        // Reduces the difference to its sign, compared as numbers rather than text: "1.9" against
        // "1.10" gives 9 - 10, so -1.
        return res > 0 ? 1 : -1;
    }

    public void getVersionCode() {
        // Throws ClassCastException if the context is not an Activity.
        new CheckVersionUtil((Activity) mContext).checkVersion(new UpdataAppListener() {
            @Override
            public void isUpData(List<LinkedTreeMap<String, String>> versionList) {
                // Only the first list element is read; an empty list throws
                // IndexOutOfBoundsException.
                serverVersion = versionList.get(0).get("APP_VERSION");// 服务器最新版本号
                String APP_PATH = versionList.get(0).get("APP_PATH");// 地址
                mVersionDesc = versionList.get(0).get("APP_DESC");

                // One slash: "//" made the package path read as a host and the download missed it.
                AppConfig.apkUrl = "https://biz.example/" + APP_PATH;
                // The upgrade button reads the download URL from AppConfig, not from a local
                // field.
                AppConfig.apkVersion = serverVersion;

                // The installed version goes first, so -1 means the server version is newer.
                int diff = compareVersion(VersionUtils.getVersionName(mContext), serverVersion);

                if (diff == -1) {
                    //如果服务器版本号大于当前软件的版本号则提示下载更新
                    showUpDataAppDialog();
                } else {
                    if (onSetShow != null) {
                        onSetShow.show();
                    }
                }
            }
        });
    }

    @Override
    public void showProgress(int value) {
        // Stored before the dialog check, so buttons lock even when progress arrives before the
        // dialog exists.
        mProgress = value;
        if (null != mUpDataAppDialog) {
            // At 100 the dialog closes; any other value replaces the description text with the
            // percentage and shows the dialog again if it was hidden.
            if (value == 100) {
                mUpDataAppDialog.dismiss();
            } else {
                updateMessage.setText("下载进度" + value + "%");
                if (!mUpDataAppDialog.isShowing())
                    mUpDataAppDialog.show();
            }
        }
    }

    @Override
    public void showComplete(File file) {
        // Builds a content URI from the FileProvider authority "<package>.fileProvider", which
        // must match the provider declared for the app. Any exception is only printed, so a
        // failure leaves the user with no installer and no message.
        try {
            //适配7.0
            String authority = mContext.getPackageName() + ".fileProvider";//拼接成app的包名+fileProvider
            // Called on every API level, so below Android 7.0 a FileProvider failure also stops
            // the install, even though that branch uses a file URI.
            Uri uri = FileProvider.getUriForFile(mContext, authority, file);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // Needed if mContext is not an Activity, because starting an activity from another
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//7.0授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showFail(String msg) {
        // Shows the downloader's failure text as a toast.
        ToastUtil.showToast(mContext, msg);
    }

    /**
     * 下载更新d彈窗
     */
    public void showUpDataAppDialog() {

        // Reuses the built dialog; its description and version texts are set once, so a second
        // check does not refresh them.
        if (null != mUpDataAppDialog) {
            mUpDataAppDialog.show();
        } else {

            View layout = LayoutInflater.from(mContext).inflate(R.layout.versions_dialog, null);
            CustomDialog.Builder builder = new CustomDialog.Builder(mContext, 6);
            // The dialog cannot be cancelled, cannot be closed by an outside touch, and consumes
            // the back key. It closes only through the skip button or when progress reaches 100.
            builder.setCancelable(false);
            builder.setGridView(layout);
            mUpDataAppDialog = builder.create();
            mUpDataAppDialog.show();

            updateMessage = (TextView) layout.findViewById(R.id.tv_version_message);
            updateMessage.setText(mVersionDesc);

            TextView tv_version_code = (TextView) layout.findViewById(R.id.tv_version_code);
            tv_version_code.setText("当前版本" + VersionUtils.getVersionName(mContext) + "  更新版本" + serverVersion);

            Button bugengxin = (Button) layout.findViewById(R.id.but_bugengxin_version);
            final Button shengji = (Button) layout.findViewById(R.id.but_shengji_version);
            bugengxin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the download has started, the skip button refuses to close the dialog.
                    if (mProgress > 0) {
                        ToastUtil.showToast(mContext, "更新中");
                    } else {
                        mUpDataAppDialog.dismiss();
                    }
                }
            });
            shengji.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mProgress > 0) {
                        ToastUtil.showToast(mContext, "更新中");
                    } else {
                        // Starts the download from the URL that getVersionCode stored in
                        // AppConfig.apkUrl.
                        shengji.setText("更新中");
                        updatePresenter.bind(AppConfig.apkUrl);
                    }
                }
            });
            mUpDataAppDialog.setCanceledOnTouchOutside(false);
            mUpDataAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && mUpDataAppDialog != null && mUpDataAppDialog.isShowing()) {
                        // Returning true consumes the back key, so the dialog stays open.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void setOnSetShow(OnSetShow onSetShow) {
        this.onSetShow = onSetShow;
    }

    public interface OnSetShow {
        void show();
    }

}

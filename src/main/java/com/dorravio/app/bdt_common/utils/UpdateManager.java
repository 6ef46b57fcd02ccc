/*
 * Downloads an APK from AppConfig.apkUrl to external storage while a progress dialog is shown,
 * then starts the system installer on the file. showDownloadDialog builds and shows the dialog and
 * starts a downloadApkThread. That thread writes the file, stores the byte counts in fields, and
 * posts DOWNLOAD and DOWNLOAD_FINISH messages to mHandler, which updates the views and calls
 * installApk on its own thread. The cancel button sets cancelUpdate, and the download loop checks
 * it after each chunk. mSavePath is set by the download thread and read by installApk, so
 * installation can only find a file after a download has run.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.http.http.AsyncHttp;
import com.dorravio.app.bdt_common.view.CustomDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.HashMap;

import app.constants.AppConfig;

public class UpdateManager {
    /* 上下文 */
    public Context mContext;

    /* 是否取消更新 */
    public boolean cancelUpdate = false;
    public AsyncHttp mHttp = new AsyncHttp();


    /* 下载包安装路径 */
    public String mSavePath;

    /* 应用程序信息 */
    public HashMap<String, String> mHashMap;

    /* 进度条 */
    public ProgressBar mProgress;
    /* 更新文字 */
    public TextView tvProgress;
    /**
     * Shows the downloaded size and total size in megabytes.
     */
    public TextView tvProgress1;


    public static Dialog noticeDialog;

    /* 下载中 */
    public static final int DOWNLOAD = 1;
    /* 下载结束 */
    public static final int DOWNLOAD_FINISH = 2;

    /* 下载提示对话框 */
    public Dialog mDownloadDialog;

    public static CustomDialog.Builder builder;

    public String updateBody;

    /**
     * Percentage from 0 to 100, written by the download thread and read by mHandler.
     */
    public int progress;

    /**
     * Content length in bytes, as reported by the connection.
     */
    public int total_progress;

    /**
     * Number of bytes read so far.
     */
    public int down_progress;

    /**
     * Formats megabyte values with at most one decimal place, e.g. 1.5.
     */
    public DecimalFormat dateFormat= new DecimalFormat("#.#");


    public UpdateManager(Context context) {
        this.mContext = context;

    }

    /**
     * 获取 com.szy.update 包的版本号
     *
     * @param context
     * @return
     */
    private int getVersionCode(Context context) {
        // Looks up a fixed package name, not this app's package, and returns 0 when that package
        // is not installed.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    "com.szy.update", 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 显示软件下载对话框
     */
    public void showDownloadDialog() {
        // 构造软件下载对话框
        cancelUpdate = false;
        // cancelUpdate is reset just above, so a dialog opened after an earlier cancel downloads
        // again.
        CustomDialog.Builder builder = new CustomDialog.Builder(mContext, 6);
        // 给下载对话框增加进度条
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        ImageButton ivbtn_progress = (ImageButton) v.findViewById(R.id.ivbtn_progress);
        tvProgress = (TextView) v.findViewById(R.id.tv_progress);
        tvProgress1 = (TextView) v.findViewById(R.id.tv_progress1);
        builder.setGridView(v);
        builder.setCancelable(false);
        mDownloadDialog = builder.create();
        // 取消更新
        ivbtn_progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View dialog) {
                // Dismissing the dialog does not stop the thread; the flag set next ends the loop
                // after its current chunk.
                mDownloadDialog.dismiss();
                // 设置取消状态
                cancelUpdate = true;
            }
        });
        // The views are looked up before the dialog is shown and the thread is started, so the
        // first DOWNLOAD message finds them set.
        mDownloadDialog.show();
        // 下载文件
        downloadApk();
    }

    private void downloadApk() {
        // 启动新线程下载软件
        new downloadApkThread().start();
    }

    /**
     * 下载文件线程
     */
    public class downloadApkThread extends Thread {
        private downloadApkThread() {
        }

        @Override
        public void run() {
            try {
                // 判断SD卡是否存在，并且是否具有读写权限
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    // 获得存储卡的路径
                    String sdpath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + "/";
                    // mSavePath is set here and read later by installApk.
                    mSavePath = sdpath + "bdt";
                    URL url = new URL(AppConfig.apkUrl);
                    // 创建连接
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    InputStream is = null;
                    FileOutputStream fos = null;
                    try {
                    conn.connect();
                    // 获取文件大小
                    int length = conn.getContentLength();
                    // 创建输入流
                    is = conn.getInputStream();

                    File file = new File(mSavePath);
                    // 判断文件目录是否存在
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath, "bdt.apk");
                    // FileOutputStream without append truncates, so an existing bdt.apk is
                    // overwritten from the start.
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    // 缓存
                    byte buf[] = new byte[1024];
                    // 写入到文件中
                    do {
                        // read returns -1 at the end of the stream, and the numread <= 0 check
                        // below ends the loop on that value.
                        int numread = is.read(buf);
                        count += numread;
                        // 计算进度条位置
                        progress = (int) (((float) count / length) * 100);
                        total_progress = length;
                        down_progress = count;

                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // Finish is posted only at the end of the stream; a cancel leaves through
                        // the loop condition without it, so no install starts.
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                    fos.close();
                    is.close();
                    } finally {
                        if (fos != null) {
                            try { fos.close(); } catch (IOException ignored) { }
                        }
                        if (is != null) {
                            try { is.close(); } catch (IOException ignored) { }
                        }
                        conn.disconnect();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 取消下载对话框显示
            mDownloadDialog.dismiss();
        }
    }

    /**
     * 安装APK文件
     */
    private void installApk() {
        // Returns without action when no downloaded file exists at the saved path.
        File apkfile = new File(mSavePath, "bdt.apk");
        if (!apkfile.exists()) {
            return;
        }
        // 通过Intent安装APK文件
        Intent i = new Intent(Intent.ACTION_VIEW);
        // This flag is required when mContext is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 a file URI handed to another app is refused: the app's FileProvider serves it
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileProvider", apkfile)
                : Uri.parse("file://" + apkfile.toString());
        // Lets the installer read the content URI; the authority built above must match a
        // FileProvider that the app registers.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(uri,
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * The no-argument Handler runs messages on the Looper of the thread that creates this
     * UpdateManager, so that thread must have a Looper, normally the main thread, for the view
     * updates to be allowed.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    // 设置进度条位置
                    mProgress.setProgress(progress);
                    tvProgress.setText("进度:" + progress + "%");
                    // Sizes are bytes divided by 1024 twice; e.g. 1,572,864 bytes shows as 1.5M.
                    tvProgress1.setText(dateFormat.format(down_progress/1024f/1024f)+"M/"+dateFormat.format(total_progress/1024f/1024f)+"M");
                    break;
                // Installing from the handler keeps the startActivity call on the handler's
                // thread.
                case DOWNLOAD_FINISH:
                    // 安装文件
                    installApk();
                    break;
                default:
                    break;
            }
        }
    };
}

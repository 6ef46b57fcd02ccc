/*
 * Downloads a file over HTTP into external storage as a bound service and reports the outcome to a
 * listener. A client binds, takes the instance from LocalBinder and calls download, which stores
 * the url and listener, queues a start message and enqueues an OkHttp call. The call's callback
 * writes the body to a file on OkHttp's thread and posts coded messages to handler. The handler
 * invokes the listener on its own thread and stops the service after success or failure.
 */
package com.dorravio.app.bdt_common.service;

import android.support.annotation.Nullable;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.constants.AppConfig;

public class DownLoadServer extends Service{
    /**
     * Hands back the service object itself, so a client bound in the same process can call
     * download on it directly.
     */
    public class LocalBinder extends Binder {
        public DownLoadServer getService() {
            return DownLoadServer.this;
        }
    }

    public LocalBinder binder = new LocalBinder();

    public interface DownloadListener {
        void onStart();

        void onFailure(String message);


        void onProgress(int progress);

        void onSuccess(File f);
    }

    public Dialog dialog;
    public float progress = 0.0f;
    public String url;
    public DownloadListener listener;

    /**
     * Created without a Looper, so it uses the looper of the thread that constructs the service,
     * which for an Android service is the main thread; the codes are 0 start, 1 failure, 2
     * progress and 3 success.
     */
    public Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    listener.onStart();
                    break;
                case 1:
                    // The text is either an exception message or the HTTP status code as a string.
                    listener.onFailure((String) msg.obj);
                    stopDownload((String) msg.obj);
                    break;
                case 2:
                    listener.onProgress((int)msg.obj);
                    break;
                case 3:
                    listener.onSuccess((File) msg.obj);
                    stopSelf();
                    break;
                default:break;
            }
            return false;
        }
    });

    private void stopDownload(String message) {
        stopSelf();
    }

    private File createApkFile() {
        String path = Environment.getExternalStorageDirectory().getPath();
        // The file goes in the external storage root under a name built from AppConfig.apkVersion,
        // and any older file with that name is deleted so writing starts from empty.
        File apkFile = new File(path, "exampleapp" + AppConfig.apkVersion + ".apk");
        if (apkFile.exists()) {
            apkFile.delete();
        }
        try {
            apkFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            // A null result makes the FileOutputStream constructor throw, which the catch in
            // onResponse reports as a failure.
            apkFile = null;
        }
        return apkFile;
    }

    @Nullable
    @Override public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override public void onCreate() {
        super.onCreate();

    }

    @Override public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        // Requires dialog to have been assigned from outside before this runs, since cancel is
        // called on it without a null check.
        dialog.cancel();
        dialog = null;
    }

    public static OkHttpClient createHttpClient() {
        // 使用默认的证书校验和主机名校验
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        OkHttpClient okHttpClient = builder.build();
        return okHttpClient;
    }

    private void startDownload() {
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = createHttpClient();
        Call call = client.newCall(request);
        // Callbacks run on an OkHttp worker thread, so results reach the listener only through
        // handler messages.
        call.enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = e.getMessage();
                handler.sendMessage(message);
            }

            @Override public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // A non-2xx response is reported with its status code, and no file is created.
                    if (!response.isSuccessful()) {
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = String.valueOf(response.code());
                        handler.sendMessage(message);
                        return;
                    }
                    // contentLength is -1 when the length is unknown, and progress then stays 0
                    // throughout.
                    long total = response.body().contentLength();
                    File file = createApkFile();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: a total of 10000 bytes and a sum of 2048 give 20.48, which
                        // truncates to 20.
                        int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        // 下载中
                        if (DownLoadServer.this.progress != progress) {
                            Message message = Message.obtain();
                            message.what = 2;
                            message.obj = progress;
                            handler.sendMessage(message);
                            DownLoadServer.this.progress = progress;
                        }
                    }
                    fos.flush();
                    Message message = Message.obtain();
                    message.what = 3;
                    message.obj = file.getAbsoluteFile();
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = e.getMessage();
                    handler.sendMessage(message);
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void download(String url, DownloadListener l) {
        this.url = url;
        this.listener = l;
        if (TextUtils.isEmpty(url)) {

        }
        // The start message is only queued, so when download is called on the handler's thread,
        // onStart runs after this method returns and the call is already enqueued.
        handler.sendEmptyMessage(0);
        startDownload();
    }
}

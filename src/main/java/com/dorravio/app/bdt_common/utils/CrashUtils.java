/*
 * Collects caught exceptions and crashes into one log file under the app cache directory and sends
 * them to the server as records of model 48. upload(Throwable) only appends a crash to the file. A
 * later upload(User, Context) posts that file through uploadTxtFile and updateLoadImg, then
 * insertLogInfo stores the returned URL and deletes the file on success. Caught exceptions go
 * through upload(Throwable, String, int), which sends short reports inline via uploadLogText. All
 * methods share static user, context, preferences, terminal_info and dev, which the entry points
 * must set before the senders run.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.google.gson.Gson;

import app.constants.AppConfig;
import app.net2.CryptoUtil;
import app.request.OperateRequest;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import network.DialogJsonCallback;
import network.JsonCallback2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;

import model.ApiResponse;
import model.ResponseData;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.OkGo;

public class CrashUtils {
    public static User mUser;
    public static CommonDataSource mCommmonDataSource;
    /**
     * Every read, write, upload and delete here uses this one path, so entries accumulate in a
     * single file until an upload succeeds.
     */
    public static String filePath = AppConfig.cacheDir + "/crash/crash.log";
    /**
     * One-line header of the current report: getMobileInfo rewrites it, upload(User, Context)
     * fills it from the file's first line when empty, and both senders send it as terminal_info.
     */
    public static String terminal_info = "";
    public static Context mContext;
    public static PreManagerCustom sp;
    /**
     * The type given to upload(Throwable, String, int), as text; uploadLogText sends it as
     * dev_info.
     */
    public static String dev;

    /**
     * Returns a multi-line block of app version, OS release, manufacturer and model. As a side
     * effect it resets terminal_info to the same facts on one comma-separated line, marked as a
     * caught exception when type is 1 and as a crash otherwise. If the package lookup fails it
     * returns an empty string and leaves terminal_info unchanged.
     */
    public static String getMobileInfo(Context context, int type) {
        StringBuilder info = new StringBuilder();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName;
                info.append("App版本:" + versionName + "\n");
                info.append("系统版本:" + android.os.Build.VERSION.RELEASE + "\n");
                info.append("手机品牌:" + android.os.Build.MANUFACTURER + "\n");
                info.append("手机型号:" + android.os.Build.MODEL + "\n");
                terminal_info = "";

                if (type == 1) {
                    terminal_info += "Android_Catch异常" + ",App版本:" + versionName + ",系统版本:"
                            + android.os.Build.VERSION.RELEASE + ",手机品牌:" + android.os.Build.MANUFACTURER + ",手机型号:"
                            + android.os.Build.MODEL;
                } else {
                    terminal_info += "Android_ERROR:崩溃" + ",App版本:" + versionName + ",系统版本:"
                            + android.os.Build.VERSION.RELEASE + ",手机品牌:" + android.os.Build.MANUFACTURER + ",手机型号:"
                            + android.os.Build.MODEL;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info.toString();
    }

    /**
     * Posts an encrypted upsert of the log record with the uploaded file's URL as log_path. The
     * local file is deleted only in the two success callbacks, so a failed request leaves it for
     * the next upload(User, Context). mUser, sp and an Activity in mContext must be set first, and
     * the customer and group IDs must parse as integers or the call throws before any request.
     */
    public static void insertLogInfo(String url) {
        Query model = Query.create(48, mUser)
                .upSert("terminal_type", 4)
                .upSert("user_type", 1)
                .upSert("terminal_info", terminal_info)
                .upSert("dev_info", 207)
                .upSert("user_id", Integer.parseInt(sp.getCustomID()))
                .upSert("log_path", url)
                .upSert("user_name", sp.getcustomName())
                .upSert("user_group_id", Integer.valueOf(sp.getGroupID()))
                .setClient(4)
                .setVersion(VersionUtils.getVersionName(mContext));

        String par = new Gson().toJson(model);
        String encryptParam = CryptoUtil.encrypt(par);
        OkGo.<ResponseData<Object>>post("https://service.example/app/upsert")
                .params("par", encryptParam)
                .execute(new JsonCallback2<ResponseData<Object>>((Activity) mContext, false) {
                    @Override
                    public void onSuccess(Response<ResponseData<Object>> response, String t) {
                        super.onSuccess(response, t);
                        new File(filePath).delete();
                    }

                    @Override
                    public void onSuccessNotData(Response<ResponseData<Object>> response, String t) {
                        super.onSuccessNotData(response, t);
                        new File(filePath).delete();
                    }
                });
    }

    /**
     * Uploads the file with target id 48 and the user as JSON. The response data is taken as the
     * stored file's URL and passed to insertLogInfo, so the record is written only after the file
     * upload succeeds.
     */
    public static void updateLoadImg(File file, int targetId) {
        OkGo.<ApiResponse<String>>post("https://service.example/app/upLoad")
                .params("file", file)
                .params("id", targetId)
                .params("u", new Gson().toJson(mUser))
                .execute(new DialogJsonCallback<ApiResponse<String>>((Activity) mContext, false) {
                    @Override
                    public void onSuccess(Response<ApiResponse<String>> response, String model) {
                        String fileUrl = response.body().data;
                        insertLogInfo(fileUrl);
                    }
                });
    }

    /**
     * Sets the shared user, context and preferences. If the file exists, it is read only to fill
     * an empty terminal_info from its first line before the upload. The context must be an
     * Activity because the upload callbacks cast it.
     */
    public static void upload(User user, Context context) {
        mUser = user;
        mContext = context;
        sp = PreManagerCustom.instance(mContext);
        FileInputStream inputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                inputStream = new FileInputStream(filePath);
                inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader br = new BufferedReader(inputStreamReader);
                String line;
                // 分行读取
                while ((line = br.readLine()) != null) {
                    //  terminal_info 为空时取第一行
                    if (TextUtils.isEmpty(terminal_info)) {
                        terminal_info = line;
                    }
                }
                // Runs after the loop, so each call uploads once however many lines the file has.
                uploadTxtFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are opened together, so a non-null reader means the input stream is
            // non-null too.
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing when no log file exists; otherwise sends it under id 48.
     */
    public static void uploadTxtFile() {
        File crashFile = new File(filePath);
        if (crashFile.exists()) {
            // 崩溃信息传至服务器
            mCommmonDataSource = new CommonDataSource(mContext);
            updateLoadImg(crashFile, 48);
        }
    }

    /**
     * Sends the report text itself as log_desc with an empty log_path, so no file is involved; sp
     * and dev must already be set by upload(Throwable, String, int).
     */
    public static void uploadLogText(String content) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("terminal_type", "4", null);
        dataTableRequest.addData("user_type", "1", null);
        dataTableRequest.addData("terminal_info", terminal_info, null);
        dataTableRequest.addData("user_id", sp.getCustomID(), null);
        dataTableRequest.addData("dev_info", dev, null);
        dataTableRequest.addData("log_desc", content, null);
        dataTableRequest.addData("log_path", "", null);
        dataTableRequest.addData("user_name", sp.getcustomName(), null);
        // The record goes to the log model (48) as an insert.
        OperateRequest request = new OperateRequest(mContext, 48, OperationType.Insert.intValue(), 0, 0, dataTableRequest);
        OkGo.<ApiResponse<ModelData>>post("https://service.example/app/doOperate")
                .params("par", request.getNewUrl())
                .execute(new DialogJsonCallback<ApiResponse<ModelData>>((Activity) mContext, false) {
                });
    }

    /**
     * The type is kept in dev. Content longer than 3000 characters is appended to the log file and
     * uploaded. Shorter content goes to uploadLogText. With no activity open, content is only
     * appended to the log file, for upload(User, Context) to send later.
     */
    public static void upload(Throwable ex, String message, int type) {
        dev = (type + "");
        // The upload callbacks cast mContext to Activity, which the Application is not: the
        // screen in front reports the error.
        mContext = ActivityCollector.activities.isEmpty() ? AppConfig.appContext
                : ActivityCollector.activities.get(ActivityCollector.activities.size() - 1);
        sp = PreManagerCustom.instance(mContext);
        try {
            File file = new File(filePath);
            // The directory and file are created only when the parent directory is missing;
            // otherwise the appending FileWriter below creates the file.
            if (!file.exists() && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }

            long timestamp = System.currentTimeMillis();
            // This pattern separates hours, minutes and seconds with hyphens, not colons.
            String time = "时间:" + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new java.util.Date(timestamp));
            String throwableInf = Log.getStackTraceString(ex);
            String content = time + "\n" +
                    "Catch异常!!!\n" +
                    getMobileInfo(mContext, 1) +
                    "\n异常原因:" + message +
                    "\n" + throwableInf;

            // With an Activity in front, a 2,500-character report is sent inline, while a
            // 3,200-character one is appended and the whole file is uploaded. With only the
            // application context, both are just appended.
            if (content.length() > 3000 || !(mContext instanceof Activity)) {
                FileWriter fileWriter = new FileWriter(filePath, true);
                fileWriter.write(content);
                fileWriter.close();
                if (mContext instanceof Activity) {
                    uploadTxtFile();
                }
            } else {
                uploadLogText(content);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an uncaught crash using the application context. It only appends the entry to the
     * log file, for a later upload(User, Context) to send.
     */
    public static void upload(Throwable ex) {
        mContext = AppConfig.appContext;
        sp = PreManagerCustom.instance(mContext);
        try {
            File file = new File(filePath);
            if (!file.exists() && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            FileWriter fileWriter = new FileWriter(filePath, true);

            long timestamp = System.currentTimeMillis();
            String time = "时间:" + new SimpleDateFormat("yyyy-MM-dd HH-mm-ss").format(new java.util.Date(timestamp));
            String info = getMobileInfo(mContext, 2);
            String throwableInf = Log.getStackTraceString(ex);
            // getMobileInfo(…, 2) has just set terminal_info to the crash header, so each entry
            // starts with that single line, which upload(User, Context) later reads back as
            // terminal_info.
            String content = terminal_info + "\n" + time + "\n" + "ERROR:崩溃!!!\n" + info + "\n" + throwableInf;
            fileWriter.write(content);
            fileWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa_2;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上传客户端
 * 同时支持日志上传和数据上传
 */
public class DataReportClient implements DataReporter {

    /**
     * Singleton created lazily by getInstance. Later calls ignore their context and subfile
     * arguments.
     */
    public static DataReportClient instance;

    /**
     * Written by ReportTask on its own thread and polled by reportData.
     */
    public static DataReportResult lastResult;

    public w_2 rpcService = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    /**
     * 构造函数
     *
     * @param context             上下文环境
     */
    public DataReportClient(Context context, String alipayConfigSubfile) {
        // Both service proxies are created from this one config carrying the subfile argument.
        aa_2 serviceConfig = new aa_2();
        serviceConfig.a(alipayConfigSubfile);
        this.rpcService = new h_2(context);
        this.bugTrackService = rpcService.a(BugTrackMessageService.class, serviceConfig);
        this.dataReportService = rpcService.a(DataReportService.class, serviceConfig);
    }

    /**
     * 单例模式客户端
     *
     * @param context             上下文环境
     * @return DataReportClient 单例客户端
     */
    synchronized public static DataReportClient getInstance(Context context, String alipayConfigSubfile) {
        if (instance == null) {
            instance = new DataReportClient(context, alipayConfigSubfile);
        }
        return instance;
    }


    @Override
    public DataReportResult reportData(DataReportRequest dataReportRequest) throws InterruptedException {
        // A null request returns null without starting a task, and so does a missing service.
        if (null == dataReportRequest) {
            return null;
        }
        //执行异步操作
        if (this.dataReportService != null) {
            // Cleared before the task starts so the poll below waits for this run's result, not an
            // earlier one.
            lastResult = null;
            (new Thread(new ReportTask(this, dataReportRequest))).start();
            final int interval = 50;
            final int wait = 300 * 1000;
            // Polls every 50 ms while count stays at or above 0, giving 6001 sleeps of about 5
            // minutes in total. On timeout lastResult is still null and is returned.
            int count = wait;
            while (lastResult == null && count >= 0) {
                Thread.sleep(interval);
                count -= interval;
            }
        }
        return lastResult;
    }

    @Override
    public boolean uploadLog(String key) throws JSONException {
        // Returns false early when x2.a_2.d(key) holds, without calling the service.
        if (x2.a_2.d(key)) {
            return false;
        }
        boolean result = false;
        if (bugTrackService != null) {
            String uploadResult = null;
            try {
                // Any failure of the call is swallowed and result stays false.
                uploadResult = bugTrackService.logCollect(x2.a_2.k(key));
            } catch (Throwable t) {
                //Ignore
            }
            if (!x2.a_2.d(uploadResult)) {
                // A reply without a "success" field throws JSONException, which this method
                // declares.
                result = (Boolean) new JSONObject(uploadResult).get("success");
            }
        }
        return result;
    }

    //内部服务，供ReportTask访问
    public static DataReportService getDataReportService(DataReportClient client) {
        return client.dataReportService;
    }

    //内部服务，供ReportTask访问
    public static DataReportResult getLastResult() {
        return lastResult;
    }

    //内部服务，供ReportTask访问
    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return lastResult;
    }
}

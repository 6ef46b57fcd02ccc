/*
 * Client that reaches a data-report service and a bug-track service through an RPC object
 * configured with a config subfile. It blocks the caller while each report runs on its own
 * ReportTask thread. a(DataReportRequest) holds REPORT_LOCK, clears lastResult, starts the task
 * thread and records it as reportThread, then polls lastResult every 50 ms for about 300 seconds.
 * The task writes back through setLastResult, which accepts writes only from the current
 * reportThread, so a task that outlives its wait cannot overwrite a later report. logCollect sends
 * a key to the bug-track service and reads a success flag from its JSON reply.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * 数据上传客户端
 * 同时支持日志上传和数据上传
 */
public class DataReportClient implements com.alipay.sdk.m.d0.a {

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static DataReportClient instance;

    /**
     * Written by ReportTask on its own thread and polled by a(DataReportRequest).
     */
    public static volatile DataReportResult lastResult;

    private static final Object REPORT_LOCK = new Object();
    /**
     * Thread of the report currently being awaited. It is set to null once the wait ends, after
     * which that thread's late writes are ignored.
     */
    private static volatile Thread reportThread;

    public w rpcService = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;

    /**
     * 构造函数
     *
     * @param context             上下文环境
     */
    public DataReportClient(Context context, String alipayConfigSubfile) {
        aa serviceConfig = new aa();
        serviceConfig.a(alipayConfigSubfile);
        this.rpcService = new h(context);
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
        // Later calls return the first instance whatever context or subfile they pass.
        if (instance == null) {
            instance = new DataReportClient(context, alipayConfigSubfile);
        }
        return instance;
    }


    @Override
    @SneakyThrows
    public DataReportResult a(DataReportRequest dataReportRequest) {
        if (null == dataReportRequest) {
            return null;
        }
        //执行异步操作
        if (this.dataReportService != null) {
          // The lock serializes reports, so a second caller waits until the first report returns,
          // and reportThread always names the single task being polled.
          synchronized (REPORT_LOCK) {
            // Cleared first so the loop below waits for this task's result and not the previous
            // one.
            lastResult = null;
            Thread task = new Thread(new ReportTask(this, dataReportRequest));
            reportThread = task;
            task.start();
            final int interval = 50;
            final int wait = 300 * 1000;
            int count = wait;
            // count starts at 300000 and drops by 50 per pass, so the loop sleeps at most 6001
            // times, about 300 seconds. After that it returns whatever lastResult holds, which may
            // still be null.
            while (lastResult == null && count >= 0) {
                Thread.sleep(interval);
                count -= interval;
            }
            DataReportResult result = lastResult;
            // Clearing reportThread before returning makes setLastResult ignore a task that
            // finishes after the timeout.
            reportThread = null;
            return result;
          }
        }
        // Without a report service nothing is sent, and the previous report's result, or null, is
        // returned.
        return lastResult;
    }

    @Override
    @SneakyThrows
    public boolean logCollect(String key) {
        // Returns false early when com.alipay.sdk.m.z.a.a(key) holds, without calling the service.
        if (com.alipay.sdk.m.z.a.a(key)) {
            return false;
        }
        // Stays false when there is no bug-track service, when the call throws, or when
        // com.alipay.sdk.m.z.a.a holds for the reply.
        boolean result = false;
        if (bugTrackService != null) {
            String uploadResult = null;
            try {
                uploadResult = bugTrackService.logCollect(com.alipay.sdk.m.z.a.f(key));
            } catch (Throwable t) {
                //Ignore
            }
            if (!com.alipay.sdk.m.z.a.a(uploadResult)) {
                // A reply without a "success" field throws JSONException, which this method
                // passes on through @SneakyThrows.
                result = (Boolean) new JSONObject(uploadResult).get("success");
            }
        }
        return result;
    }

    //内部服务，供ReportTask访问
    public static DataReportService getDataReportService(DataReportClient client) {
        // Static accessor through which ReportTask reaches the client's report service.
        return client.dataReportService;
    }

    //内部服务，供ReportTask访问
    public static DataReportResult getLastResult() {
        // A task whose run has ended gets a result of its own, so it cannot change the current one.
        return Thread.currentThread() == reportThread ? lastResult : new DataReportResult();
    }

    //内部服务，供ReportTask访问
    public static DataReportResult setLastResult(DataReportResult result) {
        // Writes from any thread other than the awaited reportThread are dropped. The current
        // value is returned either way.
        if (Thread.currentThread() == reportThread) {
            lastResult = result;
        }
        return lastResult;
    }
}

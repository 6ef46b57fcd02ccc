/*
 * Runnable that DataReportClient starts for one report. It calls the client's report service and
 * stores the reply through setLastResult. On any throwable it stores a new result marked failed,
 * with an error resultCode, instead.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/**
 * 数据上传异步任务
 */
public class ReportTask implements Runnable {

    public final DataReportClient client;
    public final DataReportRequest request;

    public ReportTask(DataReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            DataReportClient.setLastResult(DataReportClient.getDataReportService(this.client).reportData(this.request));
        } catch (Throwable t) {
            DataReportClient.setLastResult(new DataReportResult());
            // getLastResult hands back the stored result only while this thread is still awaited.
            // Otherwise the failure flags land on a fresh object that is discarded.
            DataReportClient.getLastResult().success = false;
            DataReportClient.getLastResult().resultCode = "static data rpc upload error, " + com.alipay.sdk.m.z.a.a(t);
            new StringBuilder("rpc failed:").append(com.alipay.sdk.m.z.a.a(t));
        }
    }
}

/*
 * Keeps one ReportService and the reporter it calls, both in static fields created on the first
 * getInstance call that has a non-null context. report and check both go to that reporter, so
 * getInstance must succeed before either is used.
 */
package app.report2;

import android.content.Context;

import app.report.DataReportHelper;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class ReportServiceImpl implements ReportService {
    public static ReportService instance;
    public static com.alipay.sdk.m.d0.a reporter;

    public  static ReportService getInstance(Context context, String dir) {
        if (context == null){
            return null;
        }
        // Later calls return the existing instance and ignore the context and dir they are given.
        if (instance == null){
            reporter = DataReportHelper.getReportClient(context, dir);
            instance = new ReportServiceImpl();
        }
        return instance;
    }

    @Override
    public com.alipay.sdk.m.f0.c report(com.alipay.sdk.m.f0.d data) throws InterruptedException {
        DataReportRequest request = com.alipay.sdk.m.f0.b.a(data);
        return com.alipay.sdk.m.f0.b.a(reporter.a(request));
    }

    @Override
    public boolean check(String productKey) throws JSONException {
       return reporter.logCollect(productKey);
    }
}

package app.report2;

import android.content.Context;

import app.report.DataReportHelper;
import app.report.ReportClient;
import app.reportmodel.ReportConverter;
import app.reportmodel.ReportRequest;
import app.reportmodel.ReportResult;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;

import org.json.JSONException;

public class ReportServiceImpl implements ReportService {
    public static ReportService instance;
    public static ReportClient reporter;

    public  static ReportService getInstance(Context context, String dir) {
        if (context == null){
            return null;
        }
        if (instance == null){
            reporter = DataReportHelper.getReportClient(context, dir);
            instance = new ReportServiceImpl();
        }
        return instance;
    }

    @Override
    public ReportResult report(ReportRequest data) throws InterruptedException {
        DataReportRequest request = ReportConverter.convertRequest(data);
        return ReportConverter.convertResult(reporter.report(request));
    }

    @Override
    public boolean check(String productKey) throws JSONException {
       return reporter.check(productKey);
    }
}

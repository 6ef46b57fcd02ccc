package app.report2;

import app.reportmodel.ReportResult;
import app.reportmodel.ReportRequest;

import org.json.JSONException;

public interface ReportService {
    public abstract ReportResult report(ReportRequest data) throws InterruptedException;
    public abstract boolean check(String name) throws JSONException;
}

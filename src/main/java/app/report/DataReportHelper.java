/*
 * Static helpers that return the shared DataReportClient or the shared ReportServiceImpl for a
 * context and config subfile, or null when the context is null.
 */
package app.report;

import android.content.Context;

import app.report2.ReportService;
import app.report2.ReportServiceImpl;

/**
 * 数据上传工具类
 */
public class DataReportHelper {

    /**
     * @return null if context is null
     */
    public static com.alipay.sdk.m.d0.a getReportClient(Context context, String alipayConfigSubfile) {
        return (null == context) ? null : DataReportClient.getInstance(context, alipayConfigSubfile);
    }

    /**
     * A null context returns null before ReportServiceImpl.getInstance is reached.
     */
    public static ReportService getSecondaryClient(Context context, String alipayConfigSubfile) {
        return (null == context) ? null : ReportServiceImpl.getInstance(context, alipayConfigSubfile);
    }

    /**
     * @return null
     */
    public static String getNullKey() {
        return null;
    }
}

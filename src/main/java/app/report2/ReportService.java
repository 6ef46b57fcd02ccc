/*
 * Declares the two reporting operations: sending a report payload and checking a name.
 */
package app.report2;

import org.json.JSONException;

public interface ReportService {
    public abstract com.alipay.sdk.m.f0.c report(com.alipay.sdk.m.f0.d data) throws InterruptedException;
    public abstract boolean check(String name) throws JSONException;
}

/*
 * Builds the loan calculation request from a map whose "money" and "months" entries go into the
 * query next to fixed type and rate values; replies parse as ApiResult<Object>.
 */
package app.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import com.dorravio.app.bdt_common.http.IRequest;

import java.lang.reflect.Type;
import java.util.HashMap;

import model.ApiResult;

/**
 * description：借款计算
 */
public class LoanCounterRequest<T> extends IRequest {

    public HashMap<String, String> hashMap;

    public LoanCounterRequest(Context context, HashMap<String, String> hashMap) {
        super(context);
        this.hashMap = hashMap;
    }

    @Override
    public Type getParserType() {

        return new TypeToken<ApiResult<Object>>() {
        }.getType();
    }

    @Override
    public String getUrl() {
        // A missing key puts the text "null" into the URL, because string concatenation prints a
        // null that way.
        return "https://biz.service.example/appMallDriver/getLoanCounter?type=1&rate=4.75&money=" + hashMap.get("money") + "&months=" + hashMap.get("months");
    }

    @Override
    public String getParamJson() {
        return null;
    }

}

/*
 * Supplies a fixed list of length ranges for a selector without using the network. loadOptions
 * builds six LogisticsBean entries, each holding a one-key map under "name", and hands them to
 * onLengthList on the CarSourceViewCallback given at construction, on the calling thread. The
 * RequestCallback methods never reach the callback, so network replies cannot change what the
 * selector shows.
 */
package app.loader2;

import android.content.Context;

import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.RequestCallback;
import model.ApiResult;
import model.ModelData;
import contract.CarPresenter;
import widget.LogisticsBean;

public class WeightOptionLoader implements CarPresenter, RequestCallback {

    public Context context;
    public CarPresenter.CarSourceViewCallback callback;
    public CommonDataSource dataSource;

    public WeightOptionLoader(Context context, CarPresenter.CarSourceViewCallback callback){
        this.context = context;
        this.callback = callback;
        dataSource = new CommonDataSource(context);
    }

    /**
     * Each call builds new maps and beans, so every delivered list is independent of earlier ones.
     */
    private void loadWeightOptions(){
        ArrayList<LogisticsBean> sources1 = new ArrayList<LogisticsBean>();
        HashMap<String, String> data1 = new HashMap<String, String>();
        data1.put("name", "12m以下");
        LogisticsBean bean1 = new LogisticsBean(false, data1);

        HashMap<String, String> data2 = new HashMap<String, String>();
        data2.put("name", "12-20m");
        LogisticsBean bean2 = new LogisticsBean(false,data2);

        HashMap<String, String> data3 = new HashMap<String, String>();
        data3.put("name", "20-25m");
        LogisticsBean bean3 = new LogisticsBean(false,data3);

        HashMap<String, String> data4 = new HashMap<String, String>();
        data4.put("name", "25-30m");
        LogisticsBean bean4 = new LogisticsBean(false,data4);

        HashMap<String, String> data5 = new HashMap<String, String>();
        data5.put("name", "30m以上");
        LogisticsBean bean5 = new LogisticsBean(false,data5);

        HashMap<String, String> data0 = new HashMap<String, String>();
        data0.put("name", "不限");
        LogisticsBean bean0 = new LogisticsBean(true,data0);

        // The "不限" entry is built last but added first, so index 0 holds the only bean constructed
        // with true; the five ranges follow in ascending order.
        sources1.add(bean0);
        sources1.add(bean1);
        sources1.add(bean2);
        sources1.add(bean3);
        sources1.add(bean4);
        sources1.add(bean5);
        callback.onLengthList(sources1);
    }

    @Override
    public void loadOptions() {
        // Delegates directly, so the list is delivered before loadOptions returns.
        loadWeightOptions();
    }

    /**
     * Request id 100 only reads the ModelData rows into a local variable; other ids fall through
     * to default.
     */
    @Override
    public void onSuccess(int requestType, ApiResult<Object> response) {
        String log = "requestId：" + requestType + "/response：" + response.toString();
        switch (requestType) {
            case 100:
                ModelData modelData = (ModelData) response.data;
                ArrayList<HashMap<String, Object>> options = modelData.getRowList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNodata(int requestType, ApiResult<Object> response) {
        // Like onServerError and onFailure, this only builds a log string.
        String log = "requestId：" + requestType + "/response：" + response.toString();
    }

    @Override
    public void onStart(int requestType) {

    }

    @Override
    public void onServerError(int requestType, ApiResult<Object> response) {
        String log = "requestId：" + requestType + "/response：" + response.toString();
    }

    @Override
    public void onFailure(int requestType, int response, Throwable t) {
        String log = "requestId：" + requestType + "/error：" + t.toString();
    }
}

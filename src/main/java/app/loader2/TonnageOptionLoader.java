/*
 * Supplies a fixed list of tonnage ranges for a selector without using the network. loadOptions
 * builds six LogisticsBean entries, each holding a one-key map under "name", and passes them to
 * onWeightOptionsLoaded on the callback given at construction, on the calling thread. The
 * RequestCallback methods never touch the callback.
 */
package app.loader2;

import android.content.Context;

import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.RequestCallback;
import model.ApiResult;
import model.ModelData;
import contract.CarCountyView;
import widget.LogisticsBean;

public class TonnageOptionLoader implements CarCountyView, RequestCallback {

    public Context context;
    public CarCountyViewCallback callback;
    public CommonDataSource dataSource;

    public TonnageOptionLoader(Context context, CarCountyViewCallback callback){
        this.context = context;
        this.callback = callback;
        dataSource = new CommonDataSource(context);
    }

    /**
     * Every call builds new maps and beans, so each delivered list is independent of earlier ones
     * and can be changed without affecting later calls.
     */
    private void loadTonnageOptions(){
        ArrayList<LogisticsBean> sources = new ArrayList<LogisticsBean>();
        HashMap<String, String> data1 = new HashMap<String, String>();
        data1.put("name", "0-5T");
        LogisticsBean bean1 = new LogisticsBean(false, data1);

        HashMap<String, String> data2 = new HashMap<String, String>();
        data2.put("name", "5-10T");
        LogisticsBean bean2 = new LogisticsBean(false,data2);

        HashMap<String, String> data3 = new HashMap<String, String>();
        data3.put("name", "10-20T");
        LogisticsBean bean3 = new LogisticsBean(false,data3);

        HashMap<String, String> data4 = new HashMap<String, String>();
        data4.put("name", "20-30T");
        LogisticsBean bean4 = new LogisticsBean(false,data4);

        HashMap<String, String> data5 = new HashMap<String, String>();
        data5.put("name", "30T以上");
        LogisticsBean bean5 = new LogisticsBean(false,data5);

        HashMap<String, String> data0 = new HashMap<String, String>();
        data0.put("name", "不限");
        LogisticsBean bean0 = new LogisticsBean(true,data0);

        // The "不限" entry is built last but added first, so index 0 holds the only bean constructed
        // with true; the five ranges follow in ascending order.
        sources.add(bean0);
        sources.add(bean1);
        sources.add(bean2);
        sources.add(bean3);
        sources.add(bean4);
        sources.add(bean5);
        callback.onWeightOptionsLoaded(sources);
    }

    @Override
    public void loadOptions() {
        // Delegates directly, so the list is delivered before loadOptions returns, and repeated
        // calls deliver a new six-item list each time.
        loadTonnageOptions();
    }

    /**
     * For request id 100 the reply's ModelData rows are read into a local variable and go no
     * further; other ids fall through to default.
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
        // The no-data, server-error and failure handlers only build a log string, with no callback
        // and no change of state.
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

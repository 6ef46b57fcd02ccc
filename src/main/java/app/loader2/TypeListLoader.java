/*
 * Loads the car type rows with one Select request and delivers them to the callback given at
 * construction. loadList posts through the data source created in the constructor with this object
 * as RequestCallback, and onSuccess matches request id 100 to hand the rows over.
 */
package app.loader2;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import contract.CarTypeView;

public class TypeListLoader implements CarTypeView, RequestCallback{

    public Context context;
    public CarTypeViewCallback callback;
    public CommonDataSource dataSource;

    public TypeListLoader(Context context, CarTypeViewCallback callback){
        this.context = context;
        this.callback = callback;
        dataSource = new CommonDataSource(context);
    }


    @Override
    public void loadList() {
        // A new empty DataTableRequest and the same page 0 and size 100 are sent every time, so
        // repeated loadList calls post identical requests.
        DataTableRequest where = new DataTableRequest();
        IRequest<ModelData> params = new OperateRequest<ModelData>(context, 50, OperationType.Select.intValue(), 0, 100, where);
        params.setRequestId(100);
        dataSource.post(params, this);
    }

    @Override
    public void onSuccess(int requestType, ApiResult<Object> response) {
        String log = "requestId：" + requestType + "/response：" + response.toString();
        switch (requestType) {
            // onCarTypesLoaded is called only on success. No-data, server-error and failure replies
            // leave the callback untouched.
            case 100:
                // response.data is cast to ModelData, and its row list reaches onCarTypesLoaded as
                // the same raw ArrayList object.
                ModelData modelData = (ModelData) response.data;
                ArrayList<HashMap<String, Object>> options = modelData.getRowList();
                callback.onCarTypesLoaded((ArrayList) options);
                break;
            default:
                break;
        }
    }

    @Override
    public void onNodata(int requestType, ApiResult<Object> response) {
        // Building the log string is the only effect of a no-data reply, and the same holds for
        // server errors and failures below.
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

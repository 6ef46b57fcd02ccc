/*
 * Declares the five request methods that QueryPresenter implements and the nested ResultCallback
 * that receives their outcomes. Callback methods with an int type argument get back the tag the
 * caller passed in; onRequestFail and onNotDataMessage carry only a message.
 */
package query;

import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import model.ModelData;

import java.util.HashMap;
import java.util.List;

public interface QueryView {
    void queryList(int type,  StatusLayoutManager statusLayoutManager);

    void operateSelect(int type);

    void saveOrDelete(int requestType, int type);

    void operate(int requestType, int type);

    void selectWithCallback(int type,  StatusLayoutManager statusLayoutManager);

    interface ResultCallback {
        void onListLoaded(List<HashMap<String,Object>> results, int type);

        void onSelectLoaded(ModelData results, int type);

        void onQueryFail(String msg, int type);

        void onOperateSuccess(Object data, String msg, int type);

        void onRequestFail(String msg);

        void onNotData(String msg, int type);

        void onNotDataMessage(String msg);
    }
}

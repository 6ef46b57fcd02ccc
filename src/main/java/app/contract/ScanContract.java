/*
 * Pairs a parts search by one value with a view that lists matching parts as string maps or shows
 * a message.
 */
package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface ScanContract extends BasePresenter {

    void searchParts(String value);


    interface ScanView  extends LoadingView {


        void showParts(List<HashMap<String, String>> objItems);


        void showMessage(String msg);
    }

}

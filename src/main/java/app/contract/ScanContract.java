package app.contract;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface ScanContract extends BasePresenter {

    void scanCode(String text);


    interface ScanView  extends LoadingView {


        void showRoutes(List<HashMap<String, String>> objItems);


        void showRoute(String msg);
    }

}

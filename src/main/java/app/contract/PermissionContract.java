/*
 * Couples a single permission request with a view that can show a guide, an empty state, the
 * camera, or query results as ModelData rows.
 */
package app.contract;

import java.util.HashMap;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.ModelData;

public interface PermissionContract extends BasePresenter {
    void requestPermission();

    interface PermissionView extends LoadingView {
        void showGuide();
        void showEmptyState();
        void showCamera();


        void showQuery(ModelData<HashMap<String, String>> data);
    }


}

/*
 * Presenter contract for uploading a file with an int type; on success the view receives the
 * resulting path.
 */
package guide.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import java.io.File;

public interface FileView extends BasePresenter {

    interface UploadView extends LoadingView{

        void onUploadSuccess(String filePath);
    }


    void uploadFile(File file, int type);
}

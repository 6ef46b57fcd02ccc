/*
 * Pairs a download screen with its presenter. The screen shows rows, progress, the finished file,
 * failures or an empty state and supplies a Context; the presenter starts, cancels and detaches.
 */
package app.presenter4;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public interface DownloadContract {

    interface View2 {
        void showList(List<HashMap<String, String>> rowList);
        void showComplete(File file);
        void showProgress(int progress);
        void showFail(String msg);

        void showNoData();

        Context getContext();
    }

    interface Presenter{
        void startDownload(String fileId);
        void cancel();
        void detach(Context context);
    }
}

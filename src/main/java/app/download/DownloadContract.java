/*
 * Pairs a download screen, which shows progress, a finished file or an error, with a controller
 * that binds and unbinds the download service for a URL.
 */
package app.download;

import android.content.Context;

import java.io.File;

public interface DownloadContract {

    interface DownloadView {
        void showProgress(int percentage);

        void showComplete(File file);

        void showFail(String  err);

        Context getContext();
    }

    interface DownloadController {
        void bind(String url);

        void unbind(Context context);
    }

}

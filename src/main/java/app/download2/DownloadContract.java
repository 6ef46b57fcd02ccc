/*
 * Pairs a binder side, which binds a download url and unbinds, with a view side, which supplies
 * the Context and receives completion, failure and progress.
 */
package app.download2;

import android.content.Context;

import java.io.File;

public interface DownloadContract {
    interface ServiceBinder {
        void unbind(Context context);

        void bind(String url);
    }

    interface DownloadView {

        Context getContext();

        void showComplete(File file);

        void showFail(String errorMsg);

        void showProgress(int progress);
    }
}

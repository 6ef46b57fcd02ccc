/*
 * Connects a DownloadView to the DownLoadServer bound service. bind starts or attaches to the
 * service, and once it is connected asks it to download the url. Success, failure and progress are
 * passed on to the view. The single connection field is the state shared by bind and unbind.
 * unbind releases it and clears it, so the next bind builds a new connection for its own url.
 */
package app.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorravio.app.bdt_common.service.DownLoadServer;

import java.io.File;

import app.download.DownloadContract.DownloadController;
import app.download.DownloadContract.DownloadView;

public class DownloadControllerImpl implements DownloadController {

    public DownloadView view;
    public ServiceConnection connection;

    public DownloadControllerImpl(DownloadView view) {
        this.view = view;
    }

    @Override
    public void bind(final String url) {

        // The connection is built once per binding and kept until unbind. Its callback downloads the
        // url captured by the bind call that built it.
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The binder must be a DownLoadServer.LocalBinder, or the cast throws
                    // ClassCastException.
                    DownLoadServer downloadService = ((DownLoadServer.LocalBinder) service).getService();
                    downloadService.download(url, new DownLoadServer.DownloadListener() {
                        @Override
                        public void onSuccess(File file) {
                            view.showComplete(file);
                        }

                        @Override
                        public void onFailure(String e) {
                            view.showFail(e);
                        }

                        // The start event is not passed to the view.
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onProgress(int progress) {
                            view.showProgress(progress);
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
        }
        Intent intent = new Intent(view.getContext(), DownLoadServer.class);
        // Binding goes through the view's context. BIND_AUTO_CREATE creates the service if it is
        // not already running.
        view.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void unbind(Context context) {
        if (connection != null) {
            // Unbinds through view.getContext(), the same context that bind used, not the context
            // argument. Clearing the field stops a second unbind from releasing the connection
            // twice.
            view.getContext().unbindService(connection);
            connection = null;
        }
    }
}

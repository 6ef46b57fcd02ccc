/*
 * Runs a download through a bound DownLoadServer and reports the results to a DownloadView. bind
 * stores the url, builds one ServiceConnection on first use and binds with BIND_AUTO_CREATE. When
 * the service connects, its download is started for currentUrl with a listener that forwards
 * success, failure and progress to the view. onStart and disconnects are ignored.
 */
package app.download2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorravio.app.bdt_common.service.DownLoadServer;

import java.io.File;

public class ServiceDownloader implements DownloadContract.ServiceBinder {
    /**
     * Supplies the Context for both binding and unbinding, and receives every download callback.
     */
    public DownloadContract.DownloadView view;
    public ServiceConnection connection;
    private String currentUrl;

    public ServiceDownloader(DownloadContract.DownloadView view) {
        this.view = view;
    }

    @Override
    public void unbind(Context context) {
        if (connection != null) {
            // Unbinds through view.getContext(); the context argument is unused. connection is
            // kept, so a later bind reuses it.
            view.getContext().unbindService(connection);
        }
    }

    @Override
    public void bind(final String url) {
        // The connection is built once and reused; it downloads the url from the latest bind.
        currentUrl = url;
        if (connection == null) {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast assumes the service hands back a DownLoadServer.LocalBinder; any
                    // other binder type throws ClassCastException here.
                    DownLoadServer.LocalBinder localBinder = (DownLoadServer.LocalBinder) service;
                    DownLoadServer loadServer = localBinder.getService();
                    // currentUrl is read at connect time, so a bind that replaces it before the
                    // service connects downloads the newer url.
                    loadServer.download(currentUrl, new DownLoadServer.DownloadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            view.showComplete(file);
                        }

                        @Override
                        public void onFailure(String condition) {
                            view.showFail(condition);
                        }

                        @Override
                        public void onProgress(int currentLength) {
                            // The value is passed on exactly as received, with no scaling.
                            view.showProgress(currentLength);
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }

        Intent bindIntent = new Intent(view.getContext(), DownLoadServer.class);
        // Binding uses view.getContext(), the same Context that unbind uses.
        view.getContext().bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
    }
}

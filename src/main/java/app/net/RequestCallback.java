/*
 * Callbacks tagged with the caller's request code for start, no data, success, server error, and
 * failure with its throwable.
 */
package app.net;

import model.ApiResult;

public interface RequestCallback {

    void onStart(int requestCode);

    void onNodata(int requestCode,ApiResult<Object> result);

    void onSuccess(int requestCode, ApiResult<Object> result);

    void onServerError(int requestCode, ApiResult<Object> result);

    void onFailure(int requestCode, int Code, Throwable ex);

}

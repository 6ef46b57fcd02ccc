/*
 * Declares showing and dismissing a loading indicator, plus access to a Context.
 */
package app.ui2;

import android.content.Context;

public interface LoadingView<T> {

    void showLoading();

    void dismissLoading();

    Context getContext();
}

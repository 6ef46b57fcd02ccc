/*
 * Fragment base that shows and hides one loading dialog built by ShowLoding for the host activity.
 * All four setters call one toggle with type 0 and an empty message, or type 1 with the given
 * message. Each also passes its showCancel flag along. The dialog is created only when none exists
 * and is dropped after cancel, so the next show rebuilds it.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.ShowLoding;
import com.dorravio.app.bdt_common.view.LoadingDialog;

public class LoadingFragment extends Fragment {

    public Dialog loadingDialog;

    public WindowManager windowManager;

    private void toggleLoading(boolean showLoading, int type, String msg, boolean showCancel){
        try {
            if (showLoading) {
                // An existing dialog is reused, so a later call's type, message and showCancel
                // take effect only after a hide.
                if (loadingDialog == null) {
                    // getActivity() is null once detached, making this throw into the outer catch
                    // so nothing shows.
                    windowManager = getActivity().getWindowManager();
                    loadingDialog = ShowLoding.ShowLodingDialog(getActivity(), type, msg, getActivity(), windowManager, showCancel);
                    LoadingDialog mLoadingDialog = new LoadingDialog(getActivity(),R.style.lodingDialog);
                }
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Only a showing dialog is cancelled; one created but not showing is kept for the
                // next show.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.cancel();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {
        }
    }

    public void setLoadingMessage(boolean showLoading, String msg) {
        toggleLoading(showLoading, 1, msg, false);
    }

    public void setLoadingMessageCancelable(boolean showLoading, String msg, boolean showCancel) {
        toggleLoading(showLoading, 1, msg, showCancel);
    }

    public void setLoading(boolean showLoading) {
        toggleLoading(showLoading, 0, "", false);
    }

    public void setLoadingCancelable(boolean showLoading, boolean showCancel) {
        toggleLoading(showLoading, 0, "", showCancel);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}

/*
 * Declares callbacks that receive either an activity result or a bare result code.
 */
package app.callback2;

import android.content.Intent;

public interface CartPresenter {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onResultCode(int resultCode);

}

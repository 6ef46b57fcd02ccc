package com.dorravio.app.bdt_common.view.keyview;

/**
 * Called by PasswordView when all six digits are in.
 */
public interface OnPasswordInputFinish {
    void inputFinish(String password);
}

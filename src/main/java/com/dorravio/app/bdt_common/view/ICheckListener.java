/*
 * Callback that reports whether an item has been selected or cleared.
 */
package com.dorravio.app.bdt_common.view;

public interface ICheckListener {
    void selectCheck(boolean isSelect);
}

/*
 * Checked exception; the shorter constructors chain to the full one, which sets the message to
 * errorMsg and the cause to null.
 */
package com.dorravio.app.bdt_common.view;

/**
 * 在正在绘制时使用并抛出此异常
 */
public class OnDrawingException extends Exception {
    public static final String errorMsg = "正在绘制";

    public OnDrawingException() {
        this(errorMsg);
    }

    public OnDrawingException(String msg) {
        this(msg, null);
    }

    public OnDrawingException(String message, Throwable cause) {
        super(message, cause);
    }
}

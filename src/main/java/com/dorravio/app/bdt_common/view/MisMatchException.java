/*
 * Unchecked exception with an optional message and cause, so callers need not declare or catch it.
 */
package com.dorravio.app.bdt_common.view;

public class MisMatchException extends RuntimeException {
    public MisMatchException() {
        super();
    }

    public MisMatchException(String betMsg) {
        super(betMsg);
    }

    public MisMatchException(String betMsg, Throwable cause) {
        super(betMsg, cause);
    }
}

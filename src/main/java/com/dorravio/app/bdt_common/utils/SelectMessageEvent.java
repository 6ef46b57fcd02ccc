package com.dorravio.app.bdt_common.utils;

/**
 * Result of a selection screen: message ("success" when done) and the kind of selection.
 */
public class SelectMessageEvent {
    public String message;
    public String type;

    public SelectMessageEvent(String message, String type) {
        this.message = message;
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }
}

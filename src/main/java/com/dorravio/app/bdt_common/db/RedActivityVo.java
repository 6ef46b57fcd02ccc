package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

/**
 * Event posted by PushService when a red-packet activity starts (push type 57); it carries no
 * data, the receivers ask the server for the activity.
 */
public class RedActivityVo implements Serializable {
    public static final long serialVersionUID = 1L;
}

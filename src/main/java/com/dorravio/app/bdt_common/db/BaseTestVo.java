/*
 * Empty Serializable type with no fields or methods.
 */
package com.dorravio.app.bdt_common.db;

import java.io.Serializable;

public class BaseTestVo implements Serializable {
}

/*
 * A String-keyed HashMap of arbitrary values that adds no behaviour of its own.
 */
package com.dorravio.app.bdt_common.utils;

import java.io.Serializable;
import java.util.HashMap;

public class SerializableHashMapS extends HashMap<String, Object>  implements Serializable {
}

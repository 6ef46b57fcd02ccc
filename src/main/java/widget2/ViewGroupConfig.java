/*
 * Holds group-restricted settings, a default timeout of 120 and a debug flag that is off, plus a
 * prepare hook that does nothing.
 */
package widget2;

import android.support.annotation.RestrictTo;

import android.view.ViewGroup;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public class ViewGroupConfig {

    public static final int DEFAULT_TIMEOUT = 2 * 60;

    public static final boolean DEBUG = false;

    public static void prepare(ViewGroup group) {

    }

}

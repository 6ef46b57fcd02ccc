/*
 * Empty marker interface whose use RestrictTo limits to the same group ID.
 */
package app.annotation;

import android.support.annotation.RestrictTo;

@RestrictTo(value = RestrictTo.Scope.GROUP_ID)
public interface GroupMarker {
}

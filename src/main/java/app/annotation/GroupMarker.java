package app.annotation;

import a.g0_2;

/**
 * Marker interface with no members; it exists only to carry the annotation on it.
 */
@g0_2(value = g0_2.a_2.GROUP_ID)
public interface GroupMarker {
}

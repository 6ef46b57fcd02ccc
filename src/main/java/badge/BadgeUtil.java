/*
 * Shows a positive count on the launcher icon and clears the badge for zero or negative counts;
 * for example, a count of 0 removes it.
 */
package badge;

import android.content.Context;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * The unread count on the launcher icon, through ShortcutBadger.
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count) {
        if (count > 0) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }

    public static void removeBadgeCount(Context context) {
        ShortcutBadger.removeCount(context);
    }
}

/*
 * Offers static entry points that create a Builder from an Activity, a platform Fragment or a
 * support Fragment. It also clears a per-tip int flag kept in private shared preferences.
 */
package guide.core;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.app.hubert.guide.core.Builder;

public class NewbieGuide {
	public static final String PREFERENCES_NAME = "NewbieGuide";
	public static final int FLAG_ON = 1;
	public static final int FLAG_OFF = -1;
	/**
	 * 重置引导标志位
	 *
	 */
	public static void resetGuideShown(Context context, String tipName) {
		// Writes 0, which is neither FLAG_ON nor FLAG_OFF, under the tip name.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().putInt(tipName, 0).apply();
	}
	public static Builder with(Activity activity) {
		return new Builder(activity);
	}
	public static Builder with(Fragment fragment) {
		return new Builder(fragment);
	}
	public static Builder with(android.support.v4.app.Fragment fragment) {
		return new Builder(fragment);
	}
}

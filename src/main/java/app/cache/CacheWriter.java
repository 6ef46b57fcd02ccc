/*
 * Writes one value, transformed by com.alipay.sdk.m.y.c.a, under a key for a named file, using the
 * same steps as CacheStore.write.
 */
package app.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CacheWriter {

	/**
	 * Synchronizes on CacheWriter.class, not CacheStore.class, so it does not wait for CacheStore
	 * calls.
	 */
	public synchronized static void save(Context context, String file,
			String key, String value) {
		if (com.alipay.sdk.m.z.a.a(file) || com.alipay.sdk.m.z.a.a(key) || context == null) {
			return;
		}

		try {
			value = com.alipay.sdk.m.y.c.a(com.alipay.sdk.m.y.c.a(),
					value);

			Map<String, String> sharedUnit = new HashMap<String, String>();
			sharedUnit.put(key, value);

			com.alipay.sdk.m.b0.e.a(context, file, sharedUnit);
		} catch (Throwable e) {
		}
	}
}

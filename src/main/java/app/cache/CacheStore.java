/*
 * Writes and reads one string value per key for a named file through com.alipay.sdk.m.b0.e,
 * passing each value through com.alipay.sdk.m.y.c on the way in and out. Both methods lock
 * CacheStore.class, and both swallow every Throwable, so a failure shows up only as a null read or
 * a write that did nothing.
 */
package app.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class CacheStore {

	public static String read(Context context, String file, String key) {
		synchronized (CacheStore.class) {
			String object = null;

			if (context == null || com.alipay.sdk.m.z.a.a(file) || com.alipay.sdk.m.z.a.a(key)) {
				return null;
			} else {
				try {
					String val = com.alipay.sdk.m.b0.e.a(context, file, key, "");

					if (com.alipay.sdk.m.z.a.a(val)) {
						return null;
					} else {
						// Values are stored through com.alipay.sdk.m.y.c.a(key, value) and read back through
						// com.alipay.sdk.m.y.c.b, both with com.alipay.sdk.m.y.c.a().
						object = com.alipay.sdk.m.y.c.b(com.alipay.sdk.m.y.c.a(), val);
					}
				} catch (Throwable e) {
				}

				// object is still null here if the read or the com.alipay.sdk.m.y.c.b call threw,
				// so a failed read returns null just like the guard cases above.
				return object;
			}
		}
	}

	public static void write(Context context, String file, String key,
			String value) {
		synchronized (CacheStore.class) {
			if (com.alipay.sdk.m.z.a.a(file) || com.alipay.sdk.m.z.a.a(key) || context == null) {
				return;
			}

			try {
				value = com.alipay.sdk.m.y.c.a(com.alipay.sdk.m.y.c.a(), value);

				// The value goes out as a one-entry map through the same com.alipay.sdk.m.b0.e.a
				// call that CacheWriter.save uses.
				Map<String, String> sharedUnit = new HashMap<String, String>();
				sharedUnit.put(key, value);

				com.alipay.sdk.m.b0.e.a(context, file, sharedUnit);
			} catch (Throwable e) {
			}
		}
	}
}

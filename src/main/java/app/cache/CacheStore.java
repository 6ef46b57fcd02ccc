package app.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Both methods lock CacheStore.class, so a read never overlaps a write here.
 */
public class CacheStore {

	public static String read(Context context, String file, String key) {
		synchronized (CacheStore.class) {
			String object = null;

			if (context == null || x2.a_2.d(file) || x2.a_2.d(key)) {
				return null;
			} else {
				try {
					String val = y2.e_2.a(context, file, key, "");

					if (x2.a_2.d(val)) {
						return null;
					} else {
						// Values are stored through w2.c_2.b and read back through w2.c_2.f, both
						// with w2.c_2.a().
						object = w2.c_2.f(w2.c_2.a(), val);
					}
				} catch (Throwable e) {
				}

				// Any failure is swallowed and yields null.
				return object;
			}
		}
	}

	public static void write(Context context, String file, String key,
			String value) {
		synchronized (CacheStore.class) {
			if (x2.a_2.d(file) || x2.a_2.d(key) || context == null) {
				return;
			}

			try {
				value = w2.c_2.b(w2.c_2.a(), value);

				Map<String, String> sharedUnit = new HashMap<String, String>();
				sharedUnit.put(key, value);

				y2.e_2.b(context, file, sharedUnit);
			} catch (Throwable e) {
			}
		}
	}
}

package app.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class CacheWriter {

	/**
	 * Locks CacheWriter.class, so saves are not serialized with CacheStore reads or writes.
	 */
	public synchronized static void save(Context context, String file,
			String key, String value) {
		if (x2.a_2.d(file) || x2.a_2.d(key) || context == null) {
			return;
		}

		try {
			value = w2.c_2.b(w2.c_2.a(),
					value);

			Map<String, String> sharedUnit = new HashMap<String, String>();
			sharedUnit.put(key, value);

			y2.e_2.b(context, file, sharedUnit);
		} catch (Throwable e) {
		}
	}
}

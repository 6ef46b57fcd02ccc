package app.cache;

import java.io.File;

public final class ConfigReader {

	public static String read(String key) {
		String value = "";

		try {
			value = y2.f_2
					.a(key);
		} catch (Throwable e) {
		}

		// Falls back to the .SystemConfig entry when x2.a_2.d flags the value, including after
		// y2.f_2.a throws.
		if (x2.a_2.d(value)) {
			value = y2.c_2.a(
					".SystemConfig" + File.separator + key);
		}

		return value;
	}
}

package app.cache;

import java.io.File;

public final class ConfigReader {

	public static String read(String key) {
		String value = "";

		try {
			value = com.alipay.sdk.m.b0.f
					.a(key);
		} catch (Throwable e) {
		}

		// Falls back to the .SystemConfig entry when com.alipay.sdk.m.z.a.a flags the value,
		// including after com.alipay.sdk.m.b0.f.a throws.
		if (com.alipay.sdk.m.z.a.a(value)) {
			value = com.alipay.sdk.m.b0.c.a(
					".SystemConfig" + File.separator + key);
		}

		return value;
	}
}

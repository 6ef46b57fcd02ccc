package com.dorravio.stub;

/*
 * Stand-in back end: the paths of the shared screens and services (bdt_common).
 *   /app/apk/<file>   the installation package of a version row of model 49 (its APP_PATH), as a
 *                     zip holding the version; 404 for a file no version row names
 */

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class CommonApi {

    static final int VERSIONS = 49;
    /** The package files the version rows of data/49.json name. */
    private static final String[] PACKAGES = {"bdt-driver-0.9.apk", "bdt-driver-1.0.apk", "bdt-owner-1.0.apk"};

    private CommonApi() {
    }

    static void register() {
        for (String name : PACKAGES) StubServer.route("/app/apk/" + name, CommonApi::apk);
    }

    static void apk(Call call) throws IOException {
        Map<String, String> version = null;
        for (Map<String, String> row : Tables.get(VERSIONS).rows) {
            if (call.path.equals("/" + row.get("APP_PATH"))) version = row;
        }
        if (version == null) {
            call.sendStatus(404, "no version has this package");
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(("APP_TYPE=" + version.get("APP_TYPE") + "\nAPP_VERSION=" + version.get("APP_VERSION") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        call.sendBytes(200, bytes.toByteArray(), "application/vnd.android.package-archive");
        call.summary = "200 package " + version.get("APP_VERSION");
    }
}

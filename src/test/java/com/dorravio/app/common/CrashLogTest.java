/*
 * Follows a crash log from writing to upload. An uncaught exception in a worker thread makes the
 * app's handler write the file at CrashUtils.filePath, starting with the Android_ERROR marker and
 * containing the message. Starting MainActivity then uploads the file and sends a record to server
 * model 48, after which the file is deleted. A caught error passed to CrashUtils.upload produces a
 * record marked Android_Catch directly.
 */
package com.dorravio.app.common;

import android.app.Activity;

import com.dorravio.app.bdt_common.utils.CrashUtils;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.main.activity.MainActivity;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Crash log: CrashHandler writes it through CrashUtils; the next start of the main screen uploads it. */
public class CrashLogTest extends AppTest {

    @Test
    public void aCrashIsLoggedAndUploadedOnTheNextStart() throws Exception {
        File log = new File(CrashUtils.filePath);
        // Deletes any older log first, so isFile below proves this crash wrote it.
        log.delete();
        login(PHONE, PASSWORD);
        // a thread dies of an exception nothing catches
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in the worker");
        });
        worker.start();
        // The uncaught-exception handler runs on the dying thread before it ends, so after join
        // the file can be checked at once.
        worker.join();
        assertTrue("the crash handler wrote the log", log.isFile());
        String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("Android_ERROR:崩溃"));
        assertTrue(text, text.contains("boom in the worker"));

        // the next start: the main screen sends the file, then the record pointing at it
        Activity main = AppHost.start(MainActivity.class);
        // The file is deleted once the record is sent, so its existence is the polling condition.
        for (int i = 0; i < 40 && log.exists(); i++) AppHost.settle(250);
        assertFalse("the log is deleted once recorded", log.exists());
        List<Map<String, String>> records = Server.rows(48);
        assertEquals(1, records.size());
        Map<String, String> record = records.get(0);
        assertTrue(record.toString(), record.get("terminal_info").startsWith("Android_ERROR:崩溃"));
        // The record carries the session's user id, and its log_path points into the upload
        // directory, so the file was sent before the record.
        assertEquals("1001", record.get("user_id"));
        assertTrue(record.get("log_path"), record.get("log_path").contains("/upload/"));
    }

    @Test
    public void aCaughtErrorIsReportedFromTheScreenInFront() throws Exception {
        login(PHONE, PASSWORD);
        // The description passed here must reappear in the record's log_desc.
        CrashUtils.upload(new NumberFormatException("bad distance"), "距离计算失败", 0);
        for (int i = 0; i < 40 && Server.rows(48).isEmpty(); i++) AppHost.settle(250);

        List<Map<String, String>> records = Server.rows(48);
        assertEquals(1, records.size());
        assertTrue(records.get(0).get("log_desc"), records.get(0).get("log_desc").contains("距离计算失败"));
        assertTrue(records.get(0).get("terminal_info").startsWith("Android_Catch异常"));
    }
}

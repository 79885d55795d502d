package com.torsazo.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;
import server.routes.ShellRoutes;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {
    private StandInServer server;
    private ShellRoutes routes;
    private Context context;
    private File logFile;

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        routes = server.route(ShellRoutes.class);
        context = RuntimeEnvironment.getApplication();
        logFile = new File(context.getCacheDir(), "acme/logs/event.log");
        logFile.delete();
        // the upload settings are shared by every manager: a reply of 50 lines sets them back
        upload(new LogManager(context));
    }

    @After
    public void tearDown() {
        // a positive number turns adding and uploading back on for the tests that follow
        routes.logNumber = 50;
        server.close();
    }

    private static List<String> lines(String prefix, int count) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            lines.add(prefix + i);
        }
        return lines;
    }

    /** Uploads what the file holds and waits until the server's reply is handled. */
    private void upload(LogManager manager) throws InterruptedException {
        int before = server.requests("logs.example", "/heartbeat").size();
        manager.reportEventLog(LogManager.getLogServer());
        await(() -> server.requests("logs.example", "/heartbeat").size() > before);
        // Volley hands the reply to the main thread a moment after the server answers
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void cachedLinesGoToTheLogServerAndLeaveTheFileOnceAccepted() throws Exception {
        LogManager manager = new LogManager(context);
        for (String line : lines("click,", 12)) {
            manager.addEventLog(line);
        }
        assertTrue(logFile.exists());

        upload(manager);

        assertEquals(lines("click,", 12), routes.logLines);
        List<server.Exchange> uploads = server.requests("logs.example", "/heartbeat");
        assertEquals("12", uploads.get(uploads.size() - 1).param("totallines"));
        assertFalse(logFile.exists());
    }

    @Test
    public void aReplyOfMinusTwoStopsLoggingUntilAPositiveNumberComes() throws Exception {
        LogManager manager = new LogManager(context);
        routes.logNumber = -2;
        upload(manager);

        for (String line : lines("dropped,", 12)) {
            manager.addEventLog(line);
        }
        assertFalse(logFile.exists());
        assertFalse(LogManager.isEventLogInUse());

        routes.logNumber = 5;
        upload(manager);
        assertTrue(LogManager.isEventLogInUse());
        for (String line : lines("kept,", 12)) {
            manager.addEventLog(line);
        }
        upload(manager);

        assertEquals(lines("kept,", 5), routes.logLines);
        assertEquals(7, countLines(logFile));
    }

    private static int countLines(File file) throws Exception {
        return java.nio.file.Files.readAllLines(file.toPath()).size();
    }
}

package com.melnovio.theme.personalized.home.core;

import android.os.Looper;

import com.melnovio.theme.personalized.home.AppContext;
import com.melnovio.theme.personalized.home.BatchDownloadTask;
import com.melnovio.theme.personalized.home.ConfigManager;
import com.melnovio.theme.personalized.home.DownloadTask;
import com.melnovio.theme.personalized.home.Downloader;
import com.melnovio.theme.personalized.home.Downloader.DownloadItem;
import com.melnovio.theme.personalized.home.Downloader.DownloadItem.DownloadListener.CancelReason;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Remote files from a loopback server: a Downloader batch (a file saved under its local path, a
 * missing one reported to its listener, the batch callback counting both), a partial file kept
 * when its resume is refused, and a library config served from its shipped map until its fetched
 * copy replaces it.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreDownloadTest {

    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sound.mp3", exchange -> {
            byte[] bytes = "ID3-sound".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/tips.la", exchange -> {
            byte[] bytes = "{\"FunFacts\": [\"remote fact\"]}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/range.mp3", exchange -> {
            byte[] bytes = "bad range".getBytes("UTF-8");
            exchange.sendResponseHeaders(416, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.createContext("/missing.mp3", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void batchSavesFilesAndReportsFailures() throws Exception {
        File dir = AppContext.getAppContext().getFilesDir();
        File saved = new File(dir, "sound.mp3");
        File missing = new File(dir, "missing.mp3");
        List<String> events = new ArrayList<>();
        boolean[] finished = {false};
        int[] completed = {-1};

        BatchDownloadTask task = new BatchDownloadTask(new Downloader.DownloadCallback() {
            @Override
            public void onStart() {
                events.add("batch start");
            }

            @Override
            public void onProgress(int total, int done, boolean currentSuccess, DownloadItem item) {
                completed[0] = done;
            }

            @Override
            public void onComplete() {
                finished[0] = true;
            }

            @Override
            public void onCancel() {
                events.add("batch cancel");
            }
        });
        task.add(new DownloadItem(base + "/sound.mp3", saved.getPath(), new Recorder("sound", events)));
        task.add(new DownloadItem(base + "/missing.mp3", missing.getPath(), new Recorder("missing", events)));
        Downloader.getInstance().submit(task, null);

        for (int i = 0; i < 500 && !finished[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(finished[0]);
        assertEquals(1, completed[0]);
        assertEquals("ID3-sound", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        assertFalse(missing.exists());
        assertTrue(events.toString(), events.contains("sound complete " + saved.getPath()));
        assertTrue(events.toString(), events.contains("missing error"));
        assertFalse(events.toString(), events.contains("sound error"));
    }

    @Test
    public void refusedResumeKeepsThePartialFile() throws Exception {
        File part = new File(AppContext.getAppContext().getFilesDir(), "range.mp3");
        Files.write(part.toPath(), "ID3-".getBytes("UTF-8"));
        DownloadTask request = new DownloadTask(base + "/range.mp3").setDownloadFile(part).addHeader("Range", "bytes=4-");
        request.executeSync();
        assertFalse(request.isSuccessful());
        assertEquals("ID3-", new String(Files.readAllBytes(part.toPath()), "UTF-8"));
    }

    @Test
    public void libraryConfigIsReplacedByItsFetchedCopy() throws Exception {
        ConfigManager.LibraryInfo library = new ConfigManager.LibraryInfo() {
            @Override
            public String getName() {
                return "desktop-tips-content";
            }

            @Override
            public int getVersion() {
                return 1;
            }

            @Override
            public int getUpdateInterval() {
                return 0;
            }
        };
        boolean[] loaded = {false};
        Map<String, Object> shipped = Collections.singletonMap("FunFacts", Collections.singletonList("shipped fact"));
        ConfigManager.getInstance().register(base + "/tips.la", shipped, library, () -> loaded[0] = true);
        assertEquals(shipped, ConfigManager.getInstance().getConfig(library));

        for (int i = 0; i < 500 && !loaded[0]; i++) {
            Thread.sleep(10);
        }

        assertTrue(loaded[0]);
        assertEquals(Collections.singletonList("remote fact"), ConfigManager.getInstance().getConfig(library).get("FunFacts"));
    }

    private static final class Recorder implements DownloadItem.DownloadListener {
        private final String name;
        private final List<String> events;

        Recorder(String name, List<String> events) {
            this.name = name;
            this.events = events;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onComplete(DownloadItem item) {
            events.add(name + " complete " + item.localPath);
        }

        @Override
        public void onCancel(CancelReason reason) {
            events.add(name + " cancel " + reason);
        }

        @Override
        public void onError(String message) {
            events.add(name + " error");
        }
    }
}

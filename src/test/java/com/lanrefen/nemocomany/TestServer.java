package com.lanrefen.nemocomany;

import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server once and points the app's fixed hosts at it through the proxy setting. */
final class TestServer {
    static final String RADIO_STREAM = "http://live.radiostream.example:8000/;?type=http&nocache=474594";
    private static HttpServer server;

    /** Starts the server if needed and, as a device would have it, makes the radio stream known to the media host. */
    static synchronized void start() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(RADIO_STREAM)), new ShadowMediaPlayer.MediaInfo(60000, 100));
        if (server == null) {
            server = StubServer.start(Paths.get("stubs/data/news.json"), 0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
    }

    /** Runs the main looper until the condition holds (background threads deliver to it), at most 15 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}

package com.lanrefen.nemocomany;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.lanrefen.nemocomany.adapters.ExpandableListAdapter;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.main.service.ServiceCategoryPost;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tests: the stand-in server with stubs/data/news.json, reached through the
 * proxy setting, a fresh process's state, the radio stream known to the media host, and the user's
 * taps on the drawer.
 */
final class TestServer {
    static final String RADIO_STREAM = "http://live.radiostream.example:8000/;?type=http&nocache=474594";
    static final Path DATA = Paths.get("stubs/data/news.json");
    /**
     * One server for the whole JVM, shared by every test.
     */
    private static HttpServer server;

    /** Serves another data file on the same port (connections the app keeps stay pointed at it). */
    static synchronized void serve(Path data) throws Exception {
        // Keep the port, because http.proxyPort already points at it.
        int port = server.getAddress().getPort();
        // stop(0) closes at once, without waiting for open exchanges.
        server.stop(0);
        server = StubServer.start(data, port);
    }

    static synchronized void start() throws Exception {
        if (server == null) {
            // Port 0 picks a free port. Only plain http URLs go through http.proxyHost; https
            // requests would not reach the stub.
            server = StubServer.start(DATA, 0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }
        // Frames come as the clock moves, not at each idle: the progress dialogs animate endlessly.
        ShadowChoreographer.setPaused(true);
        // Robolectric keeps static fields between tests; a process starts with these.
        Constant.curent_category = 3610;
        Constant.curent_cat_string = "Ultimele \u015ftiri";
        Constant.list_widget.clear();
        // The URL must match the one the app opens exactly. MediaInfo gives a 60000 ms duration
        // and a 100 ms preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(RADIO_STREAM)), new ShadowMediaPlayer.MediaInfo(60000, 100));
    }

    /** Turns the network off, or on again as a connected wifi. */
    static void online(boolean on) {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(net).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper a frame at a time until the condition holds (background threads deliver to it), at most a minute. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked after every 16 ms of looper time. The 20 ms real sleep lets
        // background threads deliver. After a minute the assert fails.
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static MainJurnalTV launch() {
        return Robolectric.buildActivity(MainJurnalTV.class).setup().get();
    }

    /** A first start that stores the API's dropdowns, categories and news, then the next start. */
    static MainJurnalTV launchSynced() throws Exception {
        // The first activity is dropped without being destroyed; all that matters is the data it
        // stores. 12 is the number of stub news items for category 3610.
        launch();
        waitFor(() -> new ServiceCategoryPost(RuntimeEnvironment.getApplication()).getAllCategory().size() > 0
                && new ServiceNews(RuntimeEnvironment.getApplication()).getNewsSpecificCategory(3610).size() == 12);
        return launch();
    }

    /** Taps the drawer's child that opens the given tab, as a user does, and returns the screen shown. */
    static Fragment openFromDrawer(MainJurnalTV activity, int category) throws Exception {
        ExpandableListView list = activity.findViewById(R.id.simple_expandable_listview);
        ExpandableListAdapter adapter = (ExpandableListAdapter) list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // The first child with this id wins.
                if (adapter.getChild_category(g, c) == category) {
                    if (!list.isGroupExpanded(g)) {
                        // A collapsed group's children have no flat position, so expand the group
                        // first.
                        tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)));
                    }
                    tap(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)));
                    // Lets 300 ms of clock run for the fragment switch, then runs one more frame
                    // through waitFor.
                    ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
                    waitFor(() -> true);
                    return screen(activity);
                }
            }
        }
        // fail throws; the return below only satisfies the compiler.
        fail("no drawer child for " + category);
        return null;
    }

    static void tap(ExpandableListView list, int flatPosition) {
        list.measure(0, 0);
        // The list has to be laid out before getChildAt finds rows. 4000 px tall keeps the
        // drawer's rows laid out, and getChildAt counts from the first visible row, hence the
        // subtraction.
        list.layout(0, 0, 600, 4000);
        list.performItemClick(list.getChildAt(flatPosition - list.getFirstVisiblePosition()), flatPosition, 0);
    }

    /** The screen on top of the current tab's stack. */
    static Fragment screen(MainJurnalTV activity) {
        // Each tab holds its own child fragment manager, with the shown screen at R.id.fragment.
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        return tab.getChildFragmentManager().findFragmentById(R.id.fragment);
    }
}

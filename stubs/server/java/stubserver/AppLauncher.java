/*
 * Host-side launcher, a stand-in for a device: it starts the stand-in server (StubServer) on a free
 * loopback port, points the proxy setting at it, and launches MainJurnalTV under Robolectric with the
 * app's real manifest and application. It does the host's part only: it makes the radio stream known
 * to the host's media player, as a device would, waits until the latest-news list holds the server's
 * news, prints the drawer's groups and the listed titles, and saves a PNG of the screen under target/.
 * The app syncs its dropdowns and categories on the first start and shows them from the second, so
 * the launcher starts it twice, as a user would.
 *
 * Usage: mvn -q test-compile exec:exec [-Ddata=<data file>]
 */
package stubserver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    public static void main(String[] args) {
        System.setProperty("launcher.data", args.length > 0 ? args[0] : "stubs/data/news.json");
        Result result = JUnitCore.runClasses(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        HttpServer server = StubServer.start(Paths.get(System.getProperty("launcher.data")), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://live.radiostream.example:8000/;?type=http&nocache=474594")),
                new ShadowMediaPlayer.MediaInfo(60000, 100));
        try {
            ActivityController<MainJurnalTV> first = Robolectric.buildActivity(MainJurnalTV.class).setup();
            waitForNews(first.get());
            first.pause().stop().destroy();
            MainJurnalTV activity = Robolectric.buildActivity(MainJurnalTV.class).setup().get();
            RecyclerView news = waitForNews(activity);
            print(activity, news);
            save(activity, "target/screen.png");
        } finally {
            server.stop(0);
        }
    }

    /** Runs the main looper until the latest-news list shows items (at most 30 s). */
    private static RecyclerView waitForNews(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            RecyclerView news = activity.findViewById(R.id.news);
            if (news != null && news.getAdapter() != null && news.getAdapter().getItemCount() > 0) {
                return news;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the latest-news list stayed empty");
    }

    private static void print(Activity activity, RecyclerView news) {
        ExpandableListView drawer = activity.findViewById(R.id.simple_expandable_listview);
        ExpandableListAdapter groups = drawer.getExpandableListAdapter();
        System.out.println("Drawer:");
        for (int g = 0; g < groups.getGroupCount(); g++) {
            StringBuilder line = new StringBuilder("  " + groups.getGroup(g) + ":");
            for (int c = 0; c < groups.getChildrenCount(g); c++) {
                line.append(c == 0 ? " " : ", ").append(groups.getChild(g, c));
            }
            System.out.println(line);
        }
        System.out.println("Latest news:");
        RecyclerView.Adapter adapter = news.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(news, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  " + ((TextView) holder.itemView.findViewById(R.id.title)).getText());
        }
    }

    private static void save(Activity activity, String file) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file);
    }
}

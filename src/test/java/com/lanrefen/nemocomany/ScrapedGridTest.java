/*
 * Follows a drawer category whose tiles are scraped from the site. A bagik row for category
 * 10000321 is saved first, then the activity is launched and the category opened from the drawer.
 * The grid must list the same 12 reports, in the same order, that Get_my_report stored, and only
 * the pushed first tile gets the new marker among the visible ones. Opening a tile with player 1
 * shows My_report_content, records history and empties the bagik table. Setting the "player_new"
 * preference to 2 makes the next tile open in My_report_content_new. tapTile finds a tile by its
 * url_report key, and openTile also waits for the report screen to fill.
 */
package com.lanrefen.nemocomany;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanrefen.nemocomany.My_Fragment.My_report_content_new;
import com.lanrefen.nemocomany.OneSignal.ItemBagikReport;
import com.lanrefen.nemocomany.OneSignal.ManipultionDbBagik;
import com.lanrefen.nemocomany.advanced_class.Get_my_report;
import com.lanrefen.nemocomany.advanced_class.My_Item_object;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScrapedGridTest {
    /**
     * A tile key is the href path up to its hash plus the category id, so this key ends in
     * "#10000321".
     */
    static final String PUSHED = "/stiri/pretul-la-carburanti-scade#10000321";

    @Test
    public void drawerChildShowsScrapedTilesThatOpenTheirReports() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        ManipultionDbBagik bagik = new ManipultionDbBagik();
        bagik.create_if_not_exist_bagik_table(app);
        // The pushed row is saved before launch, so when the grid looks up its flags this report
        // counts as new.
        bagik.save_list_report_bagik(app, new ArrayList<>(Arrays.asList(
                new ItemBagikReport(10000321, "http://news-portal.example" + PUSHED))));
        MainJurnalTV activity = TestServer.launchSynced();
        TestServer.openFromDrawer(activity, 10000321);
        Fragment tab = activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) tab.getView().findViewById(R.id.swipe_target);
        // Waiting only for the adapter is not enough; the rows appear once the grid has children.
        TestServer.waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        ArrayList<My_Item_object> stored = new Get_my_report().get_my_report(app, 10000321);
        assertEquals(12, stored.size());
        assertEquals(12, grid.getAdapter().getCount());
        for (int i = 0; i < stored.size(); i++)
            assertEquals(stored.get(i).url_report, ((My_Item_object) grid.getAdapter().getItem(i)).url_report);
        // The pushed report, the newest, carries the new marker once the flags are looked up.
        TestServer.waitFor(() -> grid.getChildAt(0).findViewById(R.id.new_).getVisibility() == View.VISIBLE);
        assertEquals(PUSHED, stored.get(0).url_report);
        for (int i = 1; i < grid.getChildCount(); i++)
            assertEquals(View.INVISIBLE, grid.getChildAt(i).findViewById(R.id.new_).getVisibility());

        // A pull while offline ends its refresh.
        SwipeToLoadLayout swipe = tab.getView().findViewById(R.id.swipeToLoadLayout);
        TestServer.online(false);
        // Starting a refresh by hand while offline shows that a failed load still ends the
        // spinner; 500 ms of looper time is allowed for it.
        swipe.setRefreshing(true);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(swipe.isRefreshing());
        TestServer.online(true);

        // Player 1 (the default): My_report_content.
        View report = openTile(tab, PUSHED);
        assertEquals("Pretul la carburanti scade de maine", ((TextView) report.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.textView2)).getText().toString().contains("Benzina si motorina"));
        assertEquals("http://video.news-portal.example/stream/112.m3u8", shadowOf((VideoView) report.findViewById(R.id.video_view)).getVideoURIString());
        // The history key is the site base, with its trailing slash, plus the tile key, which
        // starts with "/", so two slashes meet in the middle.
        assertTrue(new Get_my_report().exist_or_not_history(app, "http://jurnaltv.md/" + PUSHED));
        // Opening the pushed report removes its bagik row, which leaves the table empty.
        assertTrue(bagik.get_my_list_bagik(app).isEmpty());

        // Back to the grid; player 2: My_report_content_new.
        tab.getChildFragmentManager().popBackStackImmediate();
        new SharedPreferance().SalveazaSharedPreferences_int("player_new", 2, app);
        report = openTile(tab, "/stiri/accident-rutier-chisinau-orhei#10000321");
        assertEquals("Accident rutier pe traseul Chisinau - Orhei", ((TextView) report.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) report.findViewById(R.id.textView2)).getText().toString().contains("rute ocolitoare"));
        // Player 2 plays the video in giraffe_video rather than video_view.
        assertEquals("http://video.news-portal.example/stream/105.m3u8", shadowOf((VideoView) report.findViewById(R.id.giraffe_video)).getVideoURIString());
        assertTrue(new Get_my_report().exist_or_not_history(app, "http://jurnaltv.md//stiri/accident-rutier-chisinau-orhei#10000321"));

        // Share before the report has loaded (offline here) shares its url.
        tab.getChildFragmentManager().popBackStackImmediate();
        TestServer.online(false);
        // While offline the tap still swaps in the report fragment, but its content never loads,
        // so the wait below checks only the fragment's type.
        tapTile(tab, "/stiri/guvernul-anunta-masuri-agricultori#10000321");
        TestServer.waitFor(() -> tab.getChildFragmentManager().findFragmentById(R.id.fragment) instanceof My_report_content_new);
        tab.getChildFragmentManager().findFragmentById(R.id.fragment).getView().findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // With nothing loaded, share falls back to the full key url followed by a comma.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://jurnaltv.md//stiri/guvernul-anunta-masuri-agricultori#10000321,"));
    }

    /** Taps the grid's tile of the report and waits for the report screen to show its title. */
    private static View openTile(Fragment tab, String key) throws Exception {
        tapTile(tab, key);
        TestServer.waitFor(() -> {
            // The fragment shown in R.id.fragment is still the grid while it has a swipe_target,
            // so a report is taken as shown only once that view is gone and the title is
            // non-empty.
            View v = tab.getChildFragmentManager().findFragmentById(R.id.fragment).getView();
            return v != null && v.findViewById(R.id.swipe_target) == null && ((TextView) v.findViewById(R.id.title)).length() > 0;
        });
        return tab.getChildFragmentManager().findFragmentById(R.id.fragment).getView();
    }

    private static void tapTile(Fragment tab, String key) throws Exception {
        GridViewWithHeaderAndFooter grid = (GridViewWithHeaderAndFooter) tab.getView().findViewById(R.id.swipe_target);
        TestServer.waitFor(() -> grid.getChildCount() > 0);
        int position = 0;
        while (!((My_Item_object) grid.getAdapter().getItem(position)).url_report.equals(key)) position++;
        // getChildAt counts only visible rows, so the adapter position is turned into a child
        // index by subtracting the first visible position. The tile must be on screen for this to
        // work.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }
}

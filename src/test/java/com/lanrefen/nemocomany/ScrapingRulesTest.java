/*
 * Fixes the scraping and storage rules the app follows against the test server. It covers how a
 * listing page becomes keyed items and tiles, how the stored list is cut down, what a report page
 * yields, and how the viewer retries an unreadable report. The @Before starts the server and takes
 * the Robolectric application that each test uses. The loading callbacks add results to lists, so
 * each test waits for a count before checking.
 */
package com.lanrefen.nemocomany;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanrefen.nemocomany.adapters.Adapter_Home_Page;
import com.lanrefen.nemocomany.advanced_class.Class_parse_content;
import com.lanrefen.nemocomany.advanced_class.Class_parse_report_final;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.Get_my_report;
import com.lanrefen.nemocomany.advanced_class.My_Item_object;
import com.lanrefen.nemocomany.widgets.Class_Item_widget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScrapingRulesTest {
    Application app;

    @Before
    public void server() throws Exception {
        TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void listingKeysAreTheHrefUpToItsHashPlusTheCategory() throws Exception {
        Constant.curent_category = 10000321;
        List<ArrayList<My_Item_object>> pages = new ArrayList<>();
        // One page that exists and one that doesn't are parsed; each result list reaches pages
        // through pages::add.
        new Class_parse_content().start_get_page(app, "http://jurnaltv.md/page/ultima-ora", 10000321, 0, pages::add, new ArrayList<>());
        new Class_parse_content().start_get_page(app, "http://jurnaltv.md/page/none", 10000321, 0, pages::add, new ArrayList<>());
        // The checks below read the listing at index 0 and the missing page at index 1.
        TestServer.waitFor(() -> pages.size() == 2);

        ArrayList<My_Item_object> listing = pages.get(0);
        assertEquals(12, listing.size());
        My_Item_object newest = listing.get(0);
        // The site's href ends in "#112", the news id; the key ends in the category instead.
        assertEquals("/stiri/pretul-la-carburanti-scade#10000321", newest.url_report);
        // id_category comes from the category passed to start_get_page, not from the href.
        assertEquals(10000321, newest.id_category);
        assertEquals("Pretul la carburanti scade de maine", newest.title_report);
        assertEquals("http://news-portal.example/media/112.jpg", newest.url_img);
        assertEquals("2025-12-06T16:46:00.0", newest.time_stamp_report);
        assertEquals("2025-12-06T12:46:00.0", listing.get(4).time_stamp_report);
        // A tile shows the time without its seconds, on the hour too.
        ArrayList<My_Item_object> tiles = new ArrayList<>();
        // A single item timed on the hour, with zero seconds, shows that the tile keeps the
        // minutes and drops the seconds.
        tiles.add(new My_Item_object(7, "/r#7", "", "", "t", "", "", "", "", "2025-12-06T10:00:00.0"));
        View tile = new Adapter_Home_Page(app, R.layout.item_post_home, tiles, new HashMap<>()).getView(0, null, new FrameLayout(app));
        // The tile shows the date, two spaces, then hours and minutes.
        assertEquals("2025-12-06  10:00", ((TextView) tile.findViewById(R.id.date)).getText().toString());
        // Parsing also stored all 12 items under the category.
        assertEquals(12, new Get_my_report().get_my_report(app, 10000321).size());
        // A page that can't be read gives one blank item, which the grid ignores.
        assertEquals(1, pages.get(1).size());
        assertEquals("", pages.get(1).get(0).url_report);
    }

    @Test
    public void storedListKeepsTheNewestThousandAndEveryFavourite() {
        Get_my_report reports = new Get_my_report();
        ArrayList<My_Item_object> rows = new ArrayList<>();
        // 1005 rows whose timestamps grow with i, as minute i/60 and second i%60. For i=1004 that
        // gives minute 16, second 44, so the highest index is the newest.
        for (int i = 0; i < 1005; i++)
            rows.add(new My_Item_object(7, "/r/" + i + "#7", "", "", "t" + i, "", "", "", "", String.format("2025-01-01T00:%02d:%02d.0", i / 60, i % 60)));
        reports.save_list_report(app, rows);
        // Row 0, the oldest, is only starred. Row 1 is only read, through update_my_report. Row 2
        // is both read and starred.
        reports.set_my_favorite(app, "http://jurnaltv.md//r/0#7");
        reports.update_my_report(rows.get(1), app, "http://jurnaltv.md//r/1#7");
        reports.update_my_report(rows.get(2), app, "http://jurnaltv.md//r/2#7");
        reports.set_my_favorite(app, "http://jurnaltv.md//r/2#7");

        ArrayList<My_Item_object> visible = reports.get_my_report(app, 7);
        // 1002 is the newest 1000 rows, from t1004 down to t5, plus the starred rows t2 and t0
        // kept after them. Row 1 is read but not starred, and it falls outside the thousand.
        assertEquals(1002, visible.size());
        assertEquals("t1004", visible.get(0).title_report);
        // Index 999 holds t5, because index k holds row 1004-k.
        assertEquals("t5", visible.get(999).title_report);
        assertEquals("t2", visible.get(1000).title_report);
        assertEquals("t0", visible.get(1001).title_report);
        // The rows past the thousand that no favourite keeps are gone, with their history.
        assertEquals(1002, reports.get_my_report(app, 7).size());
        // Row 1 was dropped with its history; row 2's history survives with its star.
        assertFalse(reports.exist_or_not_history(app, "http://jurnaltv.md//r/1#7"));
        assertTrue(reports.exist_or_not_history(app, "http://jurnaltv.md//r/2#7"));
    }

    @Test
    public void reportPageGivesVideoTitleAndTextOrBlanks() throws Exception {
        List<My_Item_object> pages = new ArrayList<>();
        for (String path : new String[]{"/stiri/pretul-la-carburanti-scade", "/stiri/presedintele-a-semnat-decretul", "/stiri/none"})
            new Class_parse_report_final().start_get_page(app, "http://jurnaltv.md" + path, list -> pages.add(list.get(0)), true);
        TestServer.waitFor(() -> pages.size() == 3);

        assertEquals("http://video.news-portal.example/stream/112.m3u8", pages.get(0).url_video_report);
        assertEquals("Pretul la carburanti scade de maine", pages.get(0).title_report);
        assertTrue(pages.get(0).text_full_report.contains("<p>Agentia a publicat noile preturi plafonate.</p>"));
        // No stream: blank video, title and text as usual.
        assertEquals("", pages.get(1).url_video_report);
        assertEquals("Presedintele a semnat decretul de promulgare", pages.get(1).title_report);
        assertTrue(pages.get(1).text_full_report.contains("Monitorul Oficial"));
        // A page the site doesn't have: every field blank.
        assertEquals("", pages.get(2).url_video_report);
        assertEquals("", pages.get(2).title_report);
        assertEquals("", pages.get(2).text_full_report);
    }

    @Test
    public void unreadableReportIsRetriedThreeTimesThenTheReconnectDialogAsks() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        // Each AsyncTask run is counted and then started on its own thread, so loads counts every
        // attempt to load the page.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            loads.incrementAndGet();
            new Thread(task).start();
        });
        // The viewer opens at position 0 of list_widget, so this missing page is added as that
        // item.
        Constant.list_widget.add(new Class_Item_widget("http://news-site.example/stiri/none"));
        Intent open = new Intent(app, Class_Widget_select.class).putExtra("lanrefen", "http://news-site.example/stiri/none").putExtra("position", 0);
        Class_Widget_select screen = Robolectric.buildActivity(Class_Widget_select.class, open).setup().get();

        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        // 4 loads is the first try plus three retries, after which the dialog asks.
        assertEquals(4, loads.get());
        assertTrue(ask.isShowing());
        // Cancel starts a new round of loads: three more bring the count to 7, and a new dialog
        // replaces this one.
        ask.findViewById(R.id.cancel_exit).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != ask);
        assertEquals(7, loads.get());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_exit).performClick();
        // OK closes the viewer.
        assertTrue(screen.isFinishing());
    }
}

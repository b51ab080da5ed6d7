/*
 * Covers the drawer's search, history and favourites screens against the test server. For entry
 * 2222, the IME search action sends the keyword, the matches fill a grid and are stored under
 * category 3610, and a tap opens ViewReport. A reply the app can't read closes the progress dialog
 * and shows the no-connection toast. Entries 3333 and 4444 list the news whose FavoriteHistory
 * flag is set under "history" or "favorite" and show a hint when they are empty. History also
 * supports swipe-to-dismiss and delete-all. title() and assertHint() read a row's title and the
 * hint view.
 */
package com.lanrefen.nemocomany;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanrefen.nemocomany.content.news.ViewReport;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.FavoriteHistory;
import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SearchAndSavedTest {

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void theSearchActionListsAndStoresTheServersMatchesAndAResultOpensTheReport() throws Exception {
        // A stored news newer than the server's keeps the start from fetching any.
        ServiceNews news = new ServiceNews(RuntimeEnvironment.getApplication());
        // A stored news with timestamp 1.9E9 counts as newer than the server's, so the start skips
        // its fetch and the grid shows only what the search returns.
        news.insertNewsToDB(Arrays.asList(new NewsReport(1, 5, "Stored", "", "", "", "", "", "", "", 1.9E9, 0, 0)));
        MainJurnalTV activity = TestServer.launch();
        View search = TestServer.openFromDrawer(activity, 2222).getView();

        EditText keyword = search.findViewById(R.id.search);
        keyword.setText("HANDBAL");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GridView grid = search.findViewById(R.id.my_list_url);
        TestServer.waitFor(() -> grid.getAdapter().getCount() == 1);
        // Robolectric does not lay out views by itself. Measuring and laying out a tall box
        // creates the row views that getChildAt needs.
        grid.measure(0, 0);
        grid.layout(0, 0, 600, 4000);
        assertEquals("Nationala de handbal pleaca la campionatul european", title(grid.getChildAt(0)));
        // The search's matches are also stored under category 3610, and this waits for that store
        // to finish.
        TestServer.waitFor(() -> news.getNewsSpecificCategory(3610).size() == 2);

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // A tap on a result swaps the current screen for ViewReport showing the same title.
        TestServer.waitFor(() -> TestServer.screen(activity) instanceof ViewReport);
        assertEquals("Nationala de handbal pleaca la campionatul european", title(TestServer.screen(activity).getView()));
    }

    @Test
    public void aSearchReplyThatCantBeReadClosesTheSpinnerAndSaysSo() throws Exception {
        MainJurnalTV activity = TestServer.launch();
        View search = TestServer.openFromDrawer(activity, 2222).getView();
        Path unreadable = Files.createTempFile("news", ".json");
        // The reply's lone item has the id "x" where the other replies give a number, which makes
        // the reply one the app can't read.
        Files.write(unreadable, "{\"news\":[{\"id\":\"x\",\"timestamp\":1,\"name\":\"HANDBAL\"}]}".getBytes(StandardCharsets.UTF_8));
        TestServer.serve(unreadable);
        try {
            EditText keyword = search.findViewById(R.id.search);
            keyword.setText("HANDBAL");
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            // The progress dialog is shown as the search starts, so it is taken right away and
            // then watched until it closes.
            Dialog spinner = ShadowDialog.getLatestDialog();
            TestServer.waitFor(() -> !spinner.isShowing());
            assertEquals(activity.getString(R.string.no_connect_check), ShadowToast.getTextOfLatestToast());
        } finally {
            // Switching back to TestServer.DATA in finally keeps the bad reply from reaching later
            // tests, even if a check fails.
            TestServer.serve(TestServer.DATA);
        }
    }

    @Test
    public void historyListsTheReadNewsASwipeRemovesOneAndDeleteAllEmptiesIt() throws Exception {
        MainJurnalTV activity = TestServer.launchSynced();
        FavoriteHistory flags = new FavoriteHistory(activity);
        // Flags are set before the screen opens, because the list is built from them when it
        // opens.
        flags.setValueFavoriteHistory(110, 1, "history");
        flags.setValueFavoriteHistory(112, 1, "history");
        View history = TestServer.openFromDrawer(activity, 3333).getView();
        DynamicListView list = history.findViewById(R.id.my_list_url);
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Pretul la carburanti scade de maine", title(list.getChildAt(0)));

        // A swipe shows the undo row; swiping that away removes the news and clears its flag.
        list.dismiss(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list.dismiss(0);
        TestServer.waitFor(() -> flags.getAllFavoriteHistory("history").size() == 1);
        assertEquals(1, list.getAdapter().getCount());
        // Only 110 is left, so the row removed first was 112's.
        assertEquals(110, flags.getAllFavoriteHistory("history").get(0).idNews);

        history.findViewById(R.id.delete_istoric).performClick();
        // Delete-all clears the flags at once, with no wait needed, and empties the adapter and
        // shows the hint.
        assertTrue(flags.getAllFavoriteHistory("history").isEmpty());
        assertEquals(0, ((ListView) list).getAdapter().getCount());
        assertHint(history, R.string.no_view_recent);
    }

    @Test
    public void emptyFavouritesShowTheirHintAndStarredNewsAreListed() throws Exception {
        MainJurnalTV activity = TestServer.launchSynced();
        View favourites = TestServer.openFromDrawer(activity, 4444).getView();
        assertHint(favourites, R.string.apasa_steaua);

        new FavoriteHistory(activity).setValueFavoriteHistory(105, 1, "favorite");
        // Moving to another entry and back rebuilds favourites, so the list now reads the new
        // flag.
        TestServer.openFromDrawer(activity, 3333);
        favourites = TestServer.openFromDrawer(activity, 4444).getView();
        ListView list = favourites.findViewById(R.id.my_list_url);
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        assertEquals("Accident rutier pe traseul Chisinau - Orhei", title(list.getChildAt(0)));
        // With items listed, the hint and the delete button stay hidden.
        assertEquals(View.INVISIBLE, favourites.findViewById(R.id.history_empty).getVisibility());
        assertEquals(View.INVISIBLE, favourites.findViewById(R.id.delete_istoric).getVisibility());
    }

    private static void assertHint(View screen, int hint) {
        TextView empty = screen.findViewById(R.id.history_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(screen.getContext().getString(hint), empty.getText().toString());
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.title)).getText().toString();
    }
}

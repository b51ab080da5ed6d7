/*
 * End-to-end Robolectric tests of reading news. They cover the latest-news list merging stored and
 * served reports, and opening a row in the old report screen with favourite, share and comments.
 * They also cover switching settings to the new report screen with its video player. Rows are
 * measured and laid out by hand so their views exist before they are read or clicked.
 */
package com.lanrefen.nemocomany;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.github.clans.fab.FloatingActionButton;
import com.lanrefen.nemocomany.My_Fragment.Facebook_comment;
import com.lanrefen.nemocomany.My_Fragment.My_Settings_Share;
import com.lanrefen.nemocomany.content.general.FragmentGeneral;
import com.lanrefen.nemocomany.content.news.ViewReport;
import com.lanrefen.nemocomany.content.news.ViewReportOld;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.FavoriteHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsReadingTest {
    /**
     * Source url of the report shown in row 2 of the synced list; the share text and the comment
     * page both carry it.
     */
    private static final String HANDBAL_URL = "http://news-site.example/stiri/nationala-de-handbal-campionat-european";

    @Before
    public void server() throws Exception {
        TestServer.start();
    }

    @Test
    public void latestNewsShowsTheStoredNewsThenPutsTheServersNewerPagesOnTopAndStoresThem() throws Exception {
        ServiceNews news = new ServiceNews(RuntimeEnvironment.getApplication());
        // Two older reports are stored before launch, so the list must show them under the newer
        // ones fetched from the server.
        news.insertNewsToDB(Arrays.asList(
                new NewsReport(1, 5, "Stored first", "", "", "", "", "", "", "", 1765000000, 0, 0),
                new NewsReport(2, 6, "Stored second", "", "", "", "", "", "", "", 1765003600, 0, 0)));

        RecyclerView list = latestNews(TestServer.launch());
        // 12 rows: the 2 stored reports plus the 10 newer ones from the server.
        TestServer.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // The ten server news newer than the stored ones came over two pages, newest first.
        assertEquals("Pretul la carburanti scade de maine", StartAndDrawerTest.title(list, 0));
        assertEquals("Zimbru a castigat derbiul de duminica", StartAndDrawerTest.title(list, 9));
        assertEquals("Stored second", StartAndDrawerTest.title(list, 10));
        assertEquals("Stored first", StartAndDrawerTest.title(list, 11));
        // The fetched reports are also saved; category 3610 returns reports of all categories, so
        // the count reaches 12.
        TestServer.waitFor(() -> news.getNewsSpecificCategory(3610).size() == 12);
    }

    @Test
    public void aRowOpensTheOldReportWithItsTextFavouriteShareAndCommentsAndComesBackViewed() throws Exception {
        MainJurnalTV activity = TestServer.launchSynced();
        RecyclerView list = latestNews(activity);
        // Row 2 is the handball report, labelled with its category name.
        View row = row(list, 2);
        assertEquals("Fotbal si handbal", ((TextView) row.findViewById(R.id.nameCategory)).getText().toString());
        row.performClick();
        TestServer.waitFor(() -> TestServer.screen(activity) instanceof ViewReportOld);
        View report = TestServer.screen(activity).getView();
        assertEquals("Nationala de handbal pleaca la campionatul european", text(report, R.id.title));
        String text = text(report, R.id.textView2);
        // The body must show the article while no adsbygoogle script text appears.
        assertTrue(text.contains("Primul meci") && !text.contains("adsbygoogle"));
        assertEquals(HANDBAL_URL, text(report, R.id.text2));

        FloatingActionButton favorite = report.findViewById(R.id.favorite_f);
        favorite.performClick();
        FavoriteHistory flags = new FavoriteHistory(activity);
        // Waits both for the stored flag and for the button to be enabled again before it is
        // clicked a second time.
        TestServer.waitFor(() -> flags.getAllFavoriteHistory("favorite").size() == 1 && favorite.isEnabled());
        assertTrue(showsIcon(favorite, R.drawable.ic_star_black_24dp));
        favorite.performClick();
        TestServer.waitFor(() -> flags.getAllFavoriteHistory("favorite").isEmpty() && favorite.isEnabled());
        assertTrue(showsIcon(favorite, R.drawable.ic_star_border_black_24dp));

        report.findViewById(R.id.share).performClick();
        // The share goes through a chooser, so the actual send intent is in the chooser's
        // EXTRA_INTENT.
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).contains(HANDBAL_URL));

        report.findViewById(R.id.comment).performClick();
        TestServer.waitFor(() -> TestServer.screen(activity) instanceof Facebook_comment);
        WebView comments = TestServer.screen(activity).getView().findViewById(R.id.web_comment);
        // The comments page is loaded with the report's url, URL-encoded, at the end of its
        // address.
        assertTrue(shadowOf(comments).getLastLoadedUrl().endsWith(URLEncoder.encode(HANDBAL_URL, "UTF-8")));

        // Two backs: one leaves the comments, the other the report.
        activity.onBackPressed();
        activity.onBackPressed();
        TestServer.waitFor(() -> TestServer.screen(activity) instanceof FragmentGeneral);
        // The opened row now shows the viewed marker, and the visit is stored as one history
        // entry.
        assertEquals(View.VISIBLE, row(latestNews(activity), 2).findViewById(R.id.img_viewed_l).getVisibility());
        assertEquals(1, flags.getAllFavoriteHistory("history").size());
    }

    @Test
    public void choosingTheNewScreenInSettingsOpensRowsInViewReportAndShareSendsTheStoreLink() throws Exception {
        MainJurnalTV activity = TestServer.launchSynced();
        View settings = TestServer.openFromDrawer(activity, 5555).getView();
        assertTrue(TestServer.screen(activity) instanceof My_Settings_Share);
        // Selects the new report screen; share_app then sends the store link.
        settings.findViewById(R.id.player_new).performClick();
        settings.findViewById(R.id.share_app).performClick();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://play.google.com/store/apps/details?id=com.lanrefen.nemocomany", shared.getStringExtra(Intent.EXTRA_TEXT));

        // 3610 opens the latest-news list again, whose rows now open in ViewReport.
        TestServer.openFromDrawer(activity, 3610);
        row(latestNews(activity), 0).performClick();
        TestServer.waitFor(() -> TestServer.screen(activity) instanceof ViewReport);
        View report = TestServer.screen(activity).getView();
        assertEquals("Pretul la carburanti scade de maine", text(report, R.id.title));
        VideoView player = report.findViewById(tv.danmaku.ijk.media.girafe_player.R.id.giraffe_video);
        // The new screen plays the report's stream url in the VideoView.
        assertEquals("http://video.news-portal.example/stream/112.m3u8", shadowOf(player).getVideoURIString());
    }

    private static RecyclerView latestNews(MainJurnalTV activity) {
        return TestServer.screen(activity).getView().findViewById(R.id.news);
    }

    /** The laid-out row of a list, as the user sees it. */
    static View row(RecyclerView list, int position) {
        // An exact 600 by 8000 px size lays out enough rows; without layout,
        // findViewHolderForAdapterPosition would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The button draws its icon as the last layer of its background. */
    static boolean showsIcon(FloatingActionButton button, int icon) {
        LayerDrawable layers = (LayerDrawable) button.getBackground();
        // Checks which resource the top layer was created from, which is how the icon is told
        // apart.
        return shadowOf(layers.getDrawable(layers.getNumberOfLayers() - 1)).getCreatedFromResId() == icon;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

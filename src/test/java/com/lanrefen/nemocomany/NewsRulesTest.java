/*
 * Robolectric tests of the data rules under the screens: CreateNewsAllPage paging through the
 * served news with a page limit, ServiceNews ordering and newest timestamps per category, and
 * FavoriteHistory flags that survive a repeated insert.
 */
package com.lanrefen.nemocomany;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrefen.nemocomany.content.general.callback.ResponseToNews;
import com.lanrefen.nemocomany.main.CreateNewsAllPage;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.FavoriteHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {
    private Context context;

    @Before
    public void server() throws Exception {
        TestServer.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void createNewsAllPageFollowsTheNextLinksAndStopsBeforePage201() throws Exception {
        // 1005 news make 201 pages of five; page 201 is past the limit.
        JsonArray items = new JsonArray();
        // Timestamps 1001 to 2005 make News 1005 the newest and News 1 the oldest.
        for (int i = 1; i <= 1005; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", i);
            item.addProperty("category", 5);
            item.addProperty("name", "News " + i);
            item.addProperty("timestamp", 1000 + i);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("news", items);
        Path file = Files.createTempFile("news", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        // The backend serves this file for the test; the finally block puts the normal data back
        // for the other tests.
        TestServer.serve(file);
        try {
            List<NewsReport> result = new ArrayList<>();
            // isFirstRunnable starts the fetch, and the results arrive through success.
            new CreateNewsAllPage(context, new ResponseToNews() {
                @Override
                public void success(List<NewsReport> news) {
                    result.addAll(news);
                }

                @Override
                public void failure() {
                    throw new AssertionError("failure");
                }
            }).isFirstRunnable();
            TestServer.waitFor(() -> result.size() > 0);
            // 200 pages of five reach success; the 201st page, holding the five oldest, is
            // dropped.
            assertEquals(1000, result.size());
            assertEquals("News 1005", result.get(0).nameNews);
            // Newest first: News 1005 leads and News 6 is the last kept, so News 1 to 5 were on
            // page 201.
            assertEquals("News 6", result.get(999).nameNews);
        } finally {
            TestServer.serve(TestServer.DATA);
        }
    }

    @Test
    public void serviceNewsReadsOneCategoryOrAllNewestFirstAndTheirNewestTimestamp() {
        ServiceNews news = new ServiceNews(context);
        // An empty table reports 1 as its newest timestamp, not 0.
        assertEquals(1, news.getLastTimeStamp(), 0);
        news.insertNewsToDB(Arrays.asList(report(1, 5, "a", 1.7E9), report(2, 6, "b", 1.7000001E9), report(3, 5, "c", 1.6E9)));

        assertEquals(Arrays.asList("a", "c"), names(news.getNewsSpecificCategory(5)));
        // Category 3610 gives every category's reports; b at 1.7000001E9 comes before a at 1.7E9.
        assertEquals(Arrays.asList("b", "a", "c"), names(news.getNewsSpecificCategory(3610)));
        assertEquals(1.7E9, news.getLastTimeStampCategory(5), 0);
        assertEquals(1.7000001E9, news.getLastTimeStampCategory(3610), 0);
        assertEquals(1.7000001E9, news.getLastTimeStamp(), 0);
        // A category with no reports also falls back to 1.
        assertEquals(1, news.getLastTimeStampCategory(7), 0);
    }

    @Test
    public void flagsAreSetAndClearedPerNewsAndARepeatedNewsIdKeepsThem() {
        ServiceNews news = new ServiceNews(context);
        FavoriteHistory flags = new FavoriteHistory(context);
        news.insertNewsToDB(Arrays.asList(report(1, 5, "a", 1.7E9), report(2, 5, "b", 1.8E9)));
        flags.setValueFavoriteHistory(1, 1, "favorite");
        flags.setValueFavoriteHistory(1, 1, "history");
        flags.setValueFavoriteHistory(2, 1, "history");

        // Inserting id 1 again leaves the stored row untouched: the old name, timestamp and both
        // flags stay.
        news.insertNewsToDB(Arrays.asList(report(1, 5, "a again", 1.9E9)));
        // Index 1 because b at 1.8E9 is newer than the kept a at 1.7E9; the repeat's 1.9E9 was not
        // stored.
        NewsReport stored = news.getNewsSpecificCategory(5).get(1);
        assertEquals("a", stored.nameNews);
        assertEquals(1, stored.favorite);
        assertEquals(1, stored.history);

        assertEquals(Arrays.asList("b", "a"), names(flags.getAllFavoriteHistory("history")));
        flags.deleteOneFavoriteHistory(2, "history");
        // Deleting one entry clears only that report's history flag.
        assertEquals(Arrays.asList("a"), names(flags.getAllFavoriteHistory("history")));
        flags.deleteAllFavoriteHistory("history");
        assertTrue(flags.getAllFavoriteHistory("history").isEmpty());
        // Clearing all history leaves the favourite flag of a in place.
        assertEquals(Arrays.asList("a"), names(flags.getAllFavoriteHistory("favorite")));
    }

    private static NewsReport report(int id, int category, String name, double timestamp) {
        return new NewsReport(id, category, name, "", "", "", "", "", null, null, timestamp, 0, 0);
    }

    private static List<String> names(List<NewsReport> reports) {
        List<String> names = new ArrayList<>();
        for (NewsReport report : reports) names.add(report.nameNews);
        return names;
    }
}

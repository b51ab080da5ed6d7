/*
 * Reads and writes rows of the local news table. getLastTimeStamp and getLastTimeStampCategory
 * report the newest stored timestamp, either overall or for one category, and fall back to 1 when
 * nothing matches. getNewsSpecificCategory returns stored items newest first, and insertNewsToDB
 * adds rows with favorite and history set to 0. Category 3610 is the no-filter value in both
 * category methods, and every method opens and closes its own database handle.
 */
package com.lanrefen.nemocomany.main.service;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lanrefen.nemocomany.Database.DataBaseApi;
import com.lanrefen.nemocomany.model.NewsReport;

import java.util.ArrayList;
import java.util.List;

public class ServiceNews {

    /**
     * Table and column names that are spliced into the query strings below.
     */
    private static final String NEWS_TABLE = "news";
    private static final String ID = "id";
    private static final String CATEGORY = "category";
    private static final String NAME = "name";
    private static final String SHORT_TEXT = "short_text";
    private static final String TEXT = "text";
    private static final String THUMBNAIL = "thumbnail";
    private static final String IMAGE = "image";
    private static final String SOURCE_URL = "source_url";
    private static final String STREAM_URL = "stream_url";
    private static final String IFRAME = "iframe";
    private static final String TIMESTAMP = "timestamp";

    Context context;

    public ServiceNews(Context context) {
        this.context = context;
    }

    public double getLastTimeStamp() {
        // Stays 1 when the table is empty, since the cursor then yields no row. Otherwise the
        // single row from ORDER BY timestamp DESC LIMIT 1 replaces it with the largest timestamp,
        // e.g. rows at 100.5 and 200.0 give 200.0.
        double lastTimeStamp = 1;
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        Cursor cursor = dataBase.rawQuery("select " + TIMESTAMP + " from " + NEWS_TABLE + " ORDER BY " + TIMESTAMP + " DESC LIMIT 1", null);
        while (cursor.moveToNext()) {
            lastTimeStamp = cursor.getDouble(0);
        }
        cursor.close();
        dataBase.close();
        dataBaseApi.close();
        return lastTimeStamp;
    }

    /**
     * Same lookup as getLastTimeStamp, narrowed to one category; a category with no stored rows
     * still returns 1.
     */
    public double getLastTimeStampCategory(int currentCategory) {
        double lastTimeStamp = 1;
        String query;
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        // category 3610 means all news, without a category filter
        if (currentCategory == 3610) {
            query = "select " + TIMESTAMP + " from " + NEWS_TABLE + " ORDER BY " + TIMESTAMP + " DESC LIMIT 1";
        } else {
            // The category number is compared as a quoted literal, e.g. 5 builds where
            // category='5'.
            query = "select " + TIMESTAMP + " from " + NEWS_TABLE + " where " + CATEGORY + "='" + currentCategory + "'" + " ORDER BY " + TIMESTAMP + " DESC LIMIT 1";
        }
        Cursor cursor = dataBase.rawQuery(query, null);
        while (cursor.moveToNext()) {
            lastTimeStamp = cursor.getDouble(0);
        }
        cursor.close();
        dataBase.close();
        dataBaseApi.close();
        return lastTimeStamp;
    }

    public ArrayList<NewsReport> getNewsSpecificCategory(int categoryNewsReport) {
        String query;
        ArrayList<NewsReport> newsReport = new ArrayList<>();
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        // category 3610 means all news, without a category filter
        if (categoryNewsReport == 3610) {
            // Both branches sort by timestamp descending, so the list starts with the newest item.
            // There is no LIMIT, so every matching row is loaded into memory.
            query = "select * from " + NEWS_TABLE + " ORDER BY " + TIMESTAMP + " DESC";
        } else {
            query = "select * from " + NEWS_TABLE + " where " + CATEGORY + "='" + categoryNewsReport + "'" + " ORDER BY " + TIMESTAMP + " DESC";
        }
        Cursor cursor = dataBase.rawQuery(query, null);
        // One scratch NewsReport is refilled per row and copied into a new object, so list entries
        // stay independent. Columns are read by position 0 to 12, from id through timestamp to
        // favorite and history, which assumes the table holds them in the order named by the
        // insert statement in insertNewsToDB.
        NewsReport itemNewsReport = new NewsReport();
        while (cursor.moveToNext()) {
            itemNewsReport.setIdNews(cursor.getInt(0));
            itemNewsReport.setIdCategory(cursor.getInt(1));
            itemNewsReport.setNameNews(cursor.getString(2));
            itemNewsReport.setShortText(cursor.getString(3));
            itemNewsReport.setText(cursor.getString(4));
            itemNewsReport.setThumbnail(cursor.getString(5));
            itemNewsReport.setImage(cursor.getString(6));
            itemNewsReport.setSourceUrl(cursor.getString(7));
            itemNewsReport.setStreamUrl(cursor.getString(8));
            itemNewsReport.setIframe(cursor.getString(9));
            itemNewsReport.setTimeStamp(cursor.getDouble(10));
            itemNewsReport.setFavorite(cursor.getInt(11));
            itemNewsReport.setHistory(cursor.getInt(12));
            newsReport.add(new NewsReport(itemNewsReport.getIdNews(),
                    itemNewsReport.getIdCategory(),
                    itemNewsReport.getNameNews(),
                    itemNewsReport.getShortText(),
                    itemNewsReport.getText(),
                    itemNewsReport.getThumbnail(),
                    itemNewsReport.getImage(),
                    itemNewsReport.getSourceUrl(),
                    itemNewsReport.getStreamUrl(),
                    itemNewsReport.getIframe(),
                    itemNewsReport.getTimeStamp(),
                    itemNewsReport.getFavorite(),
                    itemNewsReport.getHistory()));
        }
        cursor.close();
        dataBase.close();
        dataBaseApi.close();
        return newsReport;

    }


    public void insertNewsToDB(List<NewsReport> newsReports) {
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        for (NewsReport itemNewsReport : newsReports) {
            // Null stream and iframe values are replaced by empty strings on the caller's own
            // objects before the query is built. The caller's list therefore sees the change, and
            // those columns receive an empty string.
            if (itemNewsReport.getStreamUrl() == null) {
                itemNewsReport.setStreamUrl("");
            }
            if (itemNewsReport.getIframe() == null) {
                itemNewsReport.setIframe("");
            }
            // Text fields pass through sqlEscapeString, which quotes them and doubles inner single
            // quotes. The id, category and timestamp go in as quoted literals, and favorite and
            // history always start at 0.
            String query = " insert into news(id, category, name, short_text, text, thumbnail, image, source_url, stream_url, iframe, timestamp, favorite, history) values ('" +
                    itemNewsReport.idNews + "','" +
                    itemNewsReport.idCategory + "'," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.nameNews) + "," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.shortText) + "," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.text) + "," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.thumbnail) + "," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.image) + "," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.sourceUrl) + "," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.streamUrl) + "," +
                    DatabaseUtils.sqlEscapeString(itemNewsReport.iframe) + "," +
                    "'" + itemNewsReport.timeStamp + "', 0, 0)";
            try {
                // A failed insert is logged under the tag "error" and skipped, so the remaining
                // items are still inserted.
                dataBase.execSQL(query);
            } catch (Exception e) {
                Log.e("error", "error" + e);
            }
        }
        dataBase.close();
        dataBaseApi.close();
    }
}

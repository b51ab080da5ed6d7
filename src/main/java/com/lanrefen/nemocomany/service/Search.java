/*
 * Finds news rows whose name or text contains a given string and returns them as NewsReport
 * copies. The search string is wrapped in % wildcards and handed to SQLite as bound arguments. The
 * rows are read by position into a scratch object and copied out, the same way the other news
 * readers do it.
 */
package com.lanrefen.nemocomany.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrefen.nemocomany.Database.DataBaseApi;
import com.lanrefen.nemocomany.model.NewsReport;

import java.util.ArrayList;

public class Search {

    Context context;

    public Search(Context context) {
        this.context = context;
    }

    public ArrayList<NewsReport> getSearchText(String text) {
        ArrayList<NewsReport> newsReport = new ArrayList<>();
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        // The text is bound as a parameter, so quotes in it need no escaping, but % and _ inside
        // it still act as LIKE wildcards. SQLite LIKE ignores ASCII case by default, so "rain"
        // matches "Rain". An empty string gives %%, which matches any row with a non-null name or
        // text.
        String pattern = "%" + text + "%";
        Cursor cursor = dataBase.rawQuery("select * from news where name like ? or text like ?", new String[]{pattern, pattern});
        // A scratch object is refilled from columns 0 to 12 per row and copied into a new
        // NewsReport. There is no ORDER BY, so the list comes back in whatever order SQLite
        // returns.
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
}

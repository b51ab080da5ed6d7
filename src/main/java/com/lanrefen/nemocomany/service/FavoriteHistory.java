/*
 * Sets and clears per-item flags in the news table, where typeValue names the flag column, such as
 * favorite or history, that insertNewsToDB starts at 0. A flag of 1 marks an item.
 * setValueFavoriteHistory writes a value for one id, the two delete methods reset it to 0 for all
 * marked rows or for one id, and getAllFavoriteHistory lists the marked rows newest first. Every
 * call opens and closes its own database handle.
 */
package com.lanrefen.nemocomany.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanrefen.nemocomany.Database.DataBaseApi;
import com.lanrefen.nemocomany.model.NewsReport;

import java.util.ArrayList;

public class FavoriteHistory {
    Context context;

    public FavoriteHistory(Context context) {
        this.context = context;
    }

    public void setValueFavoriteHistory(int idValue, int value, String typeValue) {
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        // typeValue goes into the statement as a column name, while value and id are quoted
        // literals; e.g. (42, 1, "favorite") runs update news set favorite='1' where id='42'.
        dataBase.execSQL("update news set " + typeValue + "='" + value + "' where id='" + idValue + "'");
        dataBase.close();
        dataBaseApi.close();
    }


    public void deleteAllFavoriteHistory(String typeValue) {
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        // Only rows currently at 1 are touched; rows holding any other value keep it.
        dataBase.execSQL("update news set " + typeValue + "=0" + " where " + typeValue + "=1");
        dataBase.close();
        dataBaseApi.close();
    }

    public void deleteOneFavoriteHistory(int id, String typeValue) {
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        dataBase.execSQL("update news set " + typeValue + "=0 where id='" + id + "'");
        dataBase.close();
        dataBaseApi.close();
    }

    public ArrayList<NewsReport> getAllFavoriteHistory(String typeValue) {
        ArrayList<NewsReport> newsReport = new ArrayList<>();
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        // An item set to any value other than 1 through setValueFavoriteHistory does not appear in
        // this list.
        Cursor cursor = dataBase.rawQuery("select * from news where " + typeValue + "=1 ORDER BY timestamp DESC", null);
        // Uses the same positional read as the other news readers: columns 0 to 12 from id to
        // history, with one scratch object copied into a new NewsReport per row.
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

package com.lanrefen.nemocomany.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Helper for the database filled from the news API: news, categories and dropdowns. The services
 * read columns by position, so their order here must not change.
 */
public class DataBaseApi extends SQLiteOpenHelper {

    private static final String DB_NAME = "newsApiDB.sqlite";
    /**
     * Raising this runs onUpgrade, which drops every table, including the favorite and history
     * flags kept in news.
     */
    private static final int DB_VERSION = 1;

    private Context myContext;

    public DataBaseApi(Context context) {
        // A separate file from DataBase, so upgrading one leaves the other's tables alone.
        super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }

    /**
     * Creates the database file with its tables if it does not exist yet. Returns true when it
     * had to be created, false when it was already there.
     */
    public boolean createDataBase() throws IOException {
        // Only the file is checked, so an existing file is returned as ready without looking at
        // its tables.
        boolean dbExist = myContext.getDatabasePath(DB_NAME).exists();
        if (dbExist) {
            return false;
        }
        try {
            // Opening runs onCreate, which builds the tables; the connection is closed right away.
            SQLiteDatabase db = getWritableDatabase();
            db.close();
        } catch (SQLiteException e) {
            throw new IOException("Error creating database " + DB_NAME, e);
        }
        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ids come from the server; inserting an id already stored fails, and the services skip
        // that row. timestamp is REAL so the quoted values written by ServiceNews sort as numbers.
        db.execSQL("CREATE TABLE news( " +
                "id INTEGER PRIMARY KEY, " +
                "category INTEGER, " +
                "name TEXT, " +
                "short_text TEXT, " +
                "text TEXT, " +
                "thumbnail TEXT, " +
                "image TEXT, " +
                "source_url TEXT, " +
                "stream_url TEXT, " +
                "iframe TEXT, " +
                "timestamp REAL, " +
                "favorite INTEGER DEFAULT 0, " +
                "history INTEGER DEFAULT 0" +
                ")");
        // As in news, ids are stored as given rather than generated, and inserting an id already
        // present fails.
        db.execSQL("CREATE TABLE categories( " +
                "id INTEGER PRIMARY KEY, " +
                "name TEXT, " +
                "dropdown INTEGER" +
                ")");
        db.execSQL("CREATE TABLE dropdowns( " +
                "id INTEGER PRIMARY KEY, " +
                "name TEXT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS dropdowns");
        onCreate(db);
    }
}

package com.lanrefen.nemocomany.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

/**
 * Helper for the local report database: the report list, the history and the favorites. Columns
 * are read by position in Get_my_report, so their order here must not change. The bagik table
 * lives in the same file but is created by ManipultionDbBagik, not here.
 */
public class DataBase extends SQLiteOpenHelper {

    /**
     * The file name MainJurnalTV.exportDatabse copies out.
     */
    private static final String DB_NAME = "jurnaltvDB.sqlite";
    /**
     * Raising this runs onUpgrade, which drops list_report, history and favorite with all their
     * rows.
     */
    private static final int DB_VERSION = 1;

    private Context myContext;

    public DataBase(Context context) {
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
        // url_report is unique, so saving a report twice fails and save_list_report skips it.
        db.execSQL("CREATE TABLE list_report( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id_category INTEGER, " +
                "url_report TEXT UNIQUE, " +
                "url_img TEXT, " +
                "title_report TEXT, " +
                "text_preview_report TEXT, " +
                "text_full_report TEXT, " +
                "url_video_report TEXT, " +
                "date_report TEXT, " +
                "time_report TEXT, " +
                "time_stamp_report TEXT" +
                ")");
        // A second visit to the same report fails on the unique url and is swallowed by the caller.
        db.execSQL("CREATE TABLE history( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "url_report TEXT UNIQUE" +
                ")");
        // url_report is not unique here, so the table itself lets the same report be stored twice.
        db.execSQL("CREATE TABLE favorite( " +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "url_report TEXT" +
                ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only these three tables are dropped; bagik, in the same file, survives the upgrade.
        db.execSQL("DROP TABLE IF EXISTS list_report");
        db.execSQL("DROP TABLE IF EXISTS history");
        db.execSQL("DROP TABLE IF EXISTS favorite");
        onCreate(db);
    }
}

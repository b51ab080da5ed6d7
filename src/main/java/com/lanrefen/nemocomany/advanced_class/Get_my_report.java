/*
 * Keeps a local SQLite store of reports, using the DataBase helper and the tables list_report,
 * history and favorite, which are matched on url_report. Each public method opens its own
 * connection, runs its statements and closes it before returning, so calls share no connection
 * state. get_my_report lists one category newest first, flags each row as watched or favorite
 * through left joins on history and favorite, and prunes old rows that are not favorites.
 * save_list_report inserts fetched reports, and update_my_report fills in a report's full text and
 * video and records it in history. Each method that takes a URL, except remove_history_item,
 * strips a fixed site prefix first, so its matches work only against url_report values stored
 * without that prefix.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanrefen.nemocomany.Database.DataBase;

import java.util.ArrayList;

public class Get_my_report {
    public ArrayList<Integer> my_favorite;
    public ArrayList<Integer> my_history;

    public Get_my_report(ArrayList<Integer> my_favorite, ArrayList<Integer> my_history) {
        this.my_favorite = my_favorite;
        this.my_history = my_history;
    }

    public Get_my_report() {
    }

    /**
     * Rows come newest first by time_stamp_report. The first 1000 are always returned; past that,
     * only favorites are returned, and the rest go to delete_report_except_dim. Example: with 1005
     * rows, where indexes 1000 and 1002 are favorites, indexes 0 to 999 plus those two make 1002
     * returned items, and the 3 other rows are deleted from list_report and history.
     */
    public ArrayList<My_Item_object> get_my_report(Context context, int id_category) {//return all my report by category
        ArrayList<My_Item_object> my_report_visible = new ArrayList<>();
        ArrayList<My_Item_object> my_report_to_delete = new ArrayList<>();

        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        // watched and favorite come out as 1 when at least one row with the same url_report exists
        // in history or favorite, else 0, and they land at cursor columns 11 and 12 after the
        // list_report columns.
        Cursor cursor = db.rawQuery("SELECT L.*, CASE WHEN H.id IS NULL THEN 0 ELSE 1 END as watched, " +
                "CASE WHEN F.id IS NULL THEN 0 ELSE 1 END as favorite " +
                "FROM list_report as L left join history as H on L.url_report=H.url_report " +
                "left join favorite as F on L.url_report=F.url_report " +
                "where L.id_category=" + id_category + " ORDER BY strftime('%Y-%m-%dT%H:%M:%S',time_stamp_report) DESC ", null);
        int row_index = 0;
        while (cursor.moveToNext()) {
            // Column 0 of L.* is skipped; indexes 1 to 10 assume list_report's column order, so
            // adding or reordering table columns shifts every read below.
            int id_category_db = cursor.getInt(1);
            String url_report = cursor.getString(2);
            String url_img = cursor.getString(3);
            String title_report = cursor.getString(4);
            String text_preview_report = cursor.getString(5);
            String text_full_report = cursor.getString(6);
            String url_video_report = cursor.getString(7);
            String date_report = cursor.getString(8);
            String time_report = cursor.getString(9);
            String time_stamp_report = cursor.getString(10);
            int watched = cursor.getInt(11);
            int favorite = cursor.getInt(12);
            // row_index counts every row, favorites included, so the 1000 limit is a position in
            // the sorted result and not a count of kept items.
            if (row_index < 1000) {
                // The list items carry empty url_video_report, text_preview_report and
                // text_full_report, even though those columns were read; get_my_reportDB returns
                // the full row for one URL.
                my_report_visible.add(new My_Item_object(id_category_db, url_report, url_img, "", title_report, "", "", date_report, time_report, time_stamp_report, watched, favorite));
            } else {
                if (favorite == 0) {
                    my_report_to_delete.add(new My_Item_object(id_category_db, url_report, url_img, "", title_report, "", "", date_report, time_report, time_stamp_report, watched, favorite));
                } else {
                    my_report_visible.add(new My_Item_object(id_category_db, url_report, url_img, "", title_report, "", "", date_report, time_report, time_stamp_report, watched, favorite));
                }
            }
            row_index++;
        }
        // Deletion runs only when some row past the limit was not a favorite.
        if (my_report_to_delete.size() > 0) {
            delete_report_except_dim(my_report_to_delete, context);//delete unwanted item, favorite is not counted
        }

        cursor.close();
        db.close();
        dataBase.close();
        return my_report_visible;
    }

    /**
     * For each item, removes its list_report row and its history rows with two statements on a
     * separate connection. The favorite table is left as it is, and each statement takes effect on
     * its own because there is no enclosing transaction.
     */
    private void delete_report_except_dim(ArrayList<My_Item_object> my_report, Context context) {
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        for (int i = 0; i < my_report.size(); i++) {
            String test_url = my_report.get(i).url_report;
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // the result is pasted into the SQL without extra quotes.
            test_url = DatabaseUtils.sqlEscapeString(test_url);
            String delete_from_list_report = "DELETE from  list_report WHERE  url_report=" + test_url;
            String delete_from_my_history = "DELETE from  history WHERE  url_report=" + test_url;
            db.execSQL(delete_from_list_report);
            db.execSQL(delete_from_my_history);
        }
        db.close();
        dataBase.close();
    }

    /**
     * Inserts each item as its own statement, with no transaction. Any exception from an insert is
     * swallowed, so later items are still tried, and a failed item is dropped without a trace.
     */
    public void save_list_report(Context context, ArrayList<My_Item_object> list_report) {
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        for (int i = 0; i < list_report.size(); i++) {
            int id_category = list_report.get(i).id_category;
            String url_report = DatabaseUtils.sqlEscapeString(list_report.get(i).url_report);
            String url_img = DatabaseUtils.sqlEscapeString(list_report.get(i).url_img);
            String title_report = DatabaseUtils.sqlEscapeString(list_report.get(i).title_report);
            String text_preview_report = DatabaseUtils.sqlEscapeString(list_report.get(i).text_preview_report);
            String text_full_report = DatabaseUtils.sqlEscapeString(list_report.get(i).text_full_report);
            String url_video_report = DatabaseUtils.sqlEscapeString(list_report.get(i).url_video_report);
            String date_report = DatabaseUtils.sqlEscapeString(list_report.get(i).date_report);
            String time_report = DatabaseUtils.sqlEscapeString(list_report.get(i).time_report);
            String time_stamp_report = DatabaseUtils.sqlEscapeString(list_report.get(i).time_stamp_report);

            // id_category is wrapped in quotes by hand, while every other value already carries
            // quotes from sqlEscapeString.
            String insert_ar_item = "insert  into list_report (id_category,url_report,url_img,title_report,text_preview_report,text_full_report,url_video_report,date_report,time_report,time_stamp_report) values('" + id_category + "'," + url_report + "," + url_img + ","
                    + title_report + "," + text_preview_report + "," + text_full_report + "," + url_video_report + "," + date_report + "," + time_report + "," + time_stamp_report + ")";
            try {
                db.execSQL(insert_ar_item);
            } catch (Exception ex) {

            }
        }
        db.close();
        dataBase.close();
    }

    /**
     * Sets text_full_report and url_video_report on the list_report row whose url_report equals
     * the stripped url_report, then records that URL in history. If no row matches, the update
     * changes nothing and the history insert still runs.
     */
    public void update_my_report(My_Item_object current_obj, Context context, String url_report) {
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String text_full_report_update = DatabaseUtils.sqlEscapeString(current_obj.text_full_report);
        String url_video_report_update = DatabaseUtils.sqlEscapeString(current_obj.url_video_report);
        String url_report_update = DatabaseUtils.sqlEscapeString(url_report.replaceAll("http://jurnaltv.md/", ""));
        String update_my_report = "update list_report" +
                " set text_full_report=" + text_full_report_update + ", " +
                "url_video_report=" + url_video_report_update +
                " where url_report=" + url_report_update;

        String url_update = DatabaseUtils.sqlEscapeString(url_report.replaceAll("http://jurnaltv.md/", ""));
        String insert_in_my_history = "insert  into history (url_report) values(" + url_update + ")";
        // The update runs first and is not guarded, so if it throws, the history insert is skipped
        // and the exception reaches the caller.
        db.execSQL(update_my_report);
        try {
            db.execSQL(insert_in_my_history);
        } catch (Exception ex) {
            //can be errors unique token, should not be displayed
        }
        db.close();
        dataBase.close();
    }

    /**
     * Returns true when at least one history row has the stripped URL. The loop only walks the
     * cursor, so a zero-row result leaves false.
     */
    public boolean exist_or_not_history(Context context, String url) {
        boolean exist = false;
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String url_update = DatabaseUtils.sqlEscapeString(url.replaceAll("http://jurnaltv.md/", ""));
        String search_history = "select * from  history where url_report=" + url_update;
        Cursor cursor = db.rawQuery(search_history, null);
        while (cursor.moveToNext()) {
            exist = true;
        }
        cursor.close();

        db.close();
        dataBase.close();
        return exist;
    }

    /**
     * Same check as exist_or_not_history, but against the favorite table.
     */
    public boolean exist_or_not_favorite(Context context, String url) {
        boolean exist = false;
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String url_update = DatabaseUtils.sqlEscapeString(url.replaceAll("http://jurnaltv.md/", ""));
        String search_favorite = "select * from favorite where url_report=" + url_update;
        Cursor cursor = db.rawQuery(search_favorite, null);

        while (cursor.moveToNext()) {
            exist = true;
        }
        cursor.close();
        db.close();
        dataBase.close();
        return exist;
    }

    /**
     * Returns a blank My_Item_object, with null strings and 0 flags, when no row matches. If
     * several rows match, the last one read wins. text_preview_report is left empty, and watched
     * and favorite stay 0 because the shorter constructor is used.
     */
    public My_Item_object get_my_reportDB(Context context, String url) {
        My_Item_object temp_object = new My_Item_object();

        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String url_update = DatabaseUtils.sqlEscapeString(url.replaceAll("http://jurnaltv.md/", ""));
        Cursor cursor = db.rawQuery("select * from  list_report where url_report=" + url_update, null);
        while (cursor.moveToNext()) {
            int id_category_db = cursor.getInt(1);
            String url_report = cursor.getString(2);
            String url_img = cursor.getString(3);
            String title_report = cursor.getString(4);
            String text_preview_report = cursor.getString(5);
            String text_full_report = cursor.getString(6);
            String url_video_report = cursor.getString(7);
            String date_report = cursor.getString(8);
            String time_report = cursor.getString(9);
            String time_stamp_report = cursor.getString(10);
            temp_object = new My_Item_object(id_category_db, url_report, url_img, url_video_report, title_report, "", text_full_report, date_report, time_report, time_stamp_report);
        }
        cursor.close();
        db.close();
        dataBase.close();
        return temp_object;
    }

    /**
     * Only building the SQL string sits inside the try; an exception from execSQL is not caught
     * and reaches the caller.
     */
    public void set_my_favorite(Context context, String url) {
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String insert_in_my_favorite = null;
        try {
            insert_in_my_favorite = "insert into favorite (url_report) values(" + DatabaseUtils.sqlEscapeString(url.replaceAll("http://jurnaltv.md/", "")) + ")";
        } catch (Exception e) {

        }
        db.execSQL(insert_in_my_favorite);
        db.close();
        dataBase.close();
    }

    /**
     * Removes every favorite row with the stripped URL; when none match, nothing changes.
     */
    public void delete_my_favorite(Context context, String url) {
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String delete_report_favorite = "delete from favorite " +
                "where url_report=" + DatabaseUtils.sqlEscapeString(url.replaceAll("http://jurnaltv.md/", ""));

        db.execSQL(delete_report_favorite);
        db.close();
        dataBase.close();
    }

    /**
     * table names the table to join, history or favorite, and is pasted into the SQL as is, so it
     * must be one of those table names. Newest additions come first because rows sort on that
     * table's id.
     */
    public ArrayList<My_Item_object> get_my_report_history(Context context, String table) {
        new My_Item_object();
        ArrayList<My_Item_object> my_report_visible = new ArrayList<>();
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        // This is an inner join, so entries in the joined table without a matching list_report row
        // are left out, and a URL listed more than once there appears once per row. Unlike
        // get_my_report, the preview, full text and video fields are filled in.
        Cursor cursor = db.rawQuery("SELECT L.* ,H.id as hid FROM list_report as L join " + table + " as H on L.url_report=H.url_report ORDER BY hid desc ", null);
        while (cursor.moveToNext()) {
            int id_category_db = cursor.getInt(1);
            String url_report = cursor.getString(2);
            String url_img = cursor.getString(3);
            String title_report = cursor.getString(4);
            String text_preview_report = cursor.getString(5);
            String text_full_report = cursor.getString(6);
            String url_video_report = cursor.getString(7);
            String date_report = cursor.getString(8);
            String time_report = cursor.getString(9);
            String time_stamp_report = cursor.getString(10);
            my_report_visible.add(new My_Item_object(id_category_db, url_report, url_img, url_video_report, title_report, text_preview_report, text_full_report, date_report, time_report, time_stamp_report));
        }
        cursor.close();
        db.close();
        dataBase.close();
        return my_report_visible;
    }

    /**
     * Uses table under the same rule as get_my_report_history. url_report is matched exactly as
     * given, with no prefix stripped, so the caller must pass the stored form.
     */
    public void remove_history_item(Context context, String url_report, String table) {
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String delete_history_item_by_url = "delete from " + table + " where url_report=" + DatabaseUtils.sqlEscapeString(url_report);
        db.execSQL(delete_history_item_by_url);
        db.close();
        dataBase.close();
    }

    /**
     * Empties history, after which get_my_report reports watched as 0 for every row and
     * get_my_report_history with history returns an empty list.
     */
    public void delete_all_history(Context context) {
        DataBase dataBase = new DataBase(context);
        SQLiteDatabase db = dataBase.getReadableDatabase();
        String delete_all_history = "delete from history";
        db.execSQL(delete_all_history);

        db.close();
        dataBase.close();
    }
}

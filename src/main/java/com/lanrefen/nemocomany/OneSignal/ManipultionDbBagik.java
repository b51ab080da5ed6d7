/*
 * Keeps a SQLite table named bagik of pushed category ids and page URLs, and turns its contents
 * into per-category counts and a URL-to-flag map. Push handlers pass parsed items to
 * start_execute_save, which inserts them on a background task. create_if_not_exist_bagik_table
 * must have created the table first, or the failing inserts are caught and nothing is stored; its
 * UNIQUE constraint makes a repeated URL fail and be skipped. start_check_bagik looks up a batch
 * of reports off the UI thread and hands a map of URL to 0 or 1 to a ReturnNewBagik callback.
 * get_my_bagik folds stored items into an expandable list adapter's header and child counts.
 */
package com.lanrefen.nemocomany.OneSignal;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.lanrefen.nemocomany.Database.DataBase;
import com.lanrefen.nemocomany.adapters.ExpandableListAdapter;
import com.lanrefen.nemocomany.advanced_class.ChildObject;
import com.lanrefen.nemocomany.advanced_class.HeaderObject;
import com.lanrefen.nemocomany.advanced_class.My_Item_object;
import com.lanrefen.nemocomany.advanced_class.Status_update;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManipultionDbBagik {
    /**
     * For each category group in hashMapBagik, raises each child's count_bagik once for every item
     * in list_new_bagik whose categoryId equals the child's category. For each match it marks that
     * child's header in the adapter, then hands the adapter the group's updated children. Children
     * are matched through their category field, while id_category picks the header and group slot.
     */
    public void get_my_bagik(
            HashMap<Integer,List<ChildObject>> hashMapBagik,
            ArrayList<ItemBagikReport> list_new_bagik,  ExpandableListAdapter adapter,ArrayList<HeaderObject> list_header_object,
            Status_update status_update) {

        // Shallow copy: the entry lists are still the caller's, which is why each group's children
        // are first gathered into list_child_object before any element is replaced.
        HashMap<Integer, List<ChildObject>> hashMap=new HashMap<Integer, List<ChildObject>>();
        hashMap.putAll(hashMapBagik);
         List<ChildObject> list_child_object=new ArrayList<>();

        for (Map.Entry<Integer, List<ChildObject>> entry : hashMap.entrySet()) {
            // Starts each pass empty because the list is cleared at the end of the loop body.
            list_child_object.addAll(entry.getValue());

            for (int j = 0; j < list_child_object.size(); j++){
                
             ChildObject childObject =  list_child_object.get(j);
                for(int a=0;a<list_new_bagik.size();a++){
                    if(list_new_bagik.get(a).categoryId==childObject.category){
                        // id_category is used 1-based, so a child with id_category 1 marks header
                        // index 0; this runs once per match, so one header can be set several
                        // times.
                        adapter.set_value_header_bagik(childObject.id_category-1, list_header_object.get(childObject.id_category-1));
                        // increment on a fresh copy so the source map's objects stay untouched
                        int count_bagik = list_child_object.get(j).count_bagik + 1;
                        // The count is read through get(j), not from childObject, so after one
                        // match the next match builds on the fresh copy: two matching items add
                        // two.
                        list_child_object.set(j,new ChildObject(childObject.id_category,childObject.title,count_bagik,childObject.category));
                        
                    }
                }
               
            }
            
            // A group without categories has no children to count.
            if (list_child_object.size() > 0)
                adapter.set_value_child_bagik(list_child_object.get(0).id_category -1, list_child_object);
            // Emptied so the next group's children start from nothing; the adapter was handed this
            // same list object.
            list_child_object.clear();
        }
        // Passes true once the loop over all groups has finished.
        status_update.finishedUpdate(true);
        
        
        
    }
    /* bagik table*/
    public void create_if_not_exist_bagik_table(Context c) {

        // The existence check opens its own connection through exist_or_not_table_bagik before the
        // table is created here when absent.
        DataBase db = new DataBase(c);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();


        if (!exist_or_not_table_bagik(c,"bagik")) {
            // id_bagik is an INTEGER PRIMARY KEY, so SQLite fills it when an insert leaves it out.
            // Column order matters because get_my_list_bagik reads categoryId and pageInfoUrl by
            // positions 1 and 2.
            String create_table = " CREATE TABLE bagik( " +
                    "id_bagik INTEGER  PRIMARY KEY  NOT NULL ," +
                    "categoryId INTEGER, " +
                    "pageInfoUrl TEXT,"+
                    " CONSTRAINT link_unique UNIQUE (pageInfoUrl)" +
                    ")";
            sqLiteDatabase.execSQL(create_table);

        }

        sqLiteDatabase.close();
        db.close();


    }
    /**
     * Returns true when sqlite_master lists any object whose tbl_name is nameTable; DISTINCT folds
     * a table and its indexes into one row, and the name is bound as a parameter so it needs no
     * quoting.
     */
    public boolean exist_or_not_table_bagik(Context c, String nameTable) {

        DataBase db = new DataBase(c);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{nameTable});

        if(cursor != null && cursor.getCount() > 0)
        {
            cursor.close();
            sqLiteDatabase.close();
            db.close();
            return true;
        }


        cursor.close();
        sqLiteDatabase.close();
        db.close();

        return false;
    }
    /**
     * For each item, deletes rows with a matching url_report from both list_report and history;
     * sqlEscapeString quotes the value and doubles inner quotes, so a'b becomes 'a''b'.
     */
    private void delete_report_except_dim(
            ArrayList<My_Item_object> arrayList_news_DBs,
            Context c) {

        DataBase db = new DataBase(c);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        for (int i=0;i<arrayList_news_DBs.size();i++){
            String url_report = arrayList_news_DBs.get(i).url_report;

            String delete_report_from_list_report = "DELETE from " +
                    " list_report WHERE " +
                    " url_report=" +
                    DatabaseUtils.sqlEscapeString(url_report);

            String delete_report_from_history = "DELETE from " +
                    " history WHERE " +
                    " url_report=" +
                    DatabaseUtils.sqlEscapeString(url_report);

            sqLiteDatabase.execSQL(delete_report_from_list_report);
            sqLiteDatabase.execSQL(delete_report_from_history);

        }

    }
    /**
     * Returns at once; the inserts run on an AsyncTask worker thread, and nothing reports back
     * when they finish.
     */
    public void start_execute_save(Context c,ArrayList<ItemBagikReport> arrayList_news_DBs){
        new save_in_DB_bagik( c, arrayList_news_DBs).execute();
    }
    /**
     * Carries the context and item list to save_list_report_bagik on the worker thread; its
     * onPostExecute adds nothing beyond the superclass.
     */
    public class save_in_DB_bagik extends AsyncTask<Void, Void, Void> {
        Context context;
        ArrayList<ItemBagikReport> arrayList_news_DBs;
        public save_in_DB_bagik(
                Context c,
                ArrayList<ItemBagikReport> arraList){

            this.context=c;
            this.arrayList_news_DBs=arraList;
        }

        protected Void doInBackground(Void... unused) {
            save_list_report_bagik(context,arrayList_news_DBs);
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Each item is a separate statement, so items before a failing one stay stored.
     */
    public void save_list_report_bagik(Context c, ArrayList<ItemBagikReport> arrayList_news_DBs) {

        DataBase db = new DataBase(c);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();


        for (int i = 0; i < arrayList_news_DBs.size(); i++) {

            int categoryId = arrayList_news_DBs.get(i).categoryId;
            String pageInfoUrl = arrayList_news_DBs.get(i).pageInfoUrl;

            try {
                
                // A duplicate pageInfoUrl breaks the UNIQUE constraint and throws, and the catch
                // moves on to the next item. categoryId is written quoted, and the INTEGER
                // column's affinity stores it as a number: id 7 with URL a'b gives
                // values('7','a''b').
                sqLiteDatabase.execSQL("insert  into bagik " +
                        "(categoryId,pageInfoUrl) " +
                        "values('"+categoryId+"',"+
                        DatabaseUtils.sqlEscapeString(pageInfoUrl)+")"             );

            } catch (Exception EE) {

            }
        }




        sqLiteDatabase.close();
        db.close();
    }




    /**
     * Reads every bagik row into new items in the order SQLite returns them; an empty table gives
     * an empty list.
     */
    public ArrayList<ItemBagikReport> get_my_list_bagik(Context context) {

      
        ArrayList<ItemBagikReport> arrayList_news_DBs = new ArrayList<>();
        String query;
       
        DataBase db = new DataBase(context);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        query = "SELECT * from bagik";

        Cursor cursor = sqLiteDatabase.rawQuery(query, null);

        while (cursor.moveToNext()) {

            // Reads by position, relying on SELECT * returning id_bagik, categoryId, pageInfoUrl
            // in table order.
            int categoryId= cursor.getInt(1);
            String pageInfoUrl= cursor.getString(2);
            
            ItemBagikReport itemBagikReport =new ItemBagikReport(categoryId,pageInfoUrl);

            arrayList_news_DBs.add(itemBagikReport);
        }

        cursor.close();
        sqLiteDatabase.close();
        db.close();
        return arrayList_news_DBs;




    }
    
    /* end bagik table*/
    

    public HashMap<String, Integer> exist_or_not_bagik_for_report(Context c, ArrayList<My_Item_object> arrayList_news_api) {

        // Maps each report's prefixed URL to 1 if bagik has a row for it and to 0 otherwise. An
        // empty input gives an empty map, and reports sharing a url_report share one key.
        HashMap<String, Integer> list_prosecced_news = new HashMap<>();

        DataBase db = new DataBase(c);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();

        for (int m = 0; m < arrayList_news_api.size(); m++) {

            String url_report = arrayList_news_api.get(m).url_report;
            
            // The fixed host is prepended so that both the lookup and the map key take the stored
            // pageInfoUrl form; Adapter_Home_Page.get_is_new_or_not builds its key the same way.
            String fullUrl="http://news-portal.example"+url_report;
            String query = "select * from bagik where pageInfoUrl="+
                    DatabaseUtils.sqlEscapeString(fullUrl)  ;

            Cursor cursor = sqLiteDatabase.rawQuery(query, null);

            boolean found = false;

            // Any row sets found; the UNIQUE constraint allows at most one.
            while (cursor.moveToNext()) {

                found = true;
            }
            int status=0;
            if(found==true){
                status=1;
            }
            list_prosecced_news.put(fullUrl,status);
            cursor.close();
        }

        sqLiteDatabase.close();
        db.close();

        return list_prosecced_news;
    }

    public void delete_precedent_bagik(Context c, String link) {


        DataBase db = new DataBase(c);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // Collapses "md//" to "md/" and puts the stored host in place of the site's, so the link
        // matches the pageInfoUrl a push stored.
        String delete = "delete from bagik where pageInfoUrl="+
                DatabaseUtils.sqlEscapeString(link.replaceAll("md//","md/").replace("http://jurnaltv.md","http://news-portal.example"));
        // Deletes only an exact match after that rewrite; with no match, nothing is deleted and no
        // error is raised.
        sqLiteDatabase.execSQL(delete);
        sqLiteDatabase.close();
        db.close();


    }
    /**
     * Removes every row but keeps the table, so later saves need no re-creation.
     */
    public void delete_all_bagik(Context c) {


        DataBase db = new DataBase(c);
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        String delete = "delete from bagik";
        sqLiteDatabase.execSQL(delete);
        sqLiteDatabase.close();
        db.close();


    }

    /**
     * Returns at once; the callback receives the map later, when the task finishes.
     */
    public void start_check_bagik(Context c, ArrayList<My_Item_object> arrayList_home_page, ReturnNewBagik returnNewBagik) {
        new Start_manager_bagik( c, arrayList_home_page,returnNewBagik).execute();

    }
    /**
     * doInBackground fills list_new_repot off the main thread, and onPostExecute, which AsyncTask
     * runs on the main thread afterwards, passes that field to the callback; the field is the
     * hand-off between the two.
     */
    public class Start_manager_bagik extends AsyncTask<Void, Void, Void> {
       Context context;
        ArrayList<My_Item_object> arrayList_news_DBs;
        HashMap<String,Integer> list_new_repot;
        ReturnNewBagik return_new_bagik;

        public Start_manager_bagik(Context c, ArrayList<My_Item_object> arrayList_news_DBs,ReturnNewBagik returnNewBagik) {

            this.context=c;
            this.arrayList_news_DBs=arrayList_news_DBs;
            this.return_new_bagik=returnNewBagik;

        }

        protected Void doInBackground(Void... unused) {


            list_new_repot= exist_or_not_bagik_for_report(
                    context,
                    arrayList_news_DBs);
           
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            return_new_bagik.process_new_bagik(list_new_repot);
        }
    }



}

/*
 * Keeps the local categories table in step with a list of CategoryPost items. insertAllCategory
 * first calls verifyIfDifferent, which reads the stored rows through getAllCategory, and only then
 * clears the table with deleteAll and writes each item. Every method opens its own DataBaseApi
 * from the held Context and closes the database before returning, so no connection is kept between
 * calls.
 */
package com.lanrefen.nemocomany.main.service;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanrefen.nemocomany.Database.DataBaseApi;
import com.lanrefen.nemocomany.model.CategoryPost;

import java.util.ArrayList;
import java.util.List;

public class ServiceCategoryPost {
    Context context;

    public ServiceCategoryPost(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole table only when verifyIfDifferent reports a difference; an unchanged list
     * leaves the stored rows as they are.
     */
    public void insertAllCategory(List<CategoryPost> categories) {
        boolean different = verifyIfDifferent(categories);
        if (different == true) {
            deleteAll();
            DataBaseApi dataBaseApi = new DataBaseApi(context);
            SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
            for (CategoryPost itemCategoryPost : categories) {
                // The id and dropdown values go in as quoted literals, while name passes through
                // sqlEscapeString, which wraps it in single quotes and doubles any quote inside,
                // so O'Neil becomes 'O''Neil'.
                String query = "insert into categories(id,name,dropdown) values('" +
                        itemCategoryPost.idCategory + "'," + DatabaseUtils.sqlEscapeString(itemCategoryPost.name) + ",'" + itemCategoryPost.dropDown + "')";
                try {
                    // A row whose insert throws is skipped silently and the loop moves on to the
                    // next item, so the table can end up holding fewer rows than the list.
                    dataBase.execSQL(query);
                } catch (Exception e) {
                }
            }
            dataBase.close();
            dataBaseApi.close();
        }
    }

    public boolean verifyIfDifferent(List<CategoryPost> categories) {
        boolean isDifferent = false;
        List<CategoryPost> storedCategories = new ArrayList<>(getAllCategory());
        // A count mismatch alone is enough, e.g. 3 incoming against 2 stored. With equal counts
        // the loop decides, and two empty lists report no difference, so insertAllCategory leaves
        // an empty table alone.
        if (categories.size() != storedCategories.size()) {
            isDifferent = true;
        } else {
            for (int i = 0; i < categories .size(); i++)
                if (categories.get(i) != storedCategories.get(i)) {
                    isDifferent = true;
                    break;
                }
        }
        return isDifferent;
    }

    public void deleteAll() {
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        dataBase.execSQL("DELETE from categories");
        dataBase.close();
    }

    public ArrayList<CategoryPost> getAllCategory() {
        ArrayList<CategoryPost> categories = new ArrayList<>();
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        Cursor cursor = dataBase.rawQuery("select * from categories", null);
        // One scratch object is refilled for each row and copied into a fresh CategoryPost, so the
        // returned entries share no state. Columns are read by position (0 id, 1 name, 2
        // dropdown), which assumes that column order in the table.
        CategoryPost itemCategoryPost = new CategoryPost();
        while (cursor.moveToNext()) {
            itemCategoryPost.setId(cursor.getInt(0));
            itemCategoryPost.setName(cursor.getString(1));
            itemCategoryPost.setDropDown(cursor.getInt(2));
            categories.add(new CategoryPost(itemCategoryPost.getId(),
                    itemCategoryPost.getName(),
                    itemCategoryPost.getDropDown()));
        }
        cursor.close();
        dataBase.close();
        dataBaseApi.close();
        return categories;
    }
}

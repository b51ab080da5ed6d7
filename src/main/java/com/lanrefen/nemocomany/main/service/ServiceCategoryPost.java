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
     * Replaces the whole table only when verifyIfIdentical reports a difference; an unchanged list
     * leaves the stored rows as they are.
     */
    public void insertAllCategory(List<CategoryPost> categoryPostActivity) {
        boolean different = verifyIfIdentical(categoryPostActivity);
        if (different == true) {
            // Old rows are deleted first, so a failing insert below leaves that category missing
            // rather than restoring it.
            deleteAll();
            DataBaseApi dataBaseApi = new DataBaseApi(context);
            SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
            for (CategoryPost itemCategoryPost : categoryPostActivity) {
                String query = "insert into categories(id,name,dropdown) values('" +
                        itemCategoryPost.idCategory + "'," + DatabaseUtils.sqlEscapeString(itemCategoryPost.name) + ",'" + itemCategoryPost.dropDown + "')";
                try {
                    dataBase.execSQL(query);
                } catch (Exception e) {
                }
            }
            dataBase.close();
            dataBaseApi.close();
        }
    }

    /**
     * Returns true when the lists differ. Elements are compared with !=, which checks object
     * identity, and getAllCategory always builds new objects, so any non-empty list counts as
     * different; two empty lists count as identical.
     */
    public boolean verifyIfIdentical(List<CategoryPost> categoryPostActivity) {
        boolean flag = false;
        List<CategoryPost> list1 = new ArrayList<>(getAllCategory());
        if (categoryPostActivity.size() != list1.size()) {
            flag = true;
        } else {
            for (int i = 0; i < categoryPostActivity .size(); i++)
                if (categoryPostActivity.get(i) != list1.get(i)) {
                    flag = true;
                    break;
                }
        }
        return flag;
    }

    public void deleteAll() {
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        dataBase.execSQL("DELETE from categories");
        dataBase.close();
    }

    public ArrayList<CategoryPost> getAllCategory() {
        ArrayList<CategoryPost> categoryPostActivities = new ArrayList<>();
        DataBaseApi dataBaseApi = new DataBaseApi(context);
        SQLiteDatabase dataBase = dataBaseApi.getReadableDatabase();
        Cursor cursor = dataBase.rawQuery("select * from categories", null);
        // One scratch object is reused per row, and a fresh copy is added each time so list
        // entries do not share state.
        CategoryPost itemCategoryPost = new CategoryPost();
        while (cursor.moveToNext()) {
            itemCategoryPost.setId(cursor.getInt(0));
            itemCategoryPost.setName(cursor.getString(1));
            itemCategoryPost.setDropDown(cursor.getInt(2));
            categoryPostActivities.add(new CategoryPost(itemCategoryPost.getId(),
                    itemCategoryPost.getName(),
                    itemCategoryPost.getDropDown()));
        }
        cursor.close();
        dataBase.close();
        dataBaseApi.close();
        return categoryPostActivities;
    }
}

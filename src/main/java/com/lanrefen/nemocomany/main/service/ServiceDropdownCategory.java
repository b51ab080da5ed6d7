/*
 * Stores and reads dropdown entries in the local dropdowns table. insertDropdownCategory adds each
 * given item as a new row without clearing old ones. getAllDropdownCategory reads every row back
 * into new DropDownCategory objects. Each call opens and closes its own database handle.
 */
package com.lanrefen.nemocomany.main.service;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lanrefen.nemocomany.Database.DataBaseApi;
import com.lanrefen.nemocomany.model.DropDownCategory;

import java.util.ArrayList;
import java.util.List;

public class ServiceDropdownCategory {
    Context context;
    public ServiceDropdownCategory(Context context) {
        this.context=context;
    }

    public void insertDropdownCategory(List<DropDownCategory> dropDownCategories){
        DataBaseApi dataBaseApi=new DataBaseApi(context);
        SQLiteDatabase dataBase=dataBaseApi.getReadableDatabase();
        for(DropDownCategory itemDropDownCategory:dropDownCategories){
            // The id goes in as a quoted literal and the name through sqlEscapeString, which
            // quotes it and doubles inner quotes. A row whose insert throws is skipped, and the
            // remaining items still go in.
            String query="insert into dropdowns (id,name) values('"+itemDropDownCategory.idDropDown+"',"+ DatabaseUtils.sqlEscapeString(itemDropDownCategory.name)+")";
            try {
                dataBase.execSQL(query);
            }catch (Exception e){
            }
        }
        dataBase.close();
        dataBaseApi.close();
    }


    public ArrayList<DropDownCategory> getAllDropdownCategory(){
        ArrayList<DropDownCategory> dropDownCategories=new ArrayList<>();
        DataBaseApi dataBaseApi=new DataBaseApi(context);
        SQLiteDatabase dataBase=dataBaseApi.getReadableDatabase();
        Cursor cursor=dataBase.rawQuery("select * from dropdowns",null);
        // One scratch object is refilled per row, and each list entry is a new copy built from
        // column 0 as id and column 1 as name.
        DropDownCategory itemDropDownCategory=new DropDownCategory();
        while (cursor.moveToNext()){
            itemDropDownCategory.setIdDropDown(cursor.getInt(0));
            itemDropDownCategory.setName(cursor.getString(1));
            dropDownCategories.add(new DropDownCategory(itemDropDownCategory.getIdDropDown(),itemDropDownCategory.getName()));
        }
        cursor.close();
        dataBase.close();
        dataBaseApi.close();
        return dropDownCategories;
    }
}

/*
 * Plain holder for a dropdown entry, filled either by Gson from JSON with keys id and name or by
 * ServiceDropdownCategory from table rows.
 */
package com.lanrefen.nemocomany.model;

import com.google.gson.annotations.SerializedName;

public class DropDownCategory {

    @SerializedName("id")
    public int idDropDown;

    @SerializedName("name")
    public String name;

/**
 * The no-argument form lets Gson build the object and also serves as the scratch instance when
 * reading rows.
 */
public DropDownCategory(){
}

    public DropDownCategory(int idDropDown, String name) {
        this.idDropDown = idDropDown;
        this.name = name;
    }

    public int getIdDropDown() {
        return idDropDown;
    }

    public void setIdDropDown(int idDropDown) {
        this.idDropDown = idDropDown;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}

package com.lanrefen.nemocomany.model;

import com.google.gson.annotations.SerializedName;

/**
 * One category from the API or the category table; getId and setId read and write idCategory.
 */
public class CategoryPost {

    /**
     * The JSON keys "id", "name" and "dropdown" map to these fields when parsed with Gson;
     * dropDown is the id of the dropdown group the category belongs to.
     */
    @SerializedName("id")
    public int idCategory;

    @SerializedName("name")
    public String name;

    @SerializedName("dropdown")
    public int dropDown;

    /**
     * No-argument constructor, used as a reusable row buffer when reading the table.
     */
    public CategoryPost() {
    }

    /**
     * Arguments in order: category id, name, then the id of its dropdown group.
     */
    public CategoryPost(int idCategory, String name, int dropDown) {
        this.idCategory = idCategory;
        this.name = name;
        this.dropDown = dropDown;
    }

    public int getId() {
        return idCategory;
    }

    public void setId(int idCategory) {
        this.idCategory = idCategory;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDropDown() {
        return dropDown;
    }

    public void setDropDown(int dropDown) {
        this.dropDown = dropDown;
    }

}

/*
 * Holds the display data for one source header: a title, a category id, count_bagik, and resource
 * ids for unselected and selected icons. Fields are public and set by the five-argument
 * constructor, or left at their defaults.
 */
package com.lanrefen.nemocomany.advanced_class;

public class HeaderObject {
    public String title;//name of the sources
    public int count_bagik;
    public int id_category;//id category sources
    public int icon_source_unselected;//icon resource
    public int icon_source_selected;//icon resource

    public HeaderObject(String title, int count_bagik, int id_category, int icon_source_unselected, int icon_source_selected) {
        this.title = title;
        this.id_category = id_category;
        this.count_bagik = count_bagik;
        this.icon_source_unselected = icon_source_unselected;
        this.icon_source_selected = icon_source_selected;
    }

    public HeaderObject() {
    }
}

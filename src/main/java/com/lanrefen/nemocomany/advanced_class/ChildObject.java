/*
 * Plain holder for one child menu entry, with public mutable fields for a group number, a title, a
 * count and a category number.
 */
package com.lanrefen.nemocomany.advanced_class;

public  class ChildObject {
    public int id_category;
    public int count_bagik;
    public String title;
    public int category;


    /**
     * The arguments come in the order title then count, which differs from the order of the
     * fields.
     */
    public ChildObject(int id_category,  String title,int count_bagik, int category) {
        this.id_category = id_category;
        this.count_bagik = count_bagik;
        this.title = title;
        this.category = category;
    }


    public ChildObject() {
    }
}

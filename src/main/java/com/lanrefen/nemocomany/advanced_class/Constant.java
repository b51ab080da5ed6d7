/*
 * Holds mutable static values shared across the app. curent_category, which Class_parse_content
 * uses to choose which stored reports to return, starts at 3610, the category of the single child
 * built by create_category_1.
 */
package com.lanrefen.nemocomany.advanced_class;

import com.lanrefen.nemocomany.widgets.Class_Item_widget;

import java.util.ArrayList;

public class Constant {
    public static  String tab = "tab1";
    public static  int time_after_interstitial=600;
    public static  int time_after_interstitial_widget=600;
    public static int curent_category = 3610;
    public static String curent_cat_string ="Ultimele \u015ftiri";


    public static   ArrayList<Class_Item_widget> list_widget = new ArrayList<>();

    public static int how_much_check = 3;


}

/*
 * Builds the data for a two-level category menu. create_category_Main makes one header per
 * DropDownCategory, then appends six fixed headers, each with a string resource, a group id from
 * 40 to 100 and a pair of drawable icons. Methods create_category_1 to create_category_9 each
 * return the child entries for one group. Every ChildObject gets a group number in id_category, a
 * title from resources, a count of 0 and a numeric category. Nothing is cached: each call builds
 * new lists from the Context's resources.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.content.Context;

import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.model.DropDownCategory;

import java.util.ArrayList;
import java.util.List;

public class Create_Category_list {

    HeaderObject headerObject = new HeaderObject();
    ChildObject childObject = new ChildObject();



    public ArrayList<HeaderObject> create_category_Main(Context context, ArrayList<DropDownCategory> categoryList) {

        ArrayList<HeaderObject> categoryArrayList = new ArrayList<>();

        for (DropDownCategory category: categoryList
             ) {
            // Downloaded categories pass 0 for both icon arguments, while the fixed headers below
            // pass two drawable resources.
            HeaderObject headerObject = new HeaderObject(category.name, 0, category.idDropDown,0,0);
            categoryArrayList.add(headerObject);
        }


        // The fixed headers always follow the downloaded ones, in the order 40, 60, 70, 80, 90,
        // 100. Ids 60 to 100 equal the id_category of the children built by create_category_4 to
        // create_category_8.
        HeaderObject headerObject = new HeaderObject(context.getString(R.string.horoscop), 0, 40, R.drawable.ic_radio,R.drawable.ic_radio_);
        categoryArrayList.add(headerObject);
        headerObject = new HeaderObject(context.getString(R.string.live), 0, 60,R.drawable.ic_live_news_report,R.drawable.ic_live_news_report_);
        categoryArrayList.add(headerObject);
        headerObject = new HeaderObject(context.getString(R.string.cautare), 0, 70,R.drawable.ic_search,R.drawable.ic_search_);
        categoryArrayList.add(headerObject);
        headerObject = new HeaderObject(context.getString(R.string.istoric), 0, 80,R.drawable.ic_history,R.drawable.ic_history_);
        categoryArrayList.add(headerObject);
        headerObject = new HeaderObject(context.getString(R.string.favorite), 0, 90,R.drawable.ic_favorite,R.drawable.ic_favorite_);
        categoryArrayList.add(headerObject);
        headerObject = new HeaderObject(context.getString(R.string.setari), 0, 100,R.drawable.ic_settings,R.drawable.ic_settings_);
        categoryArrayList.add(headerObject);




        return  categoryArrayList;

    }



    /**
     * Single child in group 1 whose category, 3610, equals the starting value of
     * Constant.curent_category.
     */
    public List<ChildObject> create_category_1(Context contex) {
        List<ChildObject> ListChild = new ArrayList<>();
        ChildObject childObject = new ChildObject (1,contex.getString(R.string.ult_lanrefen),0,3610);
        ListChild.add(childObject);
        return ListChild;
    }

    /**
     * Builds fifteen children, all in group 2, each pairing a string resource with its own
     * category number.
     */
    public List<ChildObject> create_category_2(Context contex) {

        List<ChildObject> ListChild = new ArrayList<>();

        ChildObject childObject = new ChildObject (2,contex.getString(R.string.desteptarea),0,10275231);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.acasa_devreme),0,159611);
        ListChild.add(childObject);

        childObject = new ChildObject (2, contex.getString(R.string.veranda),0,7954862);
        ListChild.add(childObject);

        childObject = new ChildObject (2, contex.getString(R.string.ora_de_ras),0,55227);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.desteptarea_week_end),0,10279221);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.mai_pe_scurt),0,298497);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.patrula_jurnal_tv),0,399676);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.pofta_mare),0,10067020);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.asfalt),0,79359);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.paparazi),0,281253);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.ghiceste_pretul),0,10202127);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.food_revol),0,10215803);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.bucatarul_desteptari),0,10278388);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.privesti_si_cistigi),0,10039192);
        ListChild.add(childObject);

        childObject = new ChildObject (2,contex.getString(R.string.vin_din_america),0,10160498);
        ListChild.add(childObject);

        return ListChild;
    }



    /**
     * Builds four children in group 3.
     */
    public List<ChildObject> create_category_3(Context contex) {
        List<ChildObject> ListChild = new ArrayList<>();

        ChildObject childObject = new ChildObject (3,contex.getString(R.string.ora_expertizei),0,7971395);
        ListChild.add(childObject);

        childObject = new ChildObject (3,contex.getString(R.string.cabinetul_din_umbra),0,7833219);
        ListChild.add(childObject);

        childObject = new ChildObject (3, contex.getString(R.string.punctum),0,10200530);
        ListChild.add(childObject);

        childObject = new ChildObject (3,contex.getString(R.string.dezbateri_electorale),0,10070231);
        ListChild.add(childObject);

        return ListChild;
    }

    /**
     * Single child in group 60, the same number as the header added with id 60 in
     * create_category_Main.
     */
    public List<ChildObject> create_category_4(Context contex) {

        List<ChildObject> ListChild = new ArrayList<>();

        ChildObject childObject = new ChildObject (60, contex.getString(R.string.vizioneaza_live),0,1111);
        ListChild.add(childObject);
        return ListChild;
    }

    /**
     * Single child in group 70, matching the header with id 70.
     */
    public List<ChildObject> create_category_5(Context contex) {

        List<ChildObject> ListChild = new ArrayList<>();

        ChildObject childObject = new ChildObject (70, contex.getString(R.string.cauta_reportajul),0,2222);
        ListChild.add(childObject);
        return ListChild;
    }

    /**
     * Single child in group 80, matching the header with id 80.
     */
    public List<ChildObject> create_category_6(Context contex) {

        List<ChildObject> ListChild = new ArrayList<>();

        ChildObject childObject = new ChildObject (80, contex.getString(R.string.istoricul_tau),0,3333);
        ListChild.add(childObject);
        return ListChild;
    }

    /**
     * Single child in group 90, matching the header with id 90.
     */
    public List<ChildObject> create_category_7(Context contex) {

        List<ChildObject> ListChild = new ArrayList<>();

        ChildObject childObject = new ChildObject (90, contex.getString(R.string.gasesti_reportajele_favorite),0,4444);
        ListChild.add(childObject);
        return ListChild;
    }

    /**
     * Single child in group 100, matching the header with id 100.
     */
    public List<ChildObject> create_category_8(Context contex) {

        List<ChildObject> ListChild = new ArrayList<>();

        ChildObject childObject = new ChildObject (100, contex.getString(R.string.seteaza_aplicatia),0,5555);
        ListChild.add(childObject);
        return ListChild;
    }

    /**
     * Single child in group 4 with category 10005158; this group number is not the 40 used by the
     * matching header in create_category_Main.
     */
    public List<ChildObject> create_category_9(Context contex) {
        List<ChildObject> ListChild = new ArrayList<>();
        ChildObject childObject = new ChildObject (4, contex.getString(R.string.horoscopul_zilei),0,10005158);
        ListChild.add(childObject);
        return ListChild;
    }


}

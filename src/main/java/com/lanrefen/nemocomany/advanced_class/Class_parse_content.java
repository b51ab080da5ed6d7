/*
 * Downloads a listing page on a background task and turns each slider block into a My_Item_object
 * holding a link, image, title, day, time and a converted timestamp. Callers use start_get_page,
 * which runs GetContent_Page. Its doInBackground fetches and parses the page with Jsoup, saves the
 * parsed batch through Get_my_report, and takes back the stored list for Constant.curent_category.
 * onPostExecute then passes that list to the ReturnPage callback. Fetch and parse failures are
 * caught and produce an empty list, which is replaced with one placeholder item before the
 * callback runs.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Class_parse_content {



    /**
     * Any exception from connecting, parsing or saving is caught, and the list made at the start
     * is returned, which is still empty in that case.
     */
    private ArrayList<My_Item_object> get_my_list_report(Context context, String url, int category_news, ArrayList<My_Item_object> arrayList_news_DB) {
        ArrayList<My_Item_object> list_my_object = new ArrayList<>();

        try {
            Document doc = Jsoup.connect(url).get();
            Log.e("Afisare", "MY response ==>"+doc.body());
            list_my_object = get_only_array(doc.html(), category_news, context, arrayList_news_DB);

        } catch (Exception e) {
        }



        return list_my_object;
    }




    /**
     * Only writes to the log: it gathers the grandparents of article-time divs, then logs how many
     * there are, the element at index 13 and each node name.
     */
    private void getInfoNewJurnalTV(String html) {
        new ArrayList<>();
        Document doc = Jsoup.parse(html);

        Elements tags = doc.select("div[class=article-time");

        Elements parentTags = tags.parents().parents();
        Log.e("AfisareNN", "my parse ==>"+parentTags.size());

        Log.e("AfisareXX", "One Element==>"+ parentTags.get(13));
        for (Element el: parentTags
             ) {
            Log.e("AfisareYY", "One Element link==>"+el.nodeName());
        }


    }



    // Aici avem categoria parinte si categoria in care se va incarca
    private ArrayList<My_Item_object> get_only_array(String my_response, int category_id, Context context, ArrayList<My_Item_object> arrayList_news_DB) {
        ArrayList<My_Item_object> list_my_object = new ArrayList<>();
        new ArrayList<>();
        Document doc = Jsoup.parse(my_response);
        // first() gives null when the page has no slider list, so the next select throws;
        // get_my_list_report catches that and returns an empty list.
        Element el_div_slider = doc.select("ul[class=sliderUL").first();

        // Aici extrag reportajele
        Elements slider_block = el_div_slider.select("div[class=block");



        for ( int i = 0  ; i<slider_block.size(); i++) {


            Element slider_block_one = slider_block.get(i);

            // Jsoup's select also matches the element it is called on, so first() here is normally
            // the block itself.
            Elements el_main = slider_block_one.select("div[class=block");
            

            Element slider_block_one_ = el_main.first();
            Element my_a_img = slider_block_one_.select("a").first();
            String key_url = my_a_img.attr("href");

            // Keeps everything up to and including the first "#" and appends the category id, so
            // "/a/b#x" with id 3610 becomes "/a/b#3610". With no "#", indexOf gives -1 and only
            // "3610" is left.
            key_url = key_url.substring(0,key_url.indexOf("#")+1) + category_id;
            Element my_img = my_a_img.select("img").first();
            String img_url =  my_img.attr("src");
            String my_img_title = my_img.attr("title");

            // Day and time are joined with a space to match the "dd.MM.yyyy HH:mm" pattern
            // expected by convertStringToTimestamp.
            String day = my_a_img.select("span[class=d").first().text();
            String time = my_a_img.select("span[class=t").first().text();

            String date_cur = day + " " + time;
            Timestamp ts = convertStringToTimestamp(date_cur);
// Timestamp.toString gives "yyyy-mm-dd hh:mm:ss.f", and replacing the space with "T" turns a 14:30
// time into a value ending "T14:30:00.0". A failed parse gives null, which String.valueOf turns
// into the text "null".
String data_cur_2 = String.valueOf(ts);
            data_cur_2 = data_cur_2.replaceAll(" ", "T");
            My_Item_object my_object = new My_Item_object(category_id, key_url, img_url, "", my_img_title,"","", day, time, data_cur_2);
            list_my_object.add(my_object);
        }
        // The freshly parsed items are only saved here; the list returned is read back from
        // storage for Constant.curent_category, which need not equal category_id.
        Get_my_report get_my_report = new Get_my_report();
        get_my_report.save_list_report(context,list_my_object);
        return get_my_report.get_my_report(context, Constant.curent_category);
    }
    /**
     * Parses "dd.MM.yyyy HH:mm", a 24-hour time. Returns null on a parse failure.
     */
    public static Timestamp convertStringToTimestamp(String strDate) {
        try {

            // SimpleDateFormat is lenient by default and uses the default time zone, so
            // out-of-range fields roll over instead of failing. Only ParseException is caught.
            SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm");
            Date date = formatter.parse(strDate);
            return new Timestamp(date.getTime());
        } catch (ParseException e) {
            System.out.println("Exception :" + e);
            return null;
        }
    }


    public void start_get_page(Context context, String url, int category_id, long time, ReturnPage returnPage, ArrayList<My_Item_object> arrayList_news_DB) {
       new GetContent_Page(context,url,category_id, time, returnPage, arrayList_news_DB).execute();
    }

    /**
     * It is an inner class, so it uses the enclosing instance to call get_my_list_report from the
     * background thread.
     */
    public class GetContent_Page extends AsyncTask<Void, Void,Void> {
        Context context;
        String url;
        int category_news;
        long cur_time;
        ReturnPage raspuns;
        ArrayList<My_Item_object> list_report_page=new ArrayList<>();
        ArrayList<My_Item_object> arrayList_news_DB;


        GetContent_Page(Context context, String url, int category_news, long cur_time, ReturnPage raspuns,ArrayList<My_Item_object> arrayList_news_DB){
            this.context = context;
            this.url = url;
            this.category_news = category_news;
            this.cur_time =cur_time;
            this.raspuns=raspuns;
            this.arrayList_news_DB = arrayList_news_DB;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                list_report_page =get_my_list_report(context, url,category_news, arrayList_news_DB);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // An empty result becomes one item with id 0 and empty strings, so the callback gets a
            // non-empty list unless the list is null.
            if (list_report_page!=null) {
                if (list_report_page.size()==0) {
                    list_report_page.add(new My_Item_object(0,"","","","","","","","",""));

                }
            }
            // onPostExecute runs on the main thread, so the callback can update views directly.
            raspuns.process_page_return(list_report_page);
        }
    }
}

/*
 * Fetches a single report page in the background and pulls out its video link, title and content
 * HTML into one My_Item_object, which is delivered through ReturnPage. start_get_page runs
 * Get_content_Report. Unless the call is for a widget, that task shows a SpotsDialog before
 * loading and dismisses it before calling back. Each extraction step catches its own failure, so a
 * missing part leaves only that field empty.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.content.Context;
import android.os.AsyncTask;

import com.lanrefen.nemocomany.R;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class Class_parse_report_final {


    public void start_get_page(Context context, String url,ReturnPage returnPage, boolean is_widget) {
        new Get_content_Report(context,url,returnPage, is_widget).execute();
    }
    /**
     * If the connection fails, html stays empty and parsing still runs, so the returned list holds
     * exactly one item, possibly with all fields empty.
     */
    private ArrayList<My_Item_object> get_my_content(Context context, String url) {
        ArrayList<My_Item_object> list_content = new ArrayList<>();


        String html = "";

        try {
            Document  doc = Jsoup.connect(url).get();
            html = doc.html();
        }catch (Exception e) {

        }
        My_Item_object my_Item_Object = get_my_only_context(html, context);
        list_content.add(my_Item_Object);
        return  list_content;
    }

    private My_Item_object get_my_only_context(String html, Context context) {
        Document my_doc = Jsoup.parse(html);

        String my_conent ="";

        Element el_main_part = null;
        Element el_view_video = null;
        String _link ="";
        // Aici extrag linkul videoului
        try {
            el_view_video = my_doc.select("div[class=img").first();
            String my_html = el_view_video.html();

            // The marker "videoUrl  : " is 12 characters, and +13 also skips the opening quote.
            // The text is kept up to the next "\"," so `videoUrl  : "abc",` yields abc; if any
            // step throws, _link stays empty.
            int index_cut =my_html.indexOf("videoUrl  : ");
            my_html = my_html.substring(index_cut+13, my_html.length());

            my_html = my_html.substring(0, my_html.indexOf("\","));

            _link = my_html;

        }catch (Exception e) {

        }

        // aici aduc textul

        String title ="";

        // This lookup is outside a try. When no txt div exists it yields null, and the later
        // selects throw inside their try blocks, leaving title and content empty.
        el_main_part = my_doc.select("div[class=txt").first();
        try {

            // text() joins the text of every matching span, not just the first one.
            title = el_main_part.select("span[class=title").text();

        }catch (Exception e) {

        }



        // aici aduc continutul

        try {

         Element el_content = el_main_part.select("div[class=digest").first();
            my_conent = el_content.html();

        }catch (Exception e) {

        }

        // The link goes in the fourth slot, the title in the fifth and the content HTML in the
        // seventh; the other fields stay 0 or empty.
        return new My_Item_object(0, "","",_link,title,"",my_conent,"","","");

    }
    public class Get_content_Report extends AsyncTask<Void, Void,Void> {
        Context context;
        String url;
        ArrayList<My_Item_object> my_content_page = new ArrayList<>();
        ReturnPage returnPage;
        SpotsDialog progressDialog;
        boolean is_widget;


        public Get_content_Report(Context context, String url, ReturnPage returnPage, boolean is_widget) {
            this.context = context;
            this.url = url;
            this.returnPage = returnPage;
            this.is_widget = is_widget;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!is_widget) {
                progressDialog = new SpotsDialog(context, R.style.Custom);
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                my_content_page = get_my_content(context,url);
            } catch (Exception e) {
                // Falls back to one empty placeholder item when fetching throws.
                my_content_page.add(new My_Item_object(0, "","","","","","","","",""));
                if (!is_widget) {
                    progressDialog.dismiss();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);



            // The dialog exists only when is_widget was false in onPreExecute, so it is dismissed
            // only in that case.
            if (!is_widget) {
                progressDialog.dismiss();
            }

            returnPage.process_page_return(my_content_page);
        }
    }


}

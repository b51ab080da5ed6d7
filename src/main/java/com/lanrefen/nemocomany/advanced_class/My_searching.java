/*
 * Runs one page of a web search off the main thread and turns the JSON reply into report items.
 * doInBackground fetches the reply with Jsoup and parses it, then onPostExecute passes the list to
 * the returnPage field on the main thread. Any fetch failure leaves an empty body, which the JSON
 * parser rejects, so in that case the callback receives an empty list.
 */
package com.lanrefen.nemocomany.advanced_class;

import android.os.AsyncTask;

import com.lanrefen.nemocomany.My_Fragment.My_search_report;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class My_searching extends AsyncTask<Void, Void, Void> {

    String my_search = "";
    ArrayList<My_Item_object> my_list_report = new ArrayList<>();
    ReturnPage returnPage;
    /**
     * Page index used in the request's start offset.
     */
    int next_page;

    public My_searching(String my_search, My_search_report my_search_report, int next_page) {
        this.my_search = my_search;
        this.next_page = next_page;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String myJson = get_Json_STring(my_search, next_page);
        my_list_report = get_result(myJson);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        returnPage.process_page_return(my_list_report);
    }

    private String get_Json_STring(String my_search, int next_page) {
        String my_doc = "";
        try {
            // Pages are 20 results each; next_page 2 asks for start=40. The query text is URL-encoded.
            my_doc = Jsoup.connect("https://www.googleapis.com/customsearch/v1element?key=YOUR_API_KEY&rsz=filtered_cse&num=20&hl=ro&prettyPrint=false&source=gcsc&gss=.md&sig=YOUR_SIGNATURE&start=" + next_page * 20 + "&cx=YOUR_SEARCH_ENGINE_ID&q=" + URLEncoder.encode(my_search, "UTF-8") + "&sort=&googlehost=www.google.com").
                    ignoreContentType(true).execute().method(Connection.Method.POST).body();
        } catch (Exception e) {

        }
        return my_doc;
    }

    /**
     * Each entry of the "results" array must hold richSnippet.metatags. An entry without them
     * throws a JSONException that ends the loop, and the items already added are kept. Missing og
     * keys become empty strings through optString.
     */
    private ArrayList<My_Item_object> get_result(String json_string) {
        ArrayList<My_Item_object> list_result = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json_string);
            JSONArray jsonArray = jsonObject.optJSONArray("results");
            String title_report = "";
            String url_report = "";
            String url_img = "";
            String text_preview_report = "";
            // A reply without "results" gives an empty list.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject rich_snippentObj = jsonArray.getJSONObject(i).getJSONObject("richSnippet");
                JSONObject metaObj = rich_snippentObj.getJSONObject("metatags");

                url_img = metaObj.optString("ogImage");
                title_report = metaObj.optString("ogTitle");
                url_report = metaObj.optString("ogUrl");
                text_preview_report = metaObj.optString("ogDescription");
                // Items get a fixed category id of 2222. The description fills text_full_report,
                // because it is passed in that parameter's position, while text_preview_report
                // stays empty.
                list_result.add(new My_Item_object(2222, url_report, url_img, "", title_report, "", text_preview_report, "", "", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list_result;
    }
}

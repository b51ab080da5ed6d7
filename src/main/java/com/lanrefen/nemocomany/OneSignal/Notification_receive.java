/*
 * Handles a OneSignal push as it arrives: the "news" array of its additional data is parsed into
 * category and URL items, which are saved to the bagik table on a background task. Parsing works
 * as in the tap handler, but no screen is opened.
 */
package com.lanrefen.nemocomany.OneSignal;

import android.content.Context;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_receive implements OneSignal.NotificationReceivedHandler {
      Context context;
    public Notification_receive (Context c){
        this.context=c;
    }
    @Override
    public void notificationReceived(OSNotification notification) {
       // Exceptions from parsing or saving are swallowed, so handling an arriving push never
       // throws.
       try {
          // With no additional data, this becomes the text "null", which is not a JSON object, so
          // parsing throws and nothing is saved.
          String data= String.valueOf(notification.payload.additionalData);
           get_result(data);
       } catch (Exception E){
           
       }
    }
    public void get_result(String data){
        ManipultionDbBagik manipultionDbBagik=new ManipultionDbBagik();
        ArrayList<ItemBagikReport> arrayList_news_bagik =new ArrayList<>();
        try {
            JSONObject mainObjects = new JSONObject(data);

            // A payload without a "news" array gives null here, and nothing is stored.
            JSONArray elements = mainObjects.optJSONArray("news");

            for (int j = 0; elements != null && j < elements.length(); j++) {

                JSONObject objectReport = elements.getJSONObject(j);
                
                String str_category=objectReport.optString("categoryId");
                String pageInfoUrl=objectReport.optString("pageInfoUrl");

                // A missing or non-numeric categoryId ends the list; the items before it are kept.
                arrayList_news_bagik.add(new ItemBagikReport(Integer.valueOf(str_category),pageInfoUrl));
             }

        } catch (JSONException | NumberFormatException e) {

            e.printStackTrace();
        }

        // An empty list starts no background save.
        if (arrayList_news_bagik.size()>0){

                manipultionDbBagik.start_execute_save(context,arrayList_news_bagik);
        }
    }
}

/*
 * Handles a tap on a OneSignal push. The payload's additional data is turned into text, its "news"
 * array is parsed into category and URL items, those items are saved to the bagik table on a
 * background task, and then the main activity is opened. The activity opens even when parsing
 * yields no items.
 */
package com.lanrefen.nemocomany.OneSignal;

import android.content.Context;
import android.content.Intent;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.lanrefen.nemocomany.MainJurnalTV;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationHandler implements OneSignal. NotificationOpenedHandler{
    Context context;
    public  NotificationHandler(Context c){
        this.context=c;
    }
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // Any exception from parsing, saving or starting the activity is swallowed here and not
        // passed on to the OneSignal SDK.
        try {
            // With no additional data, String.valueOf gives the text "null", which is not a JSON
            // object, so the JSONObject constructor throws and the list stays empty.
            String data= String.valueOf(result.notification.payload.additionalData);
            get_result(data);
        } catch (Exception E){
            
        }
    }
    
    public void get_result(String data){

     ManipultionDbBagik manipultionDbBagik=new ManipultionDbBagik();

        ArrayList<ItemBagikReport> arrayList_news_bagik =new ArrayList<>();

        try {
            JSONObject mainObjects = new JSONObject(data);

            JSONArray elements = mainObjects.optJSONArray("news");

            // A payload without a "news" array gives null here, and nothing is stored.
            for (int j = 0; elements != null && j < elements.length(); j++) {

                JSONObject objectReport = elements.getJSONObject(j);
                
                String str_category=objectReport.optString("categoryId");
                // A missing pageInfoUrl becomes an empty string and is stored as such.
                String pageInfoUrl=objectReport.optString("pageInfoUrl");

                // A missing or non-numeric id ends the list; the items before it are kept.
                arrayList_news_bagik.add(new ItemBagikReport(Integer.valueOf(str_category),pageInfoUrl));
             }

        } catch (JSONException | NumberFormatException e) {

            e.printStackTrace();
        }

        // An empty list starts no background task.
        if (arrayList_news_bagik.size()>0){
                manipultionDbBagik.start_execute_save(context,arrayList_news_bagik);
        }

        Intent intent = new Intent(context, MainJurnalTV.class);
        // Android requires this flag to start an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

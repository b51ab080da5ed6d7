/*
 * Checks the two push callbacks under Robolectric against the bagik table they both write to.
 * Notification_receive saves the items of a notification's "news" list and starts no activity.
 * NotificationHandler starts MainJurnalTV on each open, and it saves the list only when the list
 * is present and its categories are numbers. Both callbacks write to the one table, so the row
 * count grows across the calls in order. The test polls that count before each check instead of
 * reading right after a call. notification() builds the smallest OSNotification whose payload
 * carries the given JSON.
 */
package com.lanrefen.nemocomany;

import android.app.Application;
import android.content.Intent;

import com.lanrefen.nemocomany.OneSignal.ItemBagikReport;
import com.lanrefen.nemocomany.OneSignal.ManipultionDbBagik;
import com.lanrefen.nemocomany.OneSignal.NotificationHandler;
import com.lanrefen.nemocomany.OneSignal.Notification_receive;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void pushStoresItsNewsAndOpeningStartsMainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ManipultionDbBagik bagik = new ManipultionDbBagik();
        // The table has to exist before the callbacks write to it and before get_my_list_bagik
        // reads it.
        bagik.create_if_not_exist_bagik_table(app);

        // Arrives: stored, nothing opened.
        new Notification_receive(app).notificationReceived(notification("{\"news\":[{\"categoryId\":\"10000321\","
                + "\"pageInfoUrl\":\"http://news-portal.example/stiri/a#10000321\"}]}"));
        // No earlier step writes a row, so a first row can only come from the received
        // notification.
        TestServer.waitFor(() -> bagik.get_my_list_bagik(app).size() > 0);
        // Robolectric returns null when no activity start is queued, so receiving alone opened
        // nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Opened without a "news" list, or with an item whose category is no number: nothing stored, the main screen starts.
        for (String data : new String[]{"{\"title\":\"x\"}", "{\"news\":[{\"pageInfoUrl\":\"http://news-portal.example/stiri/c\"}]}"}) {
            OSNotificationOpenResult unlisted = new OSNotificationOpenResult();
            unlisted.notification = notification(data);
            new NotificationHandler(app).notificationOpened(unlisted);
            // getNextStartedActivity also removes the queued intent, so each pass and the check
            // after the loop see only their own start.
            assertEquals(MainJurnalTV.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // Opened with a list: stored, and it starts the main screen.
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.notification = notification("{\"news\":[{\"categoryId\":\"5\",\"pageInfoUrl\":\"http://news-portal.example/stiri/b#5\"}]}");
        new NotificationHandler(app).notificationOpened(opened);
        // More than one row means the listed item has been saved, since neither pass of the loop
        // added one.
        TestServer.waitFor(() -> bagik.get_my_list_bagik(app).size() > 1);

        ArrayList<ItemBagikReport> stored = bagik.get_my_list_bagik(app);
        // Exactly 2 rows confirms that both opens without a usable list stored nothing.
        assertEquals(2, stored.size());
        // Rows come back in the order they were saved, and the category string "10000321" is read
        // as the int 10000321.
        assertEquals(10000321, stored.get(0).categoryId);
        assertEquals("http://news-portal.example/stiri/a#10000321", stored.get(0).pageInfoUrl);
        assertEquals(5, stored.get(1).categoryId);
        assertEquals("http://news-portal.example/stiri/b#5", stored.get(1).pageInfoUrl);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainJurnalTV.class.getName(), started.getComponent().getClassName());
    }

    /**
     * Only payload.additionalData is set, and the other notification fields keep their defaults,
     * so the handlers must work from the JSON alone.
     */
    private static OSNotification notification(String data) throws Exception {
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.additionalData = new JSONObject(data);
        return notification;
    }
}

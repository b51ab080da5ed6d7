package com.lanrefen.nemocomany.image.loader;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.OneSignal.NotificationHandler;
import com.lanrefen.nemocomany.OneSignal.Notification_receive;
import com.lanrefen.nemocomany.api.JurnalApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.onesignal.OneSignal;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Application class: registers the push handlers at start-up and gives the shared image loader
 * set-up and the shared Retrofit client for the news backend.
 */
public class UILApplication extends Application {

    /**
     * Host of the news backend; the api paths start with a slash, so they resolve against it.
     */
    private static final String BASE_URL = "http://news-portal.example/";

    /**
     * Shared by all callers and set only inside the synchronized getApi, so it is built once.
     */
    private static JurnalApi newsApi;

    /**
     * Runs once per process before any activity starts, so the push handlers are in place even
     * when a notification starts the app.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // A tapped push opens the main screen; a received one only stores its flagged items.
        OneSignal.startInit(this)
                .setNotificationOpenedHandler(new NotificationHandler(this))
                .setNotificationReceivedHandler(new Notification_receive(this))
                .init();
    }

    /**
     * Same set-up as MainJurnalTV.initImageLoader, done only once: adapters call this every time
     * they are built, and later calls leave the existing configuration as it is.
     */
    public static void initImageLoader(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            MainJurnalTV.initImageLoader(context);
        }
    }

    /**
     * Built on first use and then shared by every caller. Its callbacks touch views, so they are
     * delivered on the main thread.
     */
    public static synchronized JurnalApi getApi() {
        // synchronized makes two threads asking at once get the same instance.
        if (newsApi == null) {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting to the main looper runs callbacks after the current
                            // main-thread work, never inside the caller's stack.
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            // The client and proxy are reused; building one per request would repeat the set-up.
            newsApi = retrofit.create(JurnalApi.class);
        }
        return newsApi;
    }
}

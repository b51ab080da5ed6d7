/*
 * Both the widget refresh and the tap rebuild the shared Constant.list_widget from the stored
 * reports. As a result, the list Class_Widget_select receives matches the database at the moment
 * of the tap, not at the last refresh.
 */
package com.lanrefen.nemocomany.widgets;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lanrefen.nemocomany.Class_Widget_select;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.model.NewsReport;

import java.util.ArrayList;

/**
 * Home-screen widget: shows the newest stored report's title; a tap opens Class_Widget_select on
 * it, with the newest stored reports in Constant.list_widget to step through.
 */
public class Widget_report extends AppWidgetProvider {

    /**
     * Custom action of the title's click broadcast; onReceive acts only on intents carrying it.
     */
    static final String OPEN_REPORT = "com.lanrefen.nemocomany.widgets.OPEN_REPORT";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        ArrayList<NewsReport> news = fill_list_widget(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_report);
        // With no stored reports the title keeps the layout's own text.
        if (news.size() > 0) views.setTextViewText(R.id.widget_title, news.get(0).nameNews);
        Intent intent = new Intent(context, Widget_report.class).setAction(OPEN_REPORT);
        // Request code 0 and an equal intent make every widget instance share one PendingIntent;
        // FLAG_IMMUTABLE keeps the host from filling in its extras.
        views.setOnClickPendingIntent(R.id.widget_title, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super routes the standard widget broadcasts, such as update, to onUpdate before the
        // custom action is checked.
        super.onReceive(context, intent);
        if (OPEN_REPORT.equals(intent.getAction()) && fill_list_widget(context).size() > 0) {
            Intent i = new Intent(context, Class_Widget_select.class);
            // Needed because the activity is started from a receiver context, not from an
            // activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("lanrefen", Constant.list_widget.get(0).url);
            i.putExtra("position", 0);
            context.startActivity(i);
        }
    }

    /**
     * Puts the source urls of the newest stored reports, newest first, into Constant.list_widget
     * and returns those reports.
     */
    private ArrayList<NewsReport> fill_list_widget(Context context) {
        // Asked with 3610, ServiceNews returns reports of every category, newest first, as
        // NewsRulesTest shows.
        ArrayList<NewsReport> news = new ServiceNews(context).getNewsSpecificCategory(3610);
        Constant.list_widget.clear();
        // Caps the url list at 10, while the returned list keeps every stored report.
        for (int i = 0; i < news.size() && i < 10; i++) {
            Constant.list_widget.add(new Class_Item_widget(news.get(i).sourceUrl));
        }
        return news;
    }
}

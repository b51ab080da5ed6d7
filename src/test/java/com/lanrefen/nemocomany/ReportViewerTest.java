/*
 * Drives the report viewer that opens from the home-screen widget. First MainJurnalTV's start
 * stores the news, and the widget shows the newest title. A tap on it starts Class_Widget_select
 * with that report's url under "lanrefen" and position 0. The test then steps through
 * Constant.list_widget with the next and previous buttons, and checks that each end of the list
 * hides the button leading past it. Share and comments must use the url of the report on screen,
 * not the one the viewer opened with. shows() waits for each page's title and then gives the
 * buttons' delayed check time to run.
 */
package com.lanrefen.nemocomany;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.lanrefen.nemocomany.My_Activity.Activity_fb_comment;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.main.service.ServiceNews;
import com.lanrefen.nemocomany.widgets.Widget_report;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReportViewerTest {

    @Test
    public void widgetTapOpensNewestReportAndStepsThroughTheList() throws Exception {
        TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The start stores the API's news; the widget shows the newest.
        Robolectric.buildActivity(MainJurnalTV.class).setup();
        // Twelve rows in category 3610 mark the start's store as done. The widget reads what was
        // stored, so it can't be built before this.
        TestServer.waitFor(() -> new ServiceNews(app).getNewsSpecificCategory(3610).size() == 12);

        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // Robolectric's createWidget inflates the layout and runs the provider's update, so the
        // title is set by Widget_report itself.
        int id = shadowOf(widgets).createWidget(Widget_report.class, R.layout.widget_report);
        TextView widgetTitle = (TextView) shadowOf(widgets).getViewFor(id).findViewById(R.id.widget_title);
        assertEquals("Pretul la carburanti scade de maine", widgetTitle.getText().toString());
        // Drops the starts queued by the activity setup, so the next intent read is the one from
        // the widget tap.
        shadowOf(app).clearNextStartedActivities();
        widgetTitle.performClick();
        // The tap's activity start can arrive later, so this peeks until one is queued without
        // removing it.
        TestServer.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Class_Widget_select.class.getName(), open.getComponent().getClassName());
        assertEquals("http://news-site.example/stiri/pretul-la-carburanti-scade", open.getStringExtra("lanrefen"));
        assertEquals(0, open.getIntExtra("position", -1));

        // Share before any page has loaded (offline here) shares the report's url.
        TestServer.online(false);
        Robolectric.buildActivity(Class_Widget_select.class, open).setup().get().findViewById(R.id.share).performClick();
        // Share starts a chooser, and the ACTION_SEND intent with the text travels inside it as
        // EXTRA_INTENT.
        Intent early = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(early.getStringExtra(Intent.EXTRA_TEXT).contains("http://news-site.example/stiri/pretul-la-carburanti-scade,"));
        TestServer.online(true);

        // A second viewer is built after going back online, so this one loads its page.
        Class_Widget_select screen = Robolectric.buildActivity(Class_Widget_select.class, open).setup().get();
        shows(screen, "Pretul la carburanti scade de maine");
        assertTrue(((TextView) screen.findViewById(R.id.textView2)).getText().toString().contains("Benzina si motorina"));
        assertEquals("http://video.news-portal.example/stream/112.m3u8", shadowOf((VideoView) screen.findViewById(R.id.video_view)).getVideoURIString());
        View next = screen.findViewById(R.id.exomedia_controls_next_btn), previous = screen.findViewById(R.id.exomedia_controls_previous_btn);
        // At position 0 there is no earlier report, so previous is hidden.
        assertEquals(View.INVISIBLE, previous.getVisibility());

        next.performClick();
        shows(screen, "Presedintele a semnat decretul de promulgare");
        assertEquals(View.VISIBLE, previous.getVisibility());
        // After the click above the viewer is at index 1. This loop clicks size-3 more times and
        // stops on the second-to-last; for 12 items it clicks 9 times and ends on index 10.
        for (int steps = 1; steps < Constant.list_widget.size() - 2; steps++) {
            next.performClick();
            // A null title makes shows() wait for any title change, since these middle reports are
            // not checked by name.
            shows(screen, null);
        }
        // From the second-to-last, a quick second tap before the buttons' check stays on the last.
        next.performClick();
        // This second tap comes before the 250 ms check has hidden next, and the viewer must not
        // step past the last item.
        next.performClick();
        shows(screen, "Zimbru a castigat derbiul de duminica");
        assertEquals(View.INVISIBLE, next.getVisibility());
        previous.performClick();
        // One step back from the last item lands on the second-to-last, and next shows again.
        shows(screen, "Interviu special cu primarul orasului");
        assertEquals(View.VISIBLE, next.getVisibility());

        // Share and comments take the shown report's url.
        screen.findViewById(R.id.share).performClick();
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://news-site.example/stiri/interviu-special-cu-primarul,"));
        screen.findViewById(R.id.comment).performClick();
        Intent comments = shadowOf(app).getNextStartedActivity();
        assertEquals(Activity_fb_comment.class.getName(), comments.getComponent().getClassName());
        // Comments get the bare url, while the share text has the url followed by a comma.
        assertEquals("http://news-site.example/stiri/interviu-special-cu-primarul", comments.getStringExtra("url"));
    }

    /** Waits for the page's title (any new one when title is null), then for the buttons' 250 ms check. */
    private static void shows(Class_Widget_select screen, String title) throws Exception {
        // The title view is read before and after the tap, so a null title can be detected as a
        // change from the earlier text.
        TextView view = (TextView) screen.findViewById(R.id.title);
        String before = view.getText().toString();
        TestServer.waitFor(() -> title == null ? !view.getText().toString().equals(before) : view.getText().toString().equals(title));
        // Running the main looper 250 ms ahead lets the delayed check of the buttons' visibility
        // run before the caller checks them.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
    }
}

/*
 * Shows one report picked from Constant.list_widget at index position, and pages through that list
 * with next and previous buttons. Each load sends the current url to Class_parse_report_final with
 * this activity as its ReturnPage, and process_page_return fills the title, the HTML text and the
 * video. An empty title triggers up to three retries before a reconnect dialog is shown. Rotation
 * switches between a fullscreen landscape video and a 16:9 portrait layout. onPause and onResume
 * keep the playback position, and an interstitial check runs at start and on every page change,
 * with its timing stored in shared preferences.
 */
package com.lanrefen.nemocomany;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanrefen.nemocomany.My_Activity.Activity_fb_comment;
import com.lanrefen.nemocomany.advanced_class.Aditional_function;
import com.lanrefen.nemocomany.advanced_class.CheckInternetConnection;
import com.lanrefen.nemocomany.advanced_class.Class_parse_report_final;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.Get_my_report;
import com.lanrefen.nemocomany.advanced_class.My_Item_object;
import com.lanrefen.nemocomany.advanced_class.ReturnPage;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

public class Class_Widget_select extends Activity implements ReturnPage, OnPreparedListener {

    /**
     * Holds at most one item, the last report that loaded with a title; the share button reads its
     * title.
     */
    ArrayList<My_Item_object> report;
    My_Item_object item_object;
    ReturnPage return_page;
    TextView title, txt;
    SpotsDialog progressDialog;
    CheckInternetConnection ch;
    String url;
    private FloatingActionMenu menuLabelsRight;
    FloatingActionButton share, comment;
    SharedPreferance sh;
    boolean is_favorite = false;
    Aditional_function aditional_function;
    Class_parse_report_final func;
    Get_my_report func_Db;
    ImageButton back;
    ObjectAnimator animator_1, animator_2;
    View bottom;
    /**
     * Counts automatic reloads after an empty title; it is reset only when the reconnect dialog
     * opens, so reloads add up across all pages viewed in this activity.
     */
    int count_connection = 0;
    EMVideoView emVideoView;
    /**
     * current_position and is_playing are written in onPause and read in onResume.
     */
    int current_position = 0;
    boolean is_playing = false;
    RelativeLayout my_top;
    ImageButton next, previous;
    /**
     * Index into Constant.list_widget of the shown item; next and previous always change it
     * together with url.
     */
    int position;
    long seconds;
    ImageButton follow, favorite;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_widget_item_report);

        sh = new SharedPreferance();
        aditional_function = new Aditional_function();
        bottom = findViewById(R.id.bottom);
        // Without extras, url stays null and position stays 0.
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            url = bd.getString("lanrefen");
            position = bd.getInt("position");
        }

        ch = new CheckInternetConnection(this);
        func_Db = new Get_my_report();
        // Runs after url is read from the extras, since the lookup is keyed by it.
        is_favorite = func_Db.exist_or_not_favorite(Class_Widget_select.this, url);
        return_page = this;
        report = new ArrayList<My_Item_object>();


        menuLabelsRight = (FloatingActionMenu) findViewById(R.id.menu_labels_right);
        menuLabelsRight.setClosedOnTouchOutside(true);
        comment = (FloatingActionButton) findViewById(R.id.comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent i = new Intent(Class_Widget_select.this, Activity_fb_comment.class);
                // Takes the url from the list entry at position, not from the url field.
                i.putExtra("url", Constant.list_widget.get(position).url);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                menuLabelsRight.close(true);
            }
        });
        share = (FloatingActionButton) findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "\n " + url + "," + "\n\n Vizioneaza stirea cu ajutorul aplicatiei: \n\n"
                        + "http://play.google.com/store/apps/details?id=" + getPackageName() + "\n\n";
                // report is empty until process_page_return succeeds; the subject is blank till then.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "" + (report.isEmpty() ? "" : report.get(0).title_report));
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
                menuLabelsRight.close(true);
            }
        });


        title = (TextView) findViewById(R.id.title);
        txt = (TextView) findViewById(R.id.textView2);
        emVideoView = (EMVideoView) findViewById(R.id.video_view);
        // The listener is this activity, whose onPrepared does nothing.
        emVideoView.setOnPreparedListener(this);

        next = (ImageButton) findViewById(R.id.exomedia_controls_next_btn);
        next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The buttons are hidden at the ends 250 ms later; a quicker tap there is ignored.
                if (position + 1 >= Constant.list_widget.size()) return;
                // url must change before start_execute, which loads whatever the url field holds.
                url = Constant.list_widget.get(position + 1).url;
                position = position + 1;
                start_execute();
                set_visibility_control();
                check_interstitial();
            }
        });
        previous = (ImageButton) findViewById(R.id.exomedia_controls_previous_btn);
        previous.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // At index 0 there is no earlier item, so a tap on the first item does nothing.
                if (position == 0) return;
                url = Constant.list_widget.get(position - 1).url;
                position = position - 1;
                start_execute();
                set_visibility_control();
                check_interstitial();
            }
        });

        // Sets the initial button state for the position passed in the intent.
        set_visibility_control();

        my_top = (RelativeLayout) findViewById(R.id.topPanel);
        back = (ImageButton) findViewById(R.id.back_);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        txt.setMovementMethod(new ScrollingMovementMethod());

        // orientation must run after the views above are found, since it resizes emVideoView and
        // toggles my_top and bottom.
        start_execute();
        orientation();
        check_interstitial();
    }





    /**
     * After 250 ms, hides previous at index 0 and next at the last index. For example, with 5
     * items, position 4 hides next and shows previous. With an empty list, size - 1 is -1, so next
     * stays visible.
     */
    private void set_visibility_control() {
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                if (position == 0) {
                    previous.setVisibility(View.INVISIBLE);

                } else {
                    previous.setVisibility(View.VISIBLE);

                }

                if (position == Constant.list_widget.size() - 1) {
                    next.setVisibility(View.INVISIBLE);

                } else {
                    next.setVisibility(View.VISIBLE);
                }
            }
        }, 250);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing to resize until onCreate has found the video view.
        if (emVideoView == null) return;
        orientation();
    }

    /**
     * Landscape sets the fullscreen flag, sizes the video to the full display in pixels, hides the
     * top panel, hides the menu button after 500 ms and animates bottom "in" over 1000 ms.
     * Portrait undoes each of these. An orientation that is neither leaves the layout unchanged.
     */
    private void orientation() {
        //check the orientation
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().getDecorView().invalidate();

            // Display metrics follow the current rotation, so in landscape the width is the longer
            // side.
            float screenWidth = getWidthInPx(Class_Widget_select.this);
            float screenHeight = getHeightInPx(Class_Widget_select.this);

            emVideoView.getLayoutParams().height = (int) screenHeight;
            emVideoView.getLayoutParams().width = (int) screenWidth;

            // Any exception from hiding the panel is swallowed and the rest of the layout still
            // runs.
            try {
                my_top.setVisibility(View.GONE);
            } catch (Exception e) {
            }

            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    menuLabelsRight.hideMenuButton(true);
                }
            }, 500);
            aditional_function.start_animation_hide_show(animator_2, "in", bottom, 1000);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float screenWidth = getWidthInPx(Class_Widget_select.this);
            float height = 0;
            // 16:9 video height for the screen width
            height = getWidthInPx(Class_Widget_select.this) / 1.7777778f;

            emVideoView.getLayoutParams().height = (int) height;
            emVideoView.getLayoutParams().width = (int) screenWidth;


            try {

                my_top.setVisibility(View.VISIBLE);

            } catch (Exception e) {
            }
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    menuLabelsRight.showMenuButton(true);
                }
            }, 500);
            aditional_function.start_animation_hide_show(animator_2, "out", bottom, 1000);
        }
    }

    /**
     * Returns raw display pixels, not dp.
     */
    public static final float getHeightInPx(final Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * Same as getHeightInPx, but for the width in raw pixels.
     */
    public static final float getWidthInPx(final Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * Adding 0.5 before the cast rounds positive values: at density 2.0, 10 dp gives 20.5, which
     * becomes 20, and 10.3 dp gives 21.1, which becomes 21.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * For example, at density 2.0, 25 px gives 12.5 + 0.5 = 13.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Makes a new parser for each load and hands it this activity as the callback. With no
     * connection it only shows a toast. Any exception is swallowed, so a failed start leaves the
     * current page as it was.
     */
    public void start_execute() {

        try {
            if (ch.isConnectingToInternet()) {
                func = new Class_parse_report_final();
                func.start_get_page(getApplicationContext(), url, return_page, true);

            } else {
                Toast.makeText(Class_Widget_select.this, getString(R.string.no_connect_check), Toast.LENGTH_LONG).show();
            }


        } catch (Exception e) {
        }

    }

    /**
     * Only the first element is used. An empty list or a null title throws inside the try and is
     * swallowed, so nothing changes on screen.
     */
    @Override public void process_page_return(ArrayList<My_Item_object> list) {
        try {

            if (!list.get(0).title_report.equals("")) {
                item_object = new My_Item_object();

                item_object = list.get(0);

                report.clear();
                report.add(item_object);
                title.setText(item_object.title_report);
                // The full text arrives as HTML, so it is rendered rather than shown as markup.
                txt.setText(Html.fromHtml(item_object.text_full_report));

                emVideoView.setVideoURI(Uri.parse(item_object.url_video_report));

            } else {

                // Trace from 0: empty results raise the count to 1, 2 and 3, each time loading
                // again. The fourth empty result resets the count to 0 and opens the dialog.
                if (count_connection < 3) {
                    count_connection = count_connection + 1;
                    start_execute();
                } else {
                    count_connection = 0;
                    doExit();
                }

            }
        }catch (Exception e){}
    }


    /**
     * Pauses in both branches; the branches differ only in recording whether playback was running,
     * so onResume can choose to resume or stay paused.
     */
    @Override protected void onPause() {
        super.onPause();

        if (emVideoView != null) {
            if (emVideoView.isPlaying()) {
                is_playing = true;
                emVideoView.pause();
            } else {
                is_playing = false;
                emVideoView.pause();
            }

            // Saved even when paused, so onResume can seek back to it.
            current_position = emVideoView.getCurrentPosition();
        }
    }

    /**
     * Skipped until a report has loaded, so the first resume after onCreate does nothing. A video
     * that was playing restarts and seeks to the saved position. Otherwise the URI is set again
     * and the player stays paused at that position.
     */
    @Override protected void onResume() {
        super.onResume();

        if (item_object != null) {
            if (!item_object.url_video_report.isEmpty() && !item_object.url_video_report.equals("")) {

                if (is_playing) {
                    emVideoView.start();
                    emVideoView.seekTo(current_position);
                } else {
                    emVideoView.setVideoURI(Uri.parse(item_object.url_video_report));
                    emVideoView.pause();
                    emVideoView.seekTo(current_position);
                }
            }
        }
    }

    /**
     * The dialog can only be closed with its buttons. OK closes the activity. Cancel raises the
     * counter from 0 to 1 and loads again, so two more automatic reloads run (counter 2, then 3)
     * before the dialog returns.
     */
    public void doExit() {
        final Dialog d = new Dialog(Class_Widget_select.this, R.style.ActivityDialog);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setContentView(R.layout.dialog_reconection);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        TextView footer_txt = (TextView) d.findViewById(R.id.footer_txt);
        Button ok = (Button) d.findViewById(R.id.ok_exit);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                d.dismiss();
                finish();

            }
        });
        Button cancel = (Button) d.findViewById(R.id.cancel_exit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                count_connection = count_connection + 1;
                start_execute();
                d.dismiss();

            }
        });
        d.show();
    }

    public void check_interstitial() {
        // Epoch time in whole seconds, the unit used by the stored "interst" value.
        seconds = System.currentTimeMillis() / 1000;
        interstetial(seconds);
    }













    /**
     * With no stored time, it stores now and shows. Otherwise it shows only when more than
     * Constant.time_after_interstitial_widget seconds have passed, and then stores now. For
     * example, stored 1000, now 1500 and a limit of 300 give 500 > 300, so it shows. The stored
     * time changes only when it shows, so the interval runs from the last showing.
     */
    public void interstetial(long seconds) {
        if (sh.GetSharedPreferences(this, "interst").length() != 0) {
            if (seconds - Integer.parseInt(sh.GetSharedPreferences(this, "interst")) > Constant.time_after_interstitial_widget) {
                sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), this);
                show_interstetial();
            }
        } else {
            sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), this);
            show_interstetial();
        }
    }

    /**
     * The body is empty, so a passing check only updates the stored time.
     */
    public void show_interstetial() {

    }

    /**
     * Called by EMVideoView once the video is ready; no action is taken here.
     */
    @Override public void onPrepared() {

    }
}

/*
 * Plays a live HLS stream in an EMVideoView and lets the user switch among four stream addresses
 * from a floating action menu, resizing the player whenever the orientation changes. The current
 * address is kept in url_m3u8 and the chosen menu index in identificator_source. Each source
 * button updates both, restarts playback and calls set_conection, which relabels the buttons 250
 * ms later so that only the chosen one reads as connected. onCreate must run before onCreateView,
 * because the interstitial check there reads preferences through sh. onResume sets url_m3u8 on the
 * player again, so the last chosen source plays after a pause.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.Aditional_function;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;

import java.util.ArrayList;

public class My_report_video_content extends Fragment implements OnPreparedListener {
    RelativeLayout topPanel;
    EMVideoView emVideoView;
    private FloatingActionMenu menuLabelsRight;
    FloatingActionButton source0,source1,source2,source3,source5;
    Button menu_left;

    /**
     * Unix time in whole seconds, taken when the view is built and passed to interstetial.
     */
    long seconds = 0;
    SharedPreferance sh;
    Aditional_function aditional_function;
    ObjectAnimator animator_1, animator_2;
    View bottom;
    /**
     * Index of the connected source, 0 to 3, in the same order as source0..source3 in
     * set_label_conection; it starts at 0 because url_m3u8 starts with the same address that
     * source0 sets.
     */
    int identificator_source=0;
String url_m3u8="http://live.cdn.stream-origin.example/channel_hd/tracks-v3a1/index.m3u8?token=YOUR_STREAM_TOKEN";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sh = new SharedPreferance();
        aditional_function = new Aditional_function();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Returns early until onCreateView has run, because orientation dereferences the video
        // view, the menu and the bottom view, and all of them are found there.
        if (emVideoView == null)
            return;
        orientation();
    }

    public static final float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating: 5 dp
        // at density 1.5 is 7.5, plus 0.5 gives 8 rather than 7.
        return (int) (dpValue * scale + 0.5f);
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The same rounding in the other direction: 45 px at density 2.0 is 22.5, plus 0.5 gives
        // 23.
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video_report_content, container, false);
        bottom = view.findViewById(R.id.bottom);


        emVideoView = (EMVideoView) view.findViewById(R.id.video_view);
        // With this fragment as the prepared listener, onPrepared starts playback once the address
        // given on the next line is ready, so the first source plays without a button press.
        emVideoView.setOnPreparedListener( this);
        emVideoView.setVideoURI(Uri.parse(url_m3u8));

        topPanel =(RelativeLayout)view. findViewById(R.id.topPanel);

        menu_left=(Button)view.findViewById(R.id.menu_left);
        menu_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainJurnalTV.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        menuLabelsRight = (FloatingActionMenu)view. findViewById(R.id.menu_labels_right);
        menuLabelsRight.setClosedOnTouchOutside(true);
        menuLabelsRight.getMenuIconView().setImageResource(R.drawable.ic_antena);
        source0 = (FloatingActionButton)view.  findViewById(R.id.source0);
        source0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every source button follows the same order: close the menu, set url_m3u8, hand
                // it to the view, start, then record the index and relabel; url_m3u8 must stay in
                // step because onResume replays it.
                menuLabelsRight.close(true);
                url_m3u8="http://live.cdn.stream-origin.example/channel_hd/tracks-v3a1/index.m3u8?token=YOUR_STREAM_TOKEN";

                emVideoView.setVideoURI(Uri.parse(url_m3u8));
                emVideoView.getVideoControls();
                emVideoView.start();
                identificator_source=0;
                set_conection();
            }
        });

        source1 = (FloatingActionButton)view.  findViewById(R.id.source1);
        source1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLabelsRight.close(true);
                url_m3u8="http://cdn.relay-box.example/channel.m3u8";
                emVideoView.setVideoURI(Uri.parse(url_m3u8));
                emVideoView.getVideoControls();
                emVideoView.start();
                identificator_source=1;
                set_conection();

            }
        });

        source2 = (FloatingActionButton)view.  findViewById(R.id.source2);
        source2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLabelsRight.close(true);
                url_m3u8="http://203.0.113.10:80/channel.m3u8";
                emVideoView.setVideoURI(Uri.parse(url_m3u8));
                emVideoView.start();
                identificator_source = 2;
                set_conection();
            }
        });

        source3 = (FloatingActionButton)view.  findViewById(R.id.source3);
        source3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLabelsRight.close(true);
                url_m3u8="https://hls.channel-cdn.example/channel-540p.m3u8";

                Log.e("Sursa","Sursa 3===>"+url_m3u8);
                emVideoView.setVideoURI(Uri.parse(url_m3u8));
                // Only this source changes the scale type, so after it has been pressed the other
                // sources also play with NONE.
                emVideoView.setScaleType(ScaleType.NONE);
                emVideoView.start();
                identificator_source = 3;
                set_conection();
            }
        });


        // Integer division drops the milliseconds: a reading of 12,345,678 ms becomes 12,345 s.
        seconds = System.currentTimeMillis() / 1000;
        Log.e("Time", "Current time is==>" + seconds);
        interstetial(seconds);



        // Sizes the player for the orientation in effect at creation and marks source 0, the
        // default index, as connected.
        orientation();
        set_conection();
        return view;
    }
    private void set_conection(){
        // The Handler is bound to the calling thread, the main thread for these click and
        // lifecycle calls, so the relabel runs there 250 ms later; any exception it throws is
        // caught and dropped instead of reaching the looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    set_label_conection(identificator_source);

                } catch (Exception e) {
                }
            }
        },250);

    }
    private void set_label_conection(int identificator){

        // The list order maps each index to its button, and labels count from 1: with
        // identificator 2 the third button reads "Sursa 3 conectată" and the others "Sursa 1",
        // "Sursa 2" and "Sursa 4". An index outside 0 to 3 leaves no button marked.
        ArrayList<FloatingActionButton> label_source = new ArrayList<>();
        label_source.add(source0);
        label_source.add(source1);
        label_source.add(source2);
        label_source.add(source3);

        for (int i = 0; i < label_source.size(); i++) {
            if (i==identificator){
                label_source.get(i).setLabelText("Sursa "+ (i+1)+ " conectată");
            }else {
                label_source.get(i).setLabelText("Sursa "+ (i+1));
            }
        }
    }

    public void orientation() {
        // Needs the fragment attached, because getResources and getActivity depend on the host; an
        // orientation that is neither landscape nor portrait changes nothing.
        int mCurrentOrientation = getResources().getConfiguration().orientation;


        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the window goes fullscreen, the player takes the full display size in
            // pixels, the menu button is hidden after 500 ms and the bottom view is animated with
            // "in".
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().getDecorView().invalidate();


            float videoHeight = getHeightInPx(getActivity());
            float videoWidth = getWidthInPx(getActivity());
            emVideoView.getLayoutParams().height =  (int)videoHeight;
            emVideoView.getLayoutParams().width =  (int)videoWidth;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.hideMenuButton(true);
                }
            },500);
            aditional_function.start_animation_hide_show(animator_2,"in",bottom,1000);

        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // And-ing with the inverted flag clears only the fullscreen bit and leaves every other
            // window flag as it was.
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);   //cancel FLAG_FULLSCREEN
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float videoWidth = getWidthInPx(getActivity());
            // 16:9 height for the full screen width
            float videoHeight = getWidthInPx(getActivity()) / 1.7777778f;

            // For example, a 1080 px wide screen gives 1080 / 1.7777778 = 607.5, which the cast
            // turns into 607.
            emVideoView.getLayoutParams().height =(int)videoHeight;
            emVideoView.getLayoutParams().width =  (int)videoWidth;


            aditional_function.start_animation_hide_show(animator_2,"out",bottom,1000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.showMenuButton(true);
                }
            },500);

        }
    }

    @Override
    public void onPrepared() {
        // Called once the view's current address is ready, so it covers both the first load and
        // every source switch.
        emVideoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        emVideoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Sets the address again rather than only resuming; any exception from the player here
            // is caught and ignored.
            emVideoView.setVideoURI(Uri.parse(url_m3u8));
            emVideoView.start();
        }catch (Exception ex){

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (emVideoView != null)
            emVideoView.stopPlayback();
    }

    public void interstetial(long seconds){
        // The time of the last show is kept in seconds under "interst": with 1000 stored and
        // seconds 1400, the show happens and 1400 is stored only if 400 exceeds
        // Constant.time_after_interstitial; with nothing stored it always shows and stores the
        // current time.
        if (sh.GetSharedPreferences(getActivity(), "interst").length() != 0) {
            int value = Integer.parseInt(sh.GetSharedPreferences(getActivity(), "interst"));

            if (seconds - value > Constant.time_after_interstitial) {
                sh.SalveazaSharedPreferences("interst",  String.valueOf(seconds), getActivity());
                show_interstetial();
            }
        } else {
            sh.SalveazaSharedPreferences("interst",  String.valueOf(seconds), getActivity());
            show_interstetial();
        }
    }
    public void show_interstetial(){
    }
}

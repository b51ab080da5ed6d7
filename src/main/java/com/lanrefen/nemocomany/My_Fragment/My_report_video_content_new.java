/*
 * Plays a live stream in a GiraffePlayer inside player_box, with the same four-source floating
 * menu, connected labels and orientation resizing as the EMVideoView fragment, but with the stream
 * address found at run time. onCreate takes a saved "urlLive" address from preferences and, when
 * that is empty, asks parsingLiveUrl for one; source 1 asks a new UrlLive instead. Answers arrive
 * through resultUrlParser and resultUrlServer, which this fragment implements. The player exists
 * only from onViewCreated on, so the callbacks, the source 2 and 3 buttons, onPause and onDestroy
 * check it for null, and onResume plays whatever url_m3u8 holds by then.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Configuration;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.Aditional_function;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.ParsingLiveUrl;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;
import com.lanrefen.nemocomany.main.UrlLive;
import com.lanrefen.nemocomany.main.callback.UrlFinishedParser;
import com.lanrefen.nemocomany.main.callback.UrlFinishedServer;

import java.util.ArrayList;

import tv.danmaku.ijk.media.girafe_player.GiraffePlayer;

public class My_report_video_content_new extends Fragment implements UrlFinishedServer, UrlFinishedParser {
    RelativeLayout topPanel,player_box;

    private FloatingActionMenu menuLabelsRight;
    FloatingActionButton source0,source1,source2,source3,source5;
    Button menu_left;

    long seconds = 0;
    SharedPreferance sh;
    Aditional_function aditional_function;
    ObjectAnimator animator_1, animator_2;
    View bottom;
    int identificator_source=0;
    /**
     * Starts empty and is filled from preferences in onCreate, by one of the two result callbacks,
     * or by the source 2 and 3 buttons; onResume plays whatever it holds.
     */
    String url_m3u8="";
    private ParsingLiveUrl parsingLiveUrl;


    public static final float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    //根据手机的分辨率从 px(像素) 的单位 转成为 dp
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Null until onViewCreated, which runs after onCreateView and before onResume; a callback or
     * click that arrives earlier only stores the address, and onResume then plays it.
     */
    GiraffePlayer player;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sh = new SharedPreferance();
        aditional_function = new Aditional_function();
        parsingLiveUrl=new ParsingLiveUrl(getContext());
        // This fragment is set as the callback before any request goes through parsingLiveUrl,
        // both on the next lines and from the source 0 button.
        parsingLiveUrl.setCallback(this);
        url_m3u8=sh.GetSharedPreferences(getContext(),"urlLive");
        // An empty saved value means no address is known yet, so the parser is asked; until it
        // answers, url_m3u8 stays empty.
        if (url_m3u8.length()==0){
            parsingLiveUrl.getURLlive();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player gets the new configuration first, then orientation resizes player_box; unlike
        // the older fragment there is no early return, so orientation runs even while player is
        // null.
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        orientation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_video_report_content_new, container, false);
        player_box =(RelativeLayout) view.findViewById(R.id.video_view_s);
        bottom =  view.findViewById(R.id.bottom);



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
                menuLabelsRight.close(true);
                // Source 0 plays nothing here: playback starts when resultUrlParser stores the
                // address, while the label for index 0 is set now.
                parsingLiveUrl.getURLlive();
                identificator_source=0;
                set_conection();
            }
        });

        source1 = (FloatingActionButton)view.  findViewById(R.id.source1);
        source1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button does not close the menu or set identificator_source; the label
                // changes only when resultUrlServer answers, and then it marks this source.
                new UrlLive(My_report_video_content_new.this).getUrl();

            }
        });

        source2 = (FloatingActionButton)view.  findViewById(R.id.source2);
        source2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuLabelsRight.close(true);
                // Sources 2 and 3 use fixed addresses and play at once when the player exists;
                // otherwise the stored address is played by onResume.
                url_m3u8="http://203.0.113.10:80/channel.m3u8";
                if (player != null) {
                    player.play(url_m3u8);
                    player.start();
                }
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
                if (player != null) {
                    player.play(url_m3u8);
                    player.start();
                }
                identificator_source = 3;
                set_conection();
            }
        });


        seconds = System.currentTimeMillis() / 1000;
        Log.e("Time", "Current time is==>" + seconds);
        interstetial(seconds);



        orientation();
        set_conection();
        return view;
    }
    private void set_conection(){
        // As in the older fragment, the relabel runs on the calling thread's looper after 250 ms,
        // and any exception from it is caught and dropped.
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

        // Button i gets label i + 1, so after a resultUrlServer answer (index 1) source1 reads
        // "Sursa 2 conectată" and the others lose the mark.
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
        // Needs the fragment attached and player_box found, so it runs only after onCreateView;
        // any orientation that is neither landscape nor portrait changes nothing.
        int mCurrentOrientation = getResources().getConfiguration().orientation;


        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the window goes fullscreen, player_box takes the full display size in
            // pixels, the menu button is hidden after 500 ms and the bottom view is animated with
            // "in".
            getActivity().getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().getDecorView().invalidate();


            float videoHeight = getHeightInPx(getActivity());
            float videoWidth = getWidthInPx(getActivity());
            player_box.getLayoutParams().height =  (int)videoHeight;
            player_box.getLayoutParams().width =  (int)videoWidth;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.hideMenuButton(true);
                }
            },500);
            aditional_function.start_animation_hide_show(animator_2,"in",bottom,1000);

        } else if (mCurrentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);   //cancel FLAG_FULLSCREEN
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            float videoWidth = getWidthInPx(getActivity());
            // 16:9 height for the full screen width
            float videoHeight = getWidthInPx(getActivity()) / 1.7777778f;

            // For example, a 720 px wide screen gives 720 / 1.7777778 = 405 px.
            player_box.getLayoutParams().height =(int)videoHeight;
            player_box.getLayoutParams().width =  (int)videoWidth;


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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The player is created here rather than in onCreate because it needs the inflated view to
        // exist; the one of an earlier view is released first.
        if (player != null)
            player.onDestroy();
        player = new GiraffePlayer(getActivity());
        player.setTitle("LIVE");
        player.setShowNavIcon(false);
        player.setShowControlCenter(true);
        player.rewind_next_visible(false);
        // The value of player.next() is used as a view id and the image with that id is looked up
        // in this fragment's layout; a click on it pauses the player.
        ImageView imagelayout = (ImageView) view.findViewById(player.next());
        imagelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 player.pause();
            }
        });
        // set video fit mode value
        player.setScaleType("16:9");
        player.live(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
            // Calls both the player's own pause and its onPause hook, and only when the player
            // exists.
            player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // No null check here; any exception, including one from a null player or from the
            // address, is caught and dropped.
            player.play(url_m3u8);
            player.start();
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player made in onViewCreated; the null check covers a fragment that never
        // got a view.
        if (player != null)
            player.onDestroy();
    }

    public void interstetial(long seconds){
        // The last show time is kept in seconds under "interst": with 2000 stored and seconds
        // 2600, the show happens and 2600 is stored only if 600 exceeds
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

    @Override
    public void resultUrlServer(String urlServer) {
        // Stores the address so onResume replays it, plays it when the player exists, and marks
        // source 1 as connected.
        url_m3u8 =urlServer;
        Log.e("LiveUrl","URL Live ==>"+urlServer);

        if (player != null) {
            player.play(url_m3u8);
            player.start();
        }

        identificator_source = 1;
        set_conection();
    }

    @Override
    public void resultUrlParser(String urlParser) {
        url_m3u8 =urlParser;
        Log.e("LiveUrl","URL Live ==>"+urlParser);

        if (player != null) {
            player.play(url_m3u8);
            player.start();
        }

        // Records index 0 without relabeling; the labels for index 0 come from the set_conection
        // call of the source 0 button or, on first load, of onCreateView, as long as no other
        // source was picked in between.
        identificator_source = 0;
    }

    public void show_interstetial(){
    }
}

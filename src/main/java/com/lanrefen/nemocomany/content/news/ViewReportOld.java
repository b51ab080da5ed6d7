/*
 * Shows one news report in a fragment: onCreate reads the NewsReport from the "report" argument
 * and prepares image options, onCreateView wires the title, text, thumbnail, video view and a
 * floating menu with comment, share and favorite buttons, and onResume loads the stream or falls
 * back to the thumbnail. When the report has a stream URL, orientation() switches between a
 * full-screen landscape video and a 16:9 portrait video, both at first layout and on configuration
 * changes. onPause saves the playing state and position, and onResume restores them. The favorite
 * button runs Set_favorite_report, which flips is_favorite and the report's favorite flag and
 * stores it through FavoriteHistory. onDestroy hands the report back to the target fragment and
 * runs the interstitial timer.
 */
package com.lanrefen.nemocomany.content.news;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanrefen.nemocomany.My_Fragment.Facebook_comment;
import com.lanrefen.nemocomany.OneSignal.ManipultionDbBagik;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.Aditional_function;
import com.lanrefen.nemocomany.advanced_class.CheckInternetConnection;
import com.lanrefen.nemocomany.advanced_class.Class_parse_report_final;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;
import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.FavoriteHistory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ViewReportOld extends Fragment implements OnPreparedListener
{
    /**
     * Null until onCreateView runs; onConfigurationChanged returns early while it is null.
     */
    EMVideoView emVideoView;

    ImageView thumb;
    TextView title;
    TextView txt;
    TextView linkNews;
    RelativeLayout my_top;
    View view;
    View bottom;
    ImageButton back;
    private DisplayImageOptions options;

    CheckInternetConnection ch;
    Class_parse_report_final func;
    NewsReport itemNews;
    /**
     * Read from the same "report" argument as itemNews; onDestroy returns both to the target
     * fragment.
     */
    NewsReport itemNewsOriginal;
    Serializable itemReport;
    ArrayList<NewsReport> report;
    Aditional_function function;
    ObjectAnimator animator_1;
    ObjectAnimator animator_2;
    SharedPreferance sh;
    FloatingActionButton favorite;

    String url;
    FloatingActionButton comment;
    FloatingActionButton share;
    ManipultionDbBagik func_bagik;
    /**
     * Seeded in onCreate from the report's favorite flag, where 1 means favorite, and flipped by
     * Set_favorite_report; it picks the star icon and the menu label.
     */
    boolean is_favorite = false;
    /**
     * Playback position captured in onPause and passed to seekTo in onResume.
     */
    int current_position = 0;
    /**
     * Set in onPause from isPlaying; onResume restarts playback only when it is true, otherwise it
     * loads the URI and stays paused.
     */
    boolean is_playing = false ;

    /**
     * Epoch time in whole seconds, taken in onDestroy and passed to interstetial.
     */
    private long seconds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must hold a "report" entry that is a NewsReport, or the cast
        // and the later field reads fail.
        itemReport = getArguments().getSerializable("report");
        itemNews = (NewsReport) itemReport;
        itemNewsOriginal = (NewsReport) itemReport;
        Log.e("ItemNews", "news Title ==>" +itemNews.nameNews);

        function = new Aditional_function();
        ch = new CheckInternetConnection(getContext());
        // Any favorite value other than 1 counts as not favorite.
        if (itemNews.getFavorite() == 1) {
            is_favorite = true;
        } else {
            is_favorite = false;
        }
        sh = new SharedPreferance();

        // Loader options use stub, empty and error drawables, memory and disk caching, EXIF
        // orientation, and corners rounded with a radius of 20.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_error)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(20))
                .considerExifParams(true)
                .build();

        // Sets up the shared ImageLoader before onCreateView calls displayImage on it.
        UILApplication.initImageLoader(getContext());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback can arrive before onCreateView has assigned the video view.
        if(emVideoView ==null) {
            return;
        }
        // Only reports with a non-empty stream URL resize the video; text-only reports keep the
        // layout from the XML.
        if(itemNews.getStreamUrl().length() !=0) {
            orientation();
        }

    }

    // Landscape: full-screen video with the top panel and menu hidden; portrait: 16:9 video.
    private void orientation()
    {
        if (getResources().getConfiguration().orientation ==   Configuration.ORIENTATION_LANDSCAPE)
        {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().getDecorView().invalidate();

            // In landscape the video takes the full display size, for example 1920 by 1080 pixels
            // on such a screen.
            float width = getWidthInPx(getActivity());
            float height = getHeightInPx(getActivity());

            emVideoView.getLayoutParams().height = (int) height;
            emVideoView.getLayoutParams().width = (int) width;

            // Any exception from hiding the top panel is ignored so the rest of the switch still
            // runs.
            try
            {
                my_top.setVisibility(View.GONE);
            }
            catch (Exception ex)
            {

            }


            // The Handler posts to the thread that created it, here the main thread, and hides the
            // menu button with animation half a second later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    menuLabelsRight.hideMenuButton(true);
                }
            }, 500);

            // The helper runs its "in" animation on the bottom view over 1000 ms; portrait runs
            // "out".
            function.start_animation_hide_show(animator_2,"in",bottom,1000);
        }
        else if (getResources().getConfiguration().orientation ==     Configuration.ORIENTATION_PORTRAIT)
        {

            // Masks FLAG_FULLSCREEN out of the current window attributes, then clears
            // FLAG_LAYOUT_NO_LIMITS so the window lays out inside the system bars again.
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attrs);

            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


            float width = getWidthInPx(getActivity());
            // Height is width times 9/16; a 1080-pixel-wide screen gives 607.5, truncated to 607
            // below.
            float height = width / (16F / 9F);

            emVideoView.getLayoutParams().height = (int) height;
            emVideoView.getLayoutParams().width = (int) width;

            try
            {
                my_top.setVisibility(View.VISIBLE);
            }
            catch (Exception ex)
            {

            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    menuLabelsRight.showMenuButton(true);
                }
            }, 500);


            function.start_animation_hide_show(animator_2,"out",bottom,1000);
        }
    }

    private FloatingActionMenu menuLabelsRight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.layout_report, container, false);

        bottom = (View) view.findViewById(R.id.bottom);
        title = (TextView) view.findViewById(R.id.title);
        txt = (TextView) view.findViewById(R.id.textView2);
        emVideoView = (EMVideoView) view.findViewById(R.id.video_view);
        emVideoView.setOnPreparedListener(this);
        my_top = (RelativeLayout) view.findViewById(R.id.topPanel);

        back = (ImageButton) view.findViewById(R.id.back_);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops every back-stack entry down to and including the one named "frag_home".
                getFragmentManager().popBackStack("frag_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        // Lets the body text scroll inside its TextView.
        txt.setMovementMethod(new ScrollingMovementMethod());

        menuLabelsRight = (FloatingActionMenu) view.findViewById(R.id.menu_labels_right);
        // A touch outside the open menu closes it.
        menuLabelsRight.setClosedOnTouchOutside(true);

        comment = (FloatingActionButton) view.findViewById(R.id.comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                Facebook_comment fragm = new Facebook_comment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The comment screen gets the article's source URL under "url", replaces the
                // R.id.fragment container and is recorded as "frag_comment", so Back returns here.
                bundle.putString("url", itemNews.sourceUrl);
                fragm.setArguments(bundle);
                ft.replace(R.id.fragment, fragm).addToBackStack("frag_comment").commit();
                menuLabelsRight.close(true);
            }
        });

        share = (FloatingActionButton) view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // The share text holds the source URL followed by a Play Store link built from
                // this app's package name; the subject is the news title.
                String shareBody ="\n "+ itemNews.sourceUrl +",\n\n Vizioneaza stirea cu ajutorul aplicatiei: \n\n" + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, ""+ itemNews.nameNews );
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(shareIntent, "Share via"));
                menuLabelsRight.close(true);
            }
        });

        favorite = (FloatingActionButton) view.findViewById(R.id.favorite_f);
        // The label is set 250 ms later, and exceptions are swallowed, since getString throws if
        // the fragment is no longer attached by then.
        if(is_favorite){
            favorite.setImageResource(R.drawable.ic_star_black_24dp);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        favorite.setLabelText(getString(R.string.elimina_reportajul));
                    }catch (Exception ex){}
                }
            }, 250);

        }
        else{
            favorite.setImageResource(R.drawable.ic_star_border_black_24dp);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    try {
                        favorite.setLabelText(getString(R.string.add_favorite));
                    }catch (Exception ex){}
                }
            }, 250);

        }
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button stays disabled until Set_favorite_report's onPostExecute re-enables
                // it, so a second tap cannot start another toggle while one runs.
                favorite.setEnabled(false);
                new Set_favorite_report(getActivity()).execute();
                menuLabelsRight.close(true);
            }
        });
        title.setText(itemNews.nameNews);
        linkNews = (TextView) view.findViewById(R.id.text2);
        linkNews.setText(itemNews.sourceUrl);
        thumb = (ImageView) view.findViewById(R.id.thumbImage);
        // animateFirstListener fades the thumbnail in only the first time its URI loads.
        ImageLoader.getInstance()
                .displayImage(itemNews.thumbnail, thumb, options, animateFirstListener);


        // Applies the layout for the current orientation once the views exist.
        if(itemNews.getStreamUrl().length() !=0) {
            orientation();
        }



        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video is paused whether or not it was playing; only the flag differs, and the
        // position is saved for onResume.
        if(emVideoView!=null) {
            if (emVideoView.isPlaying()) {
                is_playing = true;
                emVideoView.pause();
            } else {
                is_playing = false;
                emVideoView.pause();
            }
            current_position = emVideoView.getCurrentPosition();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        title.setText(itemNews.getNameNews());
        // Removes that exact script snippet from the report text before showing it.
        txt.setText(itemNews.text.replace("(adsbygoogle = window.adsbygoogle || []).push({});",""));
        // Without a connection only a toast appears and no video is loaded; the visibility switch
        // and history write below still run.
        if(ch.isConnectingToInternet()) {
            if (itemNews != null) {
                if (itemNews.getStreamUrl().length() > 0) {
                    // Playing before the pause: resume and seek to the saved position. Otherwise,
                    // including the first display with position 0, set the URI and stay paused at
                    // that position.
                    if (is_playing) {
                        emVideoView.start();
                        emVideoView.seekTo(current_position);
                    } else {
                        emVideoView.setVideoURI(Uri.parse(itemNews.getStreamUrl()));
                        emVideoView.pause();
                        emVideoView.seekTo(current_position);
                    }
                }
            }
        }
        else
        {
            Toast.makeText(getActivity(),R.string.no_connect_check,Toast.LENGTH_LONG).show();
        }
        // Marks the report as viewed on the model, and below in FavoriteHistory under "history"; a
        // failing store call is ignored.
        itemNews.setHistory(1);
        // Without a stream the thumbnail and top panel show, the video is removed, and the bottom
        // view stays invisible while keeping its space.
        if(itemNews.getStreamUrl().length() == 0)
        {
            emVideoView.setVisibility(View.GONE);
            thumb.setVisibility(View.VISIBLE);
            my_top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.INVISIBLE);
        }
        else {
            emVideoView.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.GONE);
        }
        try {
            new FavoriteHistory(getContext()).setValueFavoriteHistory(itemNews.idNews, 1, "history");
        }catch (Exception e){}
        Log.e("URLVideo", "URl==>" + itemNews.getStreamUrl());
        Log.e("URLVideo", "URl image==>" + itemNews.getThumbnail());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sends both report objects to the target fragment through onActivityResult with
        // RESULT_OK; whoever opens this screen must have called setTargetFragment, or
        // getTargetFragment returns null.
        Intent intent = new Intent();
        intent.putExtra("itemModify", itemNews);
        intent.putExtra("itemOriginal", itemNewsOriginal);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);

        seconds = System.currentTimeMillis() / 1000;
        interstetial(seconds);
    }

    /**
     * Full display height in pixels from the current resources; orientation() uses it as the
     * landscape video height.
     */
    public static final float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static final float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Rounds to the nearest dp: 25 px at density 1.5 gives 16.67 + 0.5, truncated to 17.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }



    /**
     * doInBackground flips the favorite state and writes it off the main thread; onPostExecute
     * then updates the button on the main thread.
     */
    public class Set_favorite_report extends AsyncTask<Void, Void, Void>
    {
        String url ;
        Context context;
        public Set_favorite_report(Context context)
        {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // Toggle: favorite 1 becomes 0 and 0 becomes 1, and the new value is stored for this
            // idNews under "favorite".
            if(is_favorite)
            {
                is_favorite = false;
                itemNews.setFavorite(0);

            }
            else
            {
                is_favorite = true;
                itemNews.setFavorite(1);
            }
            new FavoriteHistory(context).setValueFavoriteHistory(itemNews.idNews,itemNews.getFavorite(),"favorite");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            // Icon and label follow the state just written, and the button is re-enabled after
            // either branch.
            if(!is_favorite)
            {
                favorite.setImageResource(R.drawable.ic_star_border_black_24dp);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            favorite.setLabelText(getString(R.string.add_favorite));
                        }catch (Exception ex){}
                    }
                }, 250);
            }
            else
            {
                favorite.setImageResource(R.drawable.ic_star_black_24dp);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        try {
                            favorite.setLabelText(getString(R.string.elimina_reportajul));
                        }catch (Exception ex){}
                    }
                }, 250);
            }
            favorite.setEnabled(true);
        }
    }


    // Shows the interstitial at most once per Constant.time_after_interstitial seconds.
    public void interstetial(long seconds)
    {
        // "interst" holds the last show time in epoch seconds as a string; an empty value means
        // none was recorded, so the time is stored and the interstitial shown at once.
        if (sh.GetSharedPreferences(getActivity(), "interst").length() != 0)
        {
            // With a stored 1000, a current 1500 and a limit of 300, the gap of 500 exceeds it, so
            // 1500 is stored and the interstitial shown; an equal gap does not qualify.
            if ((seconds - Integer.parseInt(sh.GetSharedPreferences(getActivity(), "interst")))> Constant.time_after_interstitial)
            {
                sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getActivity());
                show_interstetial();
            }
        } else {
            sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getActivity());
            show_interstetial();
        }
    }

    public void show_interstetial()
    {

    }


    /**
     * The URI list is static and synchronized, so it is shared by every instance in the process;
     * each URI fades in only after its first successful load, and a null bitmap is skipped without
     * being recorded.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // contains on the linked list scans every recorded URI, so the cost grows with the
                // number of images shown.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();


    @Override
    public void onPrepared() {

    }
}

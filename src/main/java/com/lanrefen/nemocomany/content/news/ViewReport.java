/*
 * Shows one news report passed in the fragment arguments under "report": its title, source link,
 * scrollable text, and either a thumbnail or a GiraffePlayer video box when the item has a stream
 * URL. onCreate reads the item and its favorite flag. onCreateView wires the floating menu
 * (comment, share, favorite). onViewCreated builds the player. onResume loads the text, starts
 * playback when online and records the item in history. orientation() makes the player box
 * fullscreen in landscape or 16:9 in portrait, hiding or showing the top bar and menu. On destroy
 * the possibly changed item is sent back to the target fragment and the interstitial timestamp is
 * checked.
 */
package com.lanrefen.nemocomany.content.news;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanrefen.nemocomany.My_Fragment.Facebook_comment;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.Aditional_function;
import com.lanrefen.nemocomany.advanced_class.CheckInternetConnection;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;
import com.lanrefen.nemocomany.image.loader.UILApplication;
import com.lanrefen.nemocomany.model.NewsReport;
import com.lanrefen.nemocomany.service.FavoriteHistory;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import tv.danmaku.ijk.media.girafe_player.GiraffePlayer;

public class ViewReport extends Fragment {
    Aditional_function function;
    TextView linkNews;
    ImageView thumb;
    TextView title;
    View view;
    ObjectAnimator animator_1;
    ObjectAnimator animator_2;
    RelativeLayout my_top, player_box;
    ImageButton back;
    GiraffePlayer player;
    /**
     * Mirrors the item's favorite value (1 means favorite); Set_favorite_report toggles it, and it
     * decides which star icon and label are shown.
     */
    boolean is_favorite = false;
    /**
     * Set in onPause from the player's state so onResume knows whether to start playback again.
     */
    boolean is_playing = false;
    TextView txt;
    View bottom;
    private FloatingActionMenu menuLabelsRight;
    FloatingActionButton comment;
    FloatingActionButton share;
    FloatingActionButton favorite;
    Serializable itemReport;
    NewsReport itemNews, itemNewsOriginal;
    CheckInternetConnection ch;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    SharedPreferance sh;
    /**
     * Unix time in seconds, taken in onDestroy and handed to interstetial.
     */
    private long seconds;

    /**
     * Screen height in raw pixels from the current display metrics; orientation() uses it as the
     * landscape player height.
     */
    public static final float getHeightInPx(Context mContext) {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width in raw pixels; it is the player width in both orientations and the base of the
     * portrait 16:9 height.
     */
    public static final float getWidthInPx(Context mContext) {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry a NewsReport under "report"; without arguments getArguments()
        // returns null and this line throws.
        itemReport = getArguments().getSerializable("report");
        itemNews = (NewsReport) itemReport;
        itemNewsOriginal = (NewsReport) itemReport;
        Log.e("ItemNews", "news Title ==>" + itemNews.nameNews);

        function = new Aditional_function();
        ch = new CheckInternetConnection(getContext());
        // Only a favorite value of 1 counts as favorite; any other value is treated as not
        // favorite.
        if (itemNews.getFavorite() == 1) {
            is_favorite = true;
        } else {
            is_favorite = false;
        }

        sh = new SharedPreferance();

        // Thumbnail options: stub, empty and error drawables, memory and disk caching, and corners
        // rounded with a 20 px radius.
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
        UILApplication.initImageLoader(getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The player is created in onViewCreated, so it can still be null if the configuration
        // changes earlier.
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }

        // Only items with a stream URL switch between the fullscreen and 16:9 layouts; text-only
        // items keep their layout.
        if (itemNews.getStreamUrl().length() != 0) {
            orientation();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_report_new, container, false);
        player_box = (RelativeLayout) view.findViewById(R.id.video_view_s);
        bottom = view.findViewById(R.id.bottom);
        title = (TextView) view.findViewById(R.id.title);
        txt = (TextView) view.findViewById(R.id.textView2);
        my_top = (RelativeLayout) view.findViewById(R.id.topPanel);
        back = (ImageButton) view.findViewById(R.id.back_);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops every back stack entry down to and including the one named "frag_home",
                // returning to that screen.
                getFragmentManager().popBackStack("frag_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        txt.setMovementMethod(new ScrollingMovementMethod());

        menuLabelsRight = (com.github.clans.fab.FloatingActionMenu) view.findViewById(R.id.menu_labels_right);
        // Tapping outside the open menu closes it.
        menuLabelsRight.setClosedOnTouchOutside(true);
        comment = (com.github.clans.fab.FloatingActionButton) view.findViewById(R.id.comment);

        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                Facebook_comment facebook_comment = new Facebook_comment();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // The comments screen receives the item's source URL as "url" and is added under
                // "frag_comment", so Back returns here.
                args.putString("url", itemNews.sourceUrl);
                facebook_comment.setArguments(args);
                transaction.replace(R.id.fragment, facebook_comment).addToBackStack("frag_comment").commit();
                menuLabelsRight.close(true);
            }
        });

        share = (com.github.clans.fab.FloatingActionButton) view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                // The shared text is the source URL, then a fixed message line, then the app's
                // store link built from the package name.
                String full_text = "\n " + itemNews.sourceUrl + ",\n" + "\n" +
                        " Vizioneaza stirea cu ajutorul aplicatiei: \n\n" +
                        "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n" +
                        "\n";

                // The "" + prefix turns a null title into the text "null" instead of passing null
                // as the subject.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "" + itemNews.nameNews);
                sendIntent.putExtra(Intent.EXTRA_TEXT, full_text);
                startActivity(Intent.createChooser(sendIntent, "Share via"));
                menuLabelsRight.close(true);
            }
        });

        favorite = (com.github.clans.fab.FloatingActionButton) view.findViewById(R.id.favorite_f);

        // The initial star icon follows is_favorite; the label is set 250 ms later through a
        // Handler on the main thread.
        if (is_favorite == true) {
            favorite.setImageResource(R.drawable.ic_star_black_24dp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // getString throws IllegalStateException if the fragment is detached before
                    // the delayed run; the catch then drops the label change.
                    try {
                        favorite.setLabelText(getString(R.string.elimina_reportajul));
                    } catch (Exception e) {

                    }
                }
            }, 250);
        } else {
            favorite.setImageResource(R.drawable.ic_star_border_black_24dp);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        favorite.setLabelText(getString(R.string.add_favorite));
                    } catch (Exception e) {

                    }
                }
            }, 250);
        }

        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stays disabled until the task's onPostExecute enables it again, so another tap
                // cannot start a second toggle in the meantime.
                favorite.setEnabled(false);
                new Set_favorite_report(getActivity()).execute();
                menuLabelsRight.close(true);
            }
        });

        title.setText(itemNews.nameNews);
        linkNews = (TextView) view.findViewById(R.id.text2);
        linkNews.setText(itemNews.sourceUrl);
        thumb = (ImageView) view.findViewById(R.id.thumbImage);
        Log.e("", "");
        // Loads the thumbnail with the options above; AnimateFirstDisplayListener fades it in the
        // first time it is displayed.
        ImageLoader.getInstance().displayImage(itemNews.thumbnail, thumb, options, animateFirstListener);
        // The null check comes first, so a missing stream URL skips the layout switch instead of
        // calling length() on null.
        if (itemNews.getStreamUrl() != null) {
            if (itemNews.getStreamUrl().length() != 0) {
                orientation();
            }
        }

        return view;
    }


    /**
     * Fades a loaded image in over 500 ms, but only the first time its URI is seen.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the recorded URIs are shared by every listener instance for as long as the
         * class stays loaded; the synchronized wrapper guards concurrent access.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap gives nothing to animate, and its URI stays unrecorded, so a later
            // successful load still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * Resizes the player box for the current orientation: landscape fills the screen and hides the
     * top panel and menu, while portrait restores the window and uses a 16:9 box.
     */
    private void orientation() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The fullscreen flag hides the status bar, and the decor view is invalidated so the
            // window redraws with it.
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().getDecorView().invalidate();

            float width = getWidthInPx(getActivity());
            float height = getHeightInPx(getActivity());

            // Landscape example: a 1920 x 1080 display gives a 1920 x 1080 px box.
            player_box.getLayoutParams().height = (int) height;
            player_box.getLayoutParams().width = (int) width;
            try {
                my_top.setVisibility(View.GONE);
            } catch (Exception e) {
            }

            // The menu button is hidden with animation 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.hideMenuButton(true);
                }
            }, 500);

            // Animates the bottom view with mode "in" over 1000; the portrait branch uses "out"
            // instead.
            function.start_animation_hide_show(animator_2, "in", bottom, 1000);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // Clears only the fullscreen bit and keeps every other window flag;
            // FLAG_LAYOUT_NO_LIMITS is then cleared as well.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            // 16:9 player box
            float width = getWidthInPx(getActivity());
            // Height is width divided by 16/9, so a 1080 px wide screen gives 1080 / 1.7777778 ≈
            // 607.5, which the int cast below truncates to 607 px.
            float height = getWidthInPx(getActivity()) / 1.7777778F;

            player_box.getLayoutParams().height = (int) height;
            player_box.getLayoutParams().width = (int) width;

            try {
                my_top.setVisibility(View.VISIBLE);
            } catch (Exception e) {
            }

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.showMenuButton(true);
                }
            }, 500);

            function.start_animation_hide_show(animator_2, "out", bottom, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // is_playing records whether video was running before the pause, so onResume can start it
        // again.
        if (player != null) {
            if (player.isPlaying() == true) {
                is_playing = true;
            } else {
                is_playing = false;
            }
            player.pause();
            player.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Removes the literal ad script call from the article body before showing it.
        txt.setText(itemNews.text.replace("(adsbygoogle = window.adsbygoogle || []).push({});", ""));
        // player is set in onViewCreated, which runs before onResume in the fragment lifecycle.
        player.play(itemNews.streamUrl);
        player.setTitle(this.itemNews.nameNews);
        // Playback starts only when a connection is reported; otherwise the stream is loaded but
        // not started.
        if (ch.isConnectingToInternet() == true) {
            player.start();
            if (player != null) {
                if (is_playing == true) {
                    player.start();
                }
            }
        }
        // Marks the item as viewed, so the item sent back in onDestroy carries history 1.
        itemNews.setHistory(1);

        // Text-only items (empty stream URL) hide the player box and bottom bar and show the
        // thumbnail; items with a stream show the player instead.
        if (itemNews.getStreamUrl().length() == 0) {
            player_box.setVisibility(View.GONE);
            thumb.setVisibility(View.VISIBLE);
            my_top.setVisibility(View.VISIBLE);
            bottom.setVisibility(View.INVISIBLE);
        } else {
            player_box.setVisibility(View.VISIBLE);
            thumb.setVisibility(View.GONE);
        }

        // A failed history write is caught here, so it does not interrupt the resume.
        try {
            new FavoriteHistory(getContext()).setValueFavoriteHistory(itemNews.idNews, 1, "history");
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        // Returns the item under "itemModify" and "itemOriginal" to the target fragment with
        // RESULT_OK and its request code; whoever opened this fragment must have set a target.
        Intent intent = new Intent();
        intent.putExtra("itemModify", itemNews);
        intent.putExtra("itemOriginal", itemNewsOriginal);

        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        // Seconds since the epoch, compared in interstetial with the value stored under "interst".
        seconds = System.currentTimeMillis() / 1000;
        interstetial(seconds);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("REPORT", "OnViewCreated");
        // The player is built here, once the view exists, and configured before use: no nav icon,
        // control center shown, rewind/next hidden.
        player = new GiraffePlayer(getActivity());
        player.setShowNavIcon(false);
        player.setShowControlCenter(true);
        player.rewind_next_visible(false);

        // player.next() returns a view id; the view with that id gets a click handler that pauses
        // playback.
        ImageView pause = (ImageView) view.findViewById(player.next());
        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.pause();
            }
        });

        player.setScaleType("16:9");
    }

    /**
     * Toggles the favorite off the main thread and saves it, then updates the star icon and label
     * on the main thread.
     */
    public class Set_favorite_report extends AsyncTask<Void, Void, Void> {
        Context context;
        String url;

        public Set_favorite_report(Context context) {
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Flips is_favorite and the item's favorite value together: true becomes false with
            // value 0, false becomes true with value 1.
            if (is_favorite == true) {
                is_favorite = false;
                itemNews.setFavorite(0);
            } else {
                is_favorite = true;
                itemNews.setFavorite(1);
            }
            // Stores the new value for this item id under the "favorite" kind.
            new FavoriteHistory(context).setValueFavoriteHistory(itemNews.idNews, itemNews.getFavorite(), "favorite");

            return null;
        }

        @Override
        protected void onPostExecute(Void succses) {
            super.onPostExecute(succses);

            // Same icon and delayed-label choice as in onCreateView, now for the toggled state.
            if (is_favorite == false) {
                favorite.setImageResource(R.drawable.ic_star_border_black_24dp);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            favorite.setLabelText(getString(R.string.add_favorite));
                        } catch (Exception e) {

                        }
                    }
                }, 250);
            } else {
                favorite.setImageResource(R.drawable.ic_star_black_24dp);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            favorite.setLabelText(getString(R.string.elimina_reportajul));
                        } catch (Exception e) {

                        }
                    }
                }, 250);
            }
            // Re-enables the button that the click handler disabled.
            favorite.setEnabled(true);
        }
    }

    /**
     * Shows an interstitial at most once per Constant.time_after_interstitial seconds, using the
     * last show time stored as a string under "interst".
     */
    public void interstetial(long seconds) {
        // On first run nothing is stored, so the else branch saves the current time and shows the
        // interstitial at once.
        if (sh.GetSharedPreferences(getActivity(), "interst").length() != 0) {
            // Example: a stored 100 and a current 400 give sec 300; the interstitial is shown and
            // 400 saved only if 300 exceeds Constant.time_after_interstitial, otherwise the stored
            // time stays 100.
            long sec = seconds - Integer.parseInt(sh.GetSharedPreferences(getActivity(), "interst"));
            if (sec > Constant.time_after_interstitial) {
                sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getActivity());
                show_interstetial();
            }

        } else {
            sh.SalveazaSharedPreferences("interst", String.valueOf(seconds), getActivity());
            show_interstetial();

        }
    }

    public void show_interstetial() {
    }

}

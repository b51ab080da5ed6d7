/*
 * Shows one report, keyed by the "url" fragment argument, with a video player, a title, scrollable
 * HTML text and a floating menu for comments, sharing and favorites. If onCreate finds the report
 * in the local history store, onViewCreated passes that copy straight to process_page_return.
 * Otherwise start_execute starts a page fetch and hands it this fragment as its ReturnPage
 * callback. process_page_return fills the views, starts playback and saves the report, and an
 * empty result triggers retries and then a reconnect dialog. orientation resizes the player and
 * switches fullscreen on each configuration change, and playback follows the fragment's pause and
 * resume.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.lanrefen.nemocomany.OneSignal.ManipultionDbBagik;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.Aditional_function;
import com.lanrefen.nemocomany.advanced_class.CheckInternetConnection;
import com.lanrefen.nemocomany.advanced_class.Class_parse_report_final;
import com.lanrefen.nemocomany.advanced_class.Constant;
import com.lanrefen.nemocomany.advanced_class.Get_my_report;
import com.lanrefen.nemocomany.advanced_class.My_Item_object;
import com.lanrefen.nemocomany.advanced_class.ReturnPage;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;

import tv.danmaku.ijk.media.girafe_player.GiraffePlayer;

public class My_report_content_new extends Fragment implements ReturnPage {

    private FloatingActionMenu menuLabelsRight;
    FloatingActionButton comment, share, favorite;
    CheckInternetConnection ch;
    String url;
    View view;
    /**
     * Holds at most the one loaded report, refilled by process_page_return; the share button reads
     * its title and leaves the subject blank while the list is empty.
     */
    ArrayList<My_Item_object> report;
    RelativeLayout player_box;
    My_Item_object item_object;
    TextView title, txt;
    Get_my_report func_Db;
    ManipultionDbBagik func_bagik;
    /**
     * Both flags are read once in onCreate; only is_favorite changes afterwards, flipped by
     * Set_favorite_report, and it picks the star icon and label.
     */
    boolean exist_history = false, is_favorite = false;
    /**
     * Points at this fragment, so calling return_page.process_page_return is the same as calling
     * it directly.
     */
    ReturnPage return_page;
    Aditional_function function;
    ImageButton back;
    View bottom;
    GiraffePlayer player;
    Class_parse_report_final func;
    SpotsDialog progressDialog;
    RelativeLayout my_top;
    /**
     * count_connection counts retries after an empty page result and resets to 0 once the
     * reconnect dialog is shown.
     */
    int count_connection = 0, current_position = 0;
    /**
     * Remembers in onPause whether the video was playing, so onResume restarts it only in that
     * case.
     */
    boolean is_playing = false;
    ObjectAnimator animator_1, animator_2;

    /**
     * Requires a "url" argument, since getArguments() is dereferenced without a check; the history
     * and favorite lookups happen here, before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        ch = new CheckInternetConnection(getActivity());
        func_Db = new Get_my_report();
        exist_history = func_Db.exist_or_not_history(getActivity(), url);
        is_favorite = func_Db.exist_or_not_favorite(getActivity(), url);
        return_page = this;
        report = new ArrayList<My_Item_object>();
        function = new Aditional_function();
        func_bagik = new ManipultionDbBagik();
    }

    /**
     * The player gets the new configuration first, then orientation() resizes the player box and
     * switches fullscreen for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        orientation();
    }

    /**
     * Inflates the layout and wires the back button and the three menu buttons; the player itself
     * is created later in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_report_new, container, false);
        player_box = (RelativeLayout) view.findViewById(R.id.video_view_s);
        bottom = view.findViewById(R.id.bottom);
        title = (TextView) view.findViewById(R.id.title);
        txt = (TextView) view.findViewById(R.id.textView2);
        my_top = (RelativeLayout) view.findViewById(R.id.topPanel);
        back = (ImageButton) view.findViewById(R.id.back_);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops every back stack entry down to and including the one named "frag_home".
                getFragmentManager().popBackStack("frag_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        txt.setMovementMethod(new ScrollingMovementMethod());
        menuLabelsRight = (FloatingActionMenu) view.findViewById(R.id.menu_labels_right);
        menuLabelsRight.setClosedOnTouchOutside(true);
        comment = (FloatingActionButton) view.findViewById(R.id.comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The comment screen replaces the shared R.id.fragment container and gets the same
                // url, and the "frag_comment" back stack entry lets Back return here.
                Facebook_comment it = new Facebook_comment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                bundle.putString("url", url);
                it.setArguments(bundle);
                ft.replace(R.id.fragment, it).addToBackStack("frag_comment").commit();
                menuLabelsRight.close(true);
            }
        });
        share = (FloatingActionButton) view.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share_final = new Intent(android.content.Intent.ACTION_SEND);
                share_final.setType("text/plain");
                String share_txt_link = "" + "\n " + url + ",\n\n Vizioneaza stirea cu ajutorul aplicatiei: \n\nhttp://play.google.com/store/apps/details?id=" + getActivity().getPackageName() + "\n\n";
                // The subject stays blank until a report has loaded.
                share_final.putExtra(Intent.EXTRA_SUBJECT, "" + (report.isEmpty() ? "" : report.get(0).title_report));
                share_final.putExtra(Intent.EXTRA_TEXT, share_txt_link);
                startActivity(Intent.createChooser(share_final, "Share via"));
                menuLabelsRight.close(true);
            }
        });
        favorite = (FloatingActionButton) view.findViewById(R.id.favorite_f);
        if (is_favorite) {
            favorite.setImageResource(R.drawable.ic_star_black_24dp);
            // The label is set 250 ms later; the try swallows the exception getString throws if
            // the fragment has been detached by then.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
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
        // With Constant.curent_category equal to 2222 the favorite button is hidden, and
        // process_page_return also skips saving the report.
        if (Constant.curent_category == 2222) {
            favorite.setVisibility(View.GONE);
        }
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until Set_favorite_report's onPostExecute re-enables
                // it, so a second tap can't start an overlapping toggle.
                favorite.setEnabled(false);
                new Set_favorite_report(getActivity(), url).execute();
                menuLabelsRight.close(true);
            }
        });

        orientation();
        return view;
    }

    /**
     * Landscape makes the window fullscreen, stretches the player box to the full display size in
     * pixels, hides the top panel and, after 500 ms, the menu button. Portrait undoes each of
     * these and sets a 16:9 player height.
     */
    private void orientation() {
        int orientation = this.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (getActivity()).getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            (getActivity()).getWindow().getDecorView().invalidate();
            float newwidth = getWidthInPx(getActivity());
            float newheightn = getHeightInPx(getActivity());
            player_box.getLayoutParams().height = (int) newheightn;
            player_box.getLayoutParams().width = (int) newwidth;
            try {
                my_top.setVisibility(View.GONE);
            } catch (Exception e) {
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.hideMenuButton(true);
                }
            }, 500);
            function.start_animation_hide_show(animator_2, "in", bottom, 1000);
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams movieParams = (getActivity()).getWindow().getAttributes();
            // Clears only the FLAG_FULLSCREEN bit and keeps the other window flags.
            movieParams.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            (getActivity()).getWindow().setAttributes(movieParams);
            (getActivity()).getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            float newwidth = getWidthInPx(getActivity());
            // 16:9 player height
            float newheightn = getWidthInPx(getActivity()) / 1.77777778f;
            player_box.getLayoutParams().height = (int) newheightn;
            player_box.getLayoutParams().width = (int) newwidth;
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

    /**
     * The fetch starts only when a connection is reported; otherwise a toast is shown and nothing
     * retries automatically. Any exception here is swallowed.
     */
    public void start_execute() {
        try {
            if (ch.isConnectingToInternet()) {
                func = new Class_parse_report_final();
                func.start_get_page(getActivity(), url, this, false);
            } else {
                Toast.makeText(getActivity(), R.string.no_connect_check, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Records whether the video was playing before pausing it, so the state survives into
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            if (player.isPlaying()) {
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
        // Resumes only if a report has loaded, its video URL is non-empty and playback was running
        // at the last pause.
        if (item_object != null) {
            if (!item_object.url_video_report.isEmpty()) {
                if (player != null && is_playing)
                    player.start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
    }

    /**
     * Success means the first entry has a non-empty title. That entry replaces the report list,
     * fills the title and the HTML body, and starts the video. An empty return_data makes get(0)
     * throw inside the try, so nothing happens at all.
     */
    @Override
    public void process_page_return(ArrayList<My_Item_object> return_data) {
        try {
            if (!return_data.get(0).title_report.equals("")) {
                item_object = new My_Item_object();
                item_object = return_data.get(0);
                report.clear();
                report.add(item_object);
                title.setText(item_object.title_report);
                txt.setText(Html.fromHtml(item_object.text_full_report));
                player.play(item_object.url_video_report);
                player.setTitle(item_object.title_report);
                player.start();
                Log.e("Report", "Report response url Video==>" + item_object.url_video_report);
                if (player != null) {
                    // The report is stored, and delete_precedent_bagik is called for this url,
                    // only when a video URL exists and the category is not 2222.
                    if (!item_object.url_video_report.equals("")) {
                        if (Constant.curent_category != 2222) {
                            func_Db.update_my_report(item_object, getActivity(), url);
                            func_bagik.delete_precedent_bagik(getActivity(), url);
                        }
                    }
                }
            } else {
                // retry loading a few times before offering the reconnect dialog
                if (count_connection < 3) {
                    count_connection++;
                    start_execute();
                } else {
                    count_connection = 0;
                    doExit();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both return the current display size in pixels from the context's display metrics, so the
     * result follows the current orientation.
     */
    public static final float getHeightInPx(Context act) {

        return act.getResources().getDisplayMetrics().heightPixels;

    }

    public static final float getWidthInPx(Context act) {

        return act.getResources().getDisplayMetrics().widthPixels;

    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Rounds to the nearest dp: 28 px at density 2.75 gives 10.18 + 0.5 = 10.68, truncated to 10.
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
        if (player != null) {
            player.onDestroy();
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * The player is created here, after the view exists, so it is null while onCreateView and its
     * first orientation() call run. Then the report is loaded from history or fetched.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("REPORT", "OnViewCreated");
        player = new GiraffePlayer(getActivity());
        player.setShowNavIcon(false);
        player.setShowControlCenter(true);
        player.rewind_next_visible(false);
        // The player's "next" control is looked up by the id the player returns, and a click on it
        // only pauses playback.
        ImageView next = (ImageView) view.findViewById(player.next());
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.pause();
            }
        });
        player.setScaleType("16:9");
        if (exist_history) {
            report.clear();
            report.add(func_Db.get_my_reportDB(getActivity(), url));
            return_page.process_page_return(report);
        } else {
            start_execute();
        }
    }

    /**
     * Toggles the favorite record for the url off the main thread, then refreshes the star icon
     * and label on the main thread.
     */
    public class Set_favorite_report extends AsyncTask<Void, Void, Void> {
        Context context;
        String url;

        public Set_favorite_report(Context context, String url) {
            this.url = url;
            this.context = context;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // is_favorite is flipped here to match the store change, and onPostExecute reads it to
            // choose the icon.
            if (is_favorite) {
                func_Db.delete_my_favorite(context, url);
                is_favorite = false;
            } else {
                func_Db.set_my_favorite(context, url);
                is_favorite = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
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
            favorite.setEnabled(true);
        }
    }


    /**
     * Shows a dialog that the user can't dismiss by touching outside or pressing Back. "ok_exit"
     * returns to the home entry of the back stack, and "cancel_exit" tries the load again.
     */
    public void doExit() {
        final Dialog d = new Dialog(getActivity(), R.style.ActivityDialog);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setContentView(R.layout.dialog_reconection);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
        TextView footer_exit = (TextView) d.findViewById(R.id.footer_txt);
        Button ok_exit = (Button) d.findViewById(R.id.ok_exit);
        ok_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();
                getFragmentManager().popBackStack("frag_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });
        Button cancel_exit = (Button) d.findViewById(R.id.cancel_exit);
        cancel_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count_connection is 0 when the dialog opens, so this makes it 1 and leaves two
                // automatic retries before the dialog appears again.
                count_connection++;
                start_execute();
                d.dismiss();
            }
        });
        d.show();
    }
}

/*
 * Shows one report for the old player. onCreate reads the "url" argument and checks whether the
 * report is already in history or favorites, and onCreateView wires the views and the floating
 * menu. onViewCreated then either fills the screen from the database or asks
 * Class_parse_report_final for the page, which answers through process_page_return. That callback
 * retries empty results and shows the title, the text and either the thumbnail or the video. The
 * report list, item_object and is_favorite are shared by the share button, the resume logic and
 * the favorite task; orientation() resizes the video on every configuration change.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Report screen for the old player ("player_new" other than 2): the report of the "url" argument
 * with its video in an EMVideoView. Loading, history, favorites, sharing and comments work as in
 * My_report_content_new.
 */
public class My_report_content extends Fragment implements ReturnPage, OnPreparedListener {

    private FloatingActionMenu menuLabelsRight;
    FloatingActionButton comment, share, favorite;
    CheckInternetConnection ch;
    String url;
    View view;
    ArrayList<My_Item_object> report;
    My_Item_object item_object;
    TextView title, txt, link;
    ImageView thumb;
    EMVideoView emVideoView;
    Get_my_report func_Db;
    ManipultionDbBagik func_bagik;
    /**
     * Both are read once in onCreate. After that, is_favorite changes only in Set_favorite_report,
     * so the star follows the database without another query.
     */
    boolean exist_history = false, is_favorite = false;
    Aditional_function function;
    ImageButton back;
    View bottom;
    RelativeLayout my_top;
    ObjectAnimator animator_2;
    /**
     * count_connection counts retries after an empty page result. current_position and is_playing
     * are saved in onPause so onResume can continue playback.
     */
    int count_connection = 0, current_position = 0;
    boolean is_playing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getArguments().getString("url");
        ch = new CheckInternetConnection(getActivity());
        func_Db = new Get_my_report();
        // Looked up before any view exists, so onViewCreated can choose between the database and
        // the network straight away.
        exist_history = func_Db.exist_or_not_history(getActivity(), url);
        is_favorite = func_Db.exist_or_not_favorite(getActivity(), url);
        report = new ArrayList<My_Item_object>();
        function = new Aditional_function();
        func_bagik = new ManipultionDbBagik();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Before onCreateView the video view is not bound yet, and orientation() dereferences it.
        if (emVideoView != null) {
            orientation();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_report, container, false);
        bottom = view.findViewById(R.id.bottom);
        title = (TextView) view.findViewById(R.id.title);
        txt = (TextView) view.findViewById(R.id.textView2);
        txt.setMovementMethod(new ScrollingMovementMethod());
        link = (TextView) view.findViewById(R.id.text2);
        link.setText(url);
        thumb = (ImageView) view.findViewById(R.id.thumbImage);
        emVideoView = (EMVideoView) view.findViewById(R.id.video_view);
        emVideoView.setOnPreparedListener(this);
        my_top = (RelativeLayout) view.findViewById(R.id.topPanel);
        back = (ImageButton) view.findViewById(R.id.back_);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops every back-stack entry down to and including the one named frag_home, which
                // returns to the screen that was below it.
                getFragmentManager().popBackStack("frag_home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        });

        menuLabelsRight = (FloatingActionMenu) view.findViewById(R.id.menu_labels_right);
        menuLabelsRight.setClosedOnTouchOutside(true);
        comment = (FloatingActionButton) view.findViewById(R.id.comment);
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                Facebook_comment it = new Facebook_comment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                bundle.putString("url", url);
                it.setArguments(bundle);
                // Added to the back stack, so Back returns to this report instead of leaving it.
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
                // Like the new screen, the subject stays blank until a report has loaded.
                share_final.putExtra(Intent.EXTRA_SUBJECT, "" + (report.isEmpty() ? "" : report.get(0).title_report));
                share_final.putExtra(Intent.EXTRA_TEXT, share_txt_link);
                startActivity(Intent.createChooser(share_final, "Share via"));
                menuLabelsRight.close(true);
            }
        });
        favorite = (FloatingActionButton) view.findViewById(R.id.favorite_f);
        show_favorite_state();
        // Reports from category 2222, the search results, get no favorite button.
        if (Constant.curent_category == 2222) {
            favorite.setVisibility(View.GONE);
        }
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until onPostExecute enables it again, so a second tap
                // cannot start a second toggle from a stale is_favorite.
                favorite.setEnabled(false);
                new Set_favorite_report(getActivity(), url).execute();
                menuLabelsRight.close(true);
            }
        });

        // Also run here, not only on configuration change, so the first layout already matches the
        // current orientation.
        orientation();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A report already in history is shown from the database, without a request.
        if (exist_history) {
            report.clear();
            report.add(func_Db.get_my_reportDB(getActivity(), url));
            process_page_return(report);
        } else {
            start_execute();
        }
    }

    /**
     * Landscape: the video fills the screen and the top panel and menu are hidden; portrait: the
     * video takes the screen width at 16:9.
     */
    private void orientation() {
        float width = My_report_content_new.getWidthInPx(getActivity());
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().getDecorView().invalidate();
            emVideoView.getLayoutParams().height = (int) My_report_content_new.getHeightInPx(getActivity());
            emVideoView.getLayoutParams().width = (int) width;
            my_top.setVisibility(View.GONE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.hideMenuButton(true);
                }
            }, 500);
            function.start_animation_hide_show(animator_2, "in", bottom, 1000);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
            // Clearing the bit on the window attributes undoes the FLAG_FULLSCREEN that the
            // landscape branch sets.
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attrs);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            // For example, a screen 1080 px wide gives 1080 / 1.777… = 607.5, which the cast turns
            // into 607 px.
            emVideoView.getLayoutParams().height = (int) (width / (16F / 9F));
            emVideoView.getLayoutParams().width = (int) width;
            my_top.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    menuLabelsRight.showMenuButton(true);
                }
            }, 500);
            function.start_animation_hide_show(animator_2, "out", bottom, 1000);
        }
    }

    public void start_execute() {
        try {
            // Without a connection only a toast appears. Nothing here schedules another attempt,
            // and count_connection keeps its value.
            if (ch.isConnectingToInternet()) {
                // This fragment is passed as the ReturnPage, so the result comes back through
                // process_page_return.
                new Class_parse_report_final().start_get_page(getActivity(), url, this, false);
            } else {
                Toast.makeText(getActivity(), R.string.no_connect_check, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (emVideoView != null) {
            // The playing state is read before pause(), since after pausing the player no longer
            // reports that it is playing. The position is read after pausing.
            is_playing = emVideoView.isPlaying();
            emVideoView.pause();
            current_position = emVideoView.getCurrentPosition();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // item_object is set only once a page has loaded, so nothing resumes before a video URI
        // has been given.
        if (item_object != null && is_playing) {
            emVideoView.seekTo(current_position);
            emVideoView.start();
        }
    }

    @Override
    public void onPrepared() {
        // Playback starts as soon as the URI set in process_page_return is ready, with no tap
        // needed.
        emVideoView.start();
    }

    @Override
    public void process_page_return(ArrayList<My_Item_object> return_data) {
        try {
            // An empty title means the page could not be read: retry up to 3 times, then ask.
            if (!return_data.get(0).title_report.equals("")) {
                item_object = return_data.get(0);
                report.clear();
                report.add(item_object);
                title.setText(item_object.title_report);
                txt.setText(Html.fromHtml(item_object.text_full_report));
                if (item_object.url_video_report.equals("")) {
                    emVideoView.setVisibility(View.GONE);
                    thumb.setVisibility(View.VISIBLE);
                    if (ImageLoader.getInstance().isInited()) {
                        ImageLoader.getInstance().displayImage(item_object.url_img, thumb);
                    }
                } else {
                    // Only this branch updates history and removes the badge below. A report whose
                    // url_video_report is empty leaves both unchanged.
                    thumb.setVisibility(View.GONE);
                    emVideoView.setVisibility(View.VISIBLE);
                    emVideoView.setVideoURI(Uri.parse(item_object.url_video_report));
                    // Search results (category 2222) are neither kept in history nor cleared of
                    // their push badge.
                    if (Constant.curent_category != 2222) {
                        func_Db.update_my_report(item_object, getActivity(), url);
                        func_bagik.delete_precedent_bagik(getActivity(), url);
                    }
                }
            } else if (count_connection < 3) {
                count_connection++;
                start_execute();
            } else {
                count_connection = 0;
                doExit();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Star icon and menu label for the current favorite state. The label is set a moment later and
     * skipped if the fragment has left its activity by then.
     */
    private void show_favorite_state() {
        favorite.setImageResource(is_favorite ? R.drawable.ic_star_black_24dp : R.drawable.ic_star_border_black_24dp);
        final int label = is_favorite ? R.string.elimina_reportajul : R.string.add_favorite;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    favorite.setLabelText(getString(label));
                } catch (Exception e) {
                }
            }
        }, 250);
    }

    /**
     * Writes the favorite change off the main thread. doInBackground flips is_favorite, and
     * show_favorite_state reads it again on the main thread in onPostExecute. Its url field
     * shadows the fragment's field and holds the same value.
     */
    public class Set_favorite_report extends AsyncTask<Void, Void, Void> {
        Context context;
        String url;

        public Set_favorite_report(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        @Override
        protected Void doInBackground(Void... params) {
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
            show_favorite_state();
            favorite.setEnabled(true);
        }
    }

    /**
     * A dialog that cannot be cancelled, shown after repeated empty results. OK returns to the
     * frag_home entry of the back stack, and Cancel tries again.
     */
    public void doExit() {
        final Dialog d = new Dialog(getActivity(), R.style.ActivityDialog);
        d.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        d.setContentView(R.layout.dialog_reconection);
        d.setCanceledOnTouchOutside(false);
        d.setCancelable(false);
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
                // The counter was reset to 0 before the dialog opened, so this makes it 1. That
                // allows three more requests before the dialog returns: the one started here and
                // two automatic retries.
                count_connection++;
                start_execute();
                d.dismiss();
            }
        });
        d.show();
    }
}

package com.lanrefen.nemocomany.My_Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;

/**
 * Settings tab: chooses which article screen opens a report ("player_new": 1 the old screen, 2
 * the new one) and shares the app's store link.
 */
public class My_Settings_Share extends Fragment {

    View view;
    View menu_left;
    View share_app;
    RadioGroup player_choice;
    SharedPreferance sh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_settings, container, false);
        sh = new SharedPreferance();

        menu_left = view.findViewById(R.id.menu_left);
        menu_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDrawerLayout is a static field, so the main activity must have set it before
                // this tab is used.
                MainJurnalTV.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        player_choice = (RadioGroup) view.findViewById(R.id.player_choice);
        // Checked before the listener is set, so showing the screen saves nothing. Anything but 2
        // (also a value never saved) means the old screen, as the readers of "player_new" take it.
        if (sh.GetSharedPreferences_int(getActivity(), "player_new") == 2) {
            player_choice.check(R.id.player_new);
        } else {
            player_choice.check(R.id.player_old);
        }
        player_choice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known buttons write; every change is saved at once, with no
                // separate confirm step.
                if (checkedId == R.id.player_new) {
                    sh.SalveazaSharedPreferences_int("player_new", 2, getActivity());
                } else if (checkedId == R.id.player_old) {
                    sh.SalveazaSharedPreferences_int("player_new", 1, getActivity());
                }
            }
        });

        share_app = view.findViewById(R.id.share_app);
        share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain text only, with no subject; the link is built from the running app's
                // package name.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                // A chooser is shown every time, even when the user has set a default app for
                // sending text.
                startActivity(Intent.createChooser(sharingIntent, "Share via"));
            }
        });
        return view;
    }
}

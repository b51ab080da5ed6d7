/*
 * Plays a fixed live radio stream with a play/pause button and an equalizer animation that follows
 * playback. Each time the view is built, any earlier MediaPlayer is released and a new one is
 * prepared asynchronously; once prepared, it starts playing, hides the buffering spinner and
 * animates the bars. Audio focus is requested when the view is built and abandoned in onDestroy.
 * Losing focus pauses playback and regaining it resumes. A playback error rebuilds the player from
 * scratch, and the player is also released on pause while the left drawer is open, and on destroy.
 */
package com.lanrefen.nemocomany.My_Fragment;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.lanrefen.nemocomany.MainJurnalTV;
import com.lanrefen.nemocomany.R;

import eu.gsottbauer.equalizerview.EqualizerView;

import java.io.IOException;

public class RadioLive extends Fragment implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnErrorListener {
    /**
     * Set to null after each release so other methods can test whether a player exists.
     */
    private MediaPlayer mMediaPlayer;
    View view;
    Button menu_left;
    private EqualizerView mEqualizerView;
    private ProgressBar buffering;
    private ImageButton play_pause;
    private AudioManager mAudioManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_radio_live, container, false);
        mEqualizerView = (EqualizerView) view.findViewById(R.id.equalizer);
        mEqualizerView.setBarCount(40);
        mEqualizerView.setAnimationDuration(5500);
        // The bars start stopped and only animate once the stream is prepared and playing.
        mEqualizerView.stopBars();
        buffering = (ProgressBar) view.findViewById(R.id.buff_progress);
        play_pause = (ImageButton) view.findViewById(R.id.play_pause);
        play_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPlayPause();
            }
        });
        // Releases any player left from an earlier view before building a new one, so two streams
        // never run from this fragment at once.
        try {
            checkMediaPlayer();
            initAudio();
        } catch (IOException e) {
            e.printStackTrace();
        }
        menu_left = (Button) view.findViewById(R.id.menu_left);
        menu_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MainJurnalTV.mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        return view;
    }

    /**
     * Chooses the action from the player's live state rather than a stored flag; with no player,
     * the button just shows the play icon.
     */
    private void getPlayPause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                play_pause.setBackgroundResource(R.drawable.ic_play_circle_outline_white_36dp);
                mEqualizerView.stopBars();
            } else {
                mMediaPlayer.start();
                play_pause.setBackgroundResource(R.drawable.ic_pause_white);
                mEqualizerView.animateBars();
            }
        } else {
            play_pause.setBackgroundResource(R.drawable.ic_play_circle_outline_white_36dp);
            mEqualizerView.stopBars();
        }
    }

    private void initAudio() throws IOException {
        buffering.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse("http://live.radiostream.example:8000/;?type=http&nocache=474594");
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // setDataSource can throw IOException, which is passed on to the caller, where
        // onCreateView and onError only print it.
        mMediaPlayer.setDataSource(getContext(), uri);
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                buffering.setVisibility(View.GONE);
                // prepareAsync returns at once, so playback, hiding the spinner and the bar
                // animation all wait for this callback.
                mMediaPlayer.start();
                mEqualizerView.animateBars();
            }
        });
        mMediaPlayer.prepareAsync();
        mMediaPlayer.setOnErrorListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the icon back in line with the player on return, since playback may have changed
        // while the fragment was paused.
        setIconPlay();
    }

    private void setIconPlay() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                play_pause.setBackgroundResource(R.drawable.ic_pause_white);
            } else {
                play_pause.setBackgroundResource(R.drawable.ic_play_circle_outline_white_36dp);
            }
        } else {
            play_pause.setBackgroundResource(R.drawable.ic_play_circle_outline_white_36dp);
        }
    }

    private void checkMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The stream stops on pause only when the left drawer is open; any other pause keeps the
        // player as it was.
        if (MainJurnalTV.mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            checkMediaPlayer();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        checkMediaPlayer();
        // Pairs with the focus request made in onCreateView.
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Audio focus loss constants are negative and gain constants positive, so values of zero
        // or below, including transient losses, all pause, and any gain resumes.
        if (focusChange <= 0) {
            if (mMediaPlayer != null)
                mMediaPlayer.pause();
            mEqualizerView.stopBars();
        } else {
            if (mMediaPlayer != null)
                mMediaPlayer.start();
            mEqualizerView.animateBars();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {

        Log.e("OnError", "OnError init");
        mEqualizerView.stopBars();
        // The failed player is released and a fresh one prepared, so each error leads to a new
        // connection attempt.
        checkMediaPlayer();
        try {
            initAudio();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        return true;
    }
}

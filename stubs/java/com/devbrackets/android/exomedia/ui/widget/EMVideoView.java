// Stand-in for the ExoMedia library's EMVideoView (com.devbrackets.android.exomedia), which is
// not available from any registry. A plain video renderer: it is an android.widget.VideoView
// (URI, start, pause, isPlaying, seekTo and getCurrentPosition come from there) with the few
// ExoMedia members this app calls.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class EMVideoView extends VideoView {

    private ScaleType scaleType;

    public EMVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The listener is called when the underlying player is prepared. */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared();
            }
        });
    }

    /** This stand-in has no control bar, so there are no controls to return. */
    public View getVideoControls() {
        return null;
    }

    /** Stored only; the stand-in does not rescale the video. */
    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}

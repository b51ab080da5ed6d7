// Stand-in for the GiraffePlayer library (tv.danmaku.ijk.media.girafe_player), which is not
// available from any registry. A plain video renderer: it finds the views of its layout
// res/layout/giraffe_player.xml (which the app includes in its player box) in the activity and
// hands playback to the VideoView there. Only the members this app calls.
package tv.danmaku.ijk.media.girafe_player;

import android.app.Activity;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class GiraffePlayer {

    private final VideoView videoView;
    private final TextView titleView;
    private final ImageView pauseView;

    private boolean showNavIcon;
    private boolean rewindNextVisible;
    private boolean live;
    private String scaleType;

    public GiraffePlayer(Activity activity) {
        videoView = (VideoView) activity.findViewById(R.id.giraffe_video);
        titleView = (TextView) activity.findViewById(R.id.giraffe_title);
        pauseView = (ImageView) activity.findViewById(R.id.giraffe_pause);
    }

    /** Plays the given url; an empty url (no stream) is skipped. */
    public void play(String url) {
        if (!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
        }
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /** The id of the centre control, which the app wires to its own click listener. */
    public int next() {
        return R.id.giraffe_pause;
    }

    /** Shows or hides the centre control. */
    public void setShowControlCenter(boolean show) {
        pauseView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Stored only; the stand-in has no navigation icon. */
    public void setShowNavIcon(boolean show) {
        showNavIcon = show;
    }

    /** Stored only; the stand-in has no rewind or next buttons. */
    public void rewind_next_visible(boolean visible) {
        rewindNextVisible = visible;
    }

    /** Stored only; the stand-in does not rescale the video. */
    public void setScaleType(String scaleType) {
        this.scaleType = scaleType;
    }

    /** Stored only. */
    public void live(boolean live) {
        this.live = live;
    }

    public void onPause() {
        videoView.pause();
    }

    public void onDestroy() {
        videoView.stopPlayback();
    }

    /** Nothing to do here: the app resizes the player box itself. */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}

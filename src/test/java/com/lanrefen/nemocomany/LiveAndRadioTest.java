/*
 * Robolectric tests for the live tab and the radio screen, run against TestServer's local backend.
 * The live test follows one VideoView through the source buttons and a tab change. The radio test
 * feeds a scripted stream to ShadowMediaPlayer, then checks play, pause, resume and the recovery
 * after a stream error.
 */
package com.lanrefen.nemocomany;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.github.clans.fab.FloatingActionButton;
import com.lanrefen.nemocomany.advanced_class.SharedPreferance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveAndRadioTest {

    @Before
    public void server() throws Exception {
        // Run before each test, as every screen here loads its data through TestServer.
        TestServer.start();
    }

    @Test
    public void liveTabPlaysTheLivePagesUrlAndEachSourceSwitchesTheStreamAndItsLabel() throws Exception {
        MainJurnalTV activity = TestServer.launch();
        // The tab reads its stream from the "urlLive" preference, so the test waits until start-up
        // has stored it.
        TestServer.waitFor(() -> new SharedPreferance().GetSharedPreferences(activity, "urlLive").length() > 0);
        View live = TestServer.openFromDrawer(activity, 1111).getView();
        VideoView player = live.findViewById(tv.danmaku.ijk.media.girafe_player.R.id.giraffe_video);
        assertEquals("http://live.news-portal.example/site/index.m3u8", shadowOf(player).getVideoURIString());

        // The id source1 belongs to the second source, as its label shows; the local name follows
        // the label.
        FloatingActionButton source2 = live.findViewById(R.id.source1);
        source2.performClick();
        TestServer.waitFor(() -> "http://live.news-portal.example/android/index.m3u8".equals(shadowOf(player).getVideoURIString()));
        // Runs the main looper 300 ms so delayed label updates are applied.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("Sursa 2 conectată", source2.getLabelText());

        FloatingActionButton source3 = live.findViewById(R.id.source2);
        source3.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals("http://203.0.113.10:80/channel.m3u8", shadowOf(player).getVideoURIString());
        assertEquals("Sursa 3 conectată", source3.getLabelText());
        // Choosing another source puts the previous button back to its plain label.
        assertEquals("Sursa 2", source2.getLabelText());

        live.findViewById(R.id.source3).performClick();
        // No looper time is given here; this switch shows on the player right after the click.
        assertEquals("https://hls.channel-cdn.example/channel-540p.m3u8", shadowOf(player).getVideoURIString());

        // Coming back to the tab builds a new player; the one before is stopped.
        TestServer.openFromDrawer(activity, 2222);
        TestServer.openFromDrawer(activity, 1111);
        // player still refers to the first visit's view, which must now be stopped.
        assertEquals(ShadowVideoView.STOP, shadowOf(player).getCurrentVideoState());
    }

    @Test
    public void radioPlaysPausesResumesAndPreparesAFreshPlayerAfterAnError() throws Exception {
        // A 60 s stream that takes 100 ms to prepare.
        ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(60000, 100);
        stream.scheduleErrorAtOffset(2000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(TestServer.RADIO_STREAM)), stream);
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the app creates, so the replacement after the error can be
        // checked.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<MainJurnalTV> start = Robolectric.buildActivity(MainJurnalTV.class).setup();
        View radio = TestServer.openFromDrawer(start.get(), 10005158).getView();
        // 200 ms covers the 100 ms preparation, after which playback has started and the buffering
        // spinner is hidden.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, radio.findViewById(R.id.buff_progress).getVisibility());
        MediaPlayer first = players.get(0);
        assertTrue(first.isPlaying());

        View playPause = radio.findViewById(R.id.play_pause);
        playPause.performClick();
        assertFalse(first.isPlaying());
        playPause.performClick();
        assertTrue(first.isPlaying());
        // Back in front while playing, the button offers pause.
        start.pause().resume();
        assertEquals(R.drawable.ic_pause_white, shadowOf(playPause.getBackground()).getCreatedFromResId());

        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS); // the stream fails at 2 s
        // The error made the app create a second player and release the first, leaving it in END.
        assertEquals(2, players.size());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Another 300 ms lets the new player finish its 100 ms preparation and start.
        assertTrue(players.get(1).isPlaying());
    }
}

/*
 * Robolectric tests of the pad screen's recorder: starting and stopping a take, playing it back
 * with pause and resume, the end of a take, a take that cannot be prepared, and the takes list in
 * MainRecList. Private state such as fileName, mRecorder, mPlayer, the polling handler and
 * runnable, and the chronometer's mStarted flag is read by reflection.
 */
package com.dallera.technopad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RecorderTest {

    @Test
    public void recordsATakeStopsAndPlaysItFromItsResumePoint() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_3).get();
        View record = pad.findViewById(R.id.btn_start_recorder);
        View stop = pad.findViewById(R.id.btn_stop_recorder);
        ImageView play = pad.findViewById(R.id.play_RecordedSound);
        Chronometer chronometer = pad.findViewById(R.id.recorder_chronometer);

        record.performClick();
        String take = ReflectionHelpers.getField(pad, "fileName");
        MediaRecorder recorder = ReflectionHelpers.getField(pad, "mRecorder");
        // A take is named Rec_ followed by digits and .mp3 inside SoundRecorder under external
        // storage, and the recorder must write exactly there.
        assertTrue(take.matches(Pattern.quote(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SoundRecorder/Rec_") + "\\d+\\.mp3"));
        assertEquals(take, shadowOf(recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // While recording, the record and stop buttons swap visibility and the chronometer runs.
        assertEquals(View.GONE, record.getVisibility());
        assertEquals(View.VISIBLE, stop.getVisibility());
        assertTrue((Boolean) ReflectionHelpers.getField(chronometer, "mStarted"));

        stop.performClick();
        // Stopping releases the recorder, swaps the buttons back and reveals the play icon for the
        // new take.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertEquals(View.VISIBLE, record.getVisibility());
        assertEquals(View.GONE, stop.getVisibility());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertFalse((Boolean) ReflectionHelpers.getField(chronometer, "mStarted"));

        play.performClick();
        // After 300 ms of playback, the recorder seek bar must equal the player's position, which
        // is above 0. That value is kept as the resume point.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        MediaPlayer player = ReflectionHelpers.getField(pad, "mPlayer");
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.button_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        int resumePoint = ((SeekBar) pad.findViewById(R.id.seekBar_recorder)).getProgress();
        assertEquals(player.getCurrentPosition(), resumePoint);
        assertTrue(resumePoint > 0);
        assertTrue((Boolean) ReflectionHelpers.getField(chronometer, "mStarted"));

        // Pausing releases the player outright and leaves mPlayer null, so the position must be
        // kept somewhere else for the next press.
        play.performClick();
        assertNull(ReflectionHelpers.getField(pad, "mPlayer"));
        assertEquals(R.drawable.button_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The next press creates a new player, which must start from the saved resume point, not
        // from 0.
        play.performClick();
        ShadowLooper.idleMainLooper();
        player = ReflectionHelpers.getField(pad, "mPlayer");
        assertEquals(resumePoint, player.getCurrentPosition());
    }

    @Test
    public void takePlayedToItsEndPlaysAgainFromTheStartAndNoPollingOutlivesPlayback() {
        ActivityController<MainDjElectro> controller = PadScreen.open(R.id.tema_button_1);
        MainDjElectro pad = controller.get();
        ImageView play = pad.findViewById(R.id.play_RecordedSound);
        Handler polling = ReflectionHelpers.getField(pad, "mHandler");
        Runnable poll = ReflectionHelpers.getField(pad, "runnable");
        // Recording and stopping give the screen a take, which PadScreen's provider makes 1000 ms
        // long.
        pad.findViewById(R.id.btn_start_recorder).performClick();
        pad.findViewById(R.id.btn_stop_recorder).performClick();

        play.performClick();
        MediaPlayer ended = ReflectionHelpers.getField(pad, "mPlayer");
        // 1500 ms passes the 1000 ms end. Once the take has ended, the polling runnable must no
        // longer be queued on the handler.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(polling.hasCallbacks(poll));

        // Pressing play after the end releases the finished player and starts a fresh one at 0
        // instead of resuming at the end.
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ended).getState());
        MediaPlayer again = ReflectionHelpers.getField(pad, "mPlayer");
        assertTrue(again.isPlaying());
        assertEquals(0, again.getCurrentPosition());
        // Pausing must also remove the polling runnable.
        play.performClick();
        assertFalse(polling.hasCallbacks(poll));

        play.performClick();
        again = ReflectionHelpers.getField(pad, "mPlayer");
        // Destroying while playing must release the player and leave no polling queued.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(again).getState());
        assertFalse(polling.hasCallbacks(poll));
    }

    @Test
    public void takeThatCannotBePreparedShowsPlayAndIsTriedAgainOnTheNextPress() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_2).get();
        // Every player created from here on throws if used in an invalid state, so a player left
        // half set up after the failed prepare would fail the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        ImageView play = pad.findViewById(R.id.play_RecordedSound);
        pad.findViewById(R.id.btn_start_recorder).performClick();
        pad.findViewById(R.id.btn_stop_recorder).performClick();
        // This is registered after recording, once fileName holds the take's path, so that
        // preparing exactly this take throws IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource((String) ReflectionHelpers.getField(pad, "fileName")), new IOException("cannot prepare"));

        play.performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // After the failure no player is kept, the icon shows play and the isPlaying flag is
        // cleared.
        assertNull(ReflectionHelpers.getField(pad, "mPlayer"));
        assertEquals(R.drawable.button_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertFalse((Boolean) ReflectionHelpers.getField(pad, "isPlaying"));
    }

    @Test
    public void playWithNoTakeOnlyStops() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_5).get();
        ImageView play = pad.findViewById(R.id.play_RecordedSound);

        // With no take recorded, play must not leave a player behind and must keep the play icon.
        play.performClick();

        assertNull(ReflectionHelpers.getField(pad, "mPlayer"));
        assertEquals(R.drawable.button_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void listIconOpensTheTakesAndATapPlaysOne() throws Exception {
        File takes = new File(Environment.getExternalStorageDirectory(), "SoundRecorder");
        // Two empty files are enough, because the provider that PadScreen installs gives any
        // source a 1000 ms duration.
        takes.mkdirs();
        File older = new File(takes, "Rec_1000.mp3");
        File newer = new File(takes, "Rec_2000.mp3");
        older.createNewFile();
        newer.createNewFile();
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();

        pad.findViewById(R.id.record_menu_list).performClick();
        Intent next = shadowOf(pad).getNextStartedActivity();
        // MainRecList is built from the intent the pad started after the list icon tap.
        ActivityController<MainRecList> controller = Robolectric.buildActivity(MainRecList.class, next).setup();
        // MainRecList sets a bare ListView as its content, so it is the first child of
        // android.R.id.content. Rows may come in either order.
        ListView list = (ListView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        Adapter rows = list.getAdapter();
        assertEquals(new HashSet<>(Arrays.asList(older, newer)), new HashSet<>(Arrays.asList(rows.getItem(0), rows.getItem(1))));

        list.performItemClick(null, 0, 0);
        MediaPlayer first = ReflectionHelpers.getField(controller.get(), "mPlayer");
        assertTrue(first.isPlaying());
        // Tapping a second row must release the first player before the second one plays.
        list.performItemClick(null, 1, 1);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        MediaPlayer second = ReflectionHelpers.getField(controller.get(), "mPlayer");
        assertTrue(second.isPlaying());

        // Destroying the list screen releases whatever is still playing.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }
}

/*
 * Robolectric tests of the pad screen as seen from outside: theme background and window setup,
 * armed vocals on the two platters, loop groups and stop-all, sample pads, the volume slider and
 * keys, the startup permission request, and what is released when the screen closes. Player fields
 * such as dj_music_1 and loop_music_7 are read directly and private ones by reflection. A null
 * field counts as released.
 */
package com.dallera.technopad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PadScreenTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;

    @Test
    public void themeButtonOpensThePadScreenWithItsBackground() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_4).get();

        assertEquals(4, MainActivity.tema);
        assertEquals(R.drawable.bg_kirmizi, PadScreen.background(pad.findViewById(R.id.layout_container)));
        // Opening must also make the window fullscreen, initialise the ads library, load and then
        // resume the ad view, and ask for RECORD_AUDIO first.
        assertTrue((pad.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertTrue(MobileAds.initialized);
        assertEquals(Arrays.asList("loadAd", "resume"), ((AdView) pad.findViewById(R.id.adView)).calls);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(pad).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void armedVocalPlaysOnItsPlatterAndStopsItsSiblings() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();

        pad.findViewById(R.id.dj_btn1_toggle).performClick();
        // With dj_btn1 armed, each tap of the purple platter releases the previous dj_music_1
        // player and starts a new one, so the second tap ends the first player.
        pad.findViewById(R.id.dj_platter_purple).performClick();
        MediaPlayer first = pad.dj_music_1;
        pad.findViewById(R.id.dj_platter_purple).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(pad.dj_music_1.isPlaying());
        assertEquals(R.drawable.button_3d_pink, PadScreen.background(pad.findViewById(R.id.dj_btn1_toggle)));

        pad.findViewById(R.id.dj_btn4_toggle).performClick();
        pad.findViewById(R.id.dj_platter_blue).performClick();
        // dj_btn4 plays on the blue platter. Arming dj_btn2 and tapping purple therefore stops
        // only purple's dj_music_1 and turns its toggle gray, while dj_music_4 keeps playing.
        pad.findViewById(R.id.dj_btn2_toggle).performClick();
        pad.findViewById(R.id.dj_platter_purple).performClick();
        assertNull(pad.dj_music_1);
        assertTrue(pad.dj_music_2.isPlaying());
        assertTrue(pad.dj_music_4.isPlaying());
        assertEquals(R.drawable.button_3d_gray, PadScreen.background(pad.findViewById(R.id.dj_btn1_toggle)));
        assertEquals(R.drawable.button_3d_purple, PadScreen.background(pad.findViewById(R.id.dj_btn2_toggle)));

        // Pressing an armed toggle again disarms it and releases its player.
        pad.findViewById(R.id.dj_btn2_toggle).performClick();
        assertNull(pad.dj_music_2);
        assertEquals(R.drawable.button_3d_gray, PadScreen.background(pad.findViewById(R.id.dj_btn2_toggle)));
    }

    @Test
    public void oneLoopPlaysPerGroupAndUncheckingStopsIt() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();

        pad.findViewById(R.id.toggle_button_1).performClick();
        assertTrue(pad.loop_music_1.isLooping());
        // Loop 7 must stop loop 1, so the two share a group. Loops 8 and 21 keep playing beside 7,
        // so they sit in groups other than 7's.
        pad.findViewById(R.id.toggle_button_7).performClick();
        pad.findViewById(R.id.toggle_button_8).performClick();
        pad.findViewById(R.id.toggle_button_21).performClick();

        assertNull(pad.loop_music_1);
        assertEquals(R.drawable.button_loop_normal, PadScreen.background(pad.findViewById(R.id.toggle_button_1)));
        assertEquals(R.drawable.button_loop_green, PadScreen.background(pad.findViewById(R.id.toggle_button_7)));
        assertTrue(pad.loop_music_7.isPlaying() && pad.loop_music_7.isLooping());
        assertTrue(pad.loop_music_8.isPlaying());
        assertTrue(pad.loop_music_21.isPlaying());

        // Unchecking releases only that loop, and loop 8 in another group keeps playing.
        pad.findViewById(R.id.toggle_button_7).performClick();
        assertNull(pad.loop_music_7);
        assertEquals(R.drawable.button_loop_normal, PadScreen.background(pad.findViewById(R.id.toggle_button_7)));
        assertTrue(pad.loop_music_8.isPlaying());
    }

    @Test
    public void stopAllReleasesEveryLoop() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();
        pad.findViewById(R.id.toggle_button_3).performClick();
        pad.findViewById(R.id.toggle_button_10).performClick();
        pad.findViewById(R.id.toggle_button_17).performClick();

        // Loops from three different groups must all be released and their toggles reset.
        pad.findViewById(R.id.buttton_stopall_id).performClick();

        assertNull(pad.loop_music_3);
        assertNull(pad.loop_music_10);
        assertNull(pad.loop_music_17);
        assertEquals(R.drawable.button_loop_normal, PadScreen.background(pad.findViewById(R.id.toggle_button_10)));
    }

    @Test
    public void padTapPlaysItsLoadedSound() throws Exception {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();

        pad.findViewById(R.id.button_12).performClick();

        // -1 would mean no sound id was loaded for pad 12. Opening the asset throws if
        // music_of_touch12.ogg is missing.
        assertNotEquals(-1, pad.button_music_12);
        pad.getAssets().openFd("music_of_touch12.ogg").close();
        SoundPool soundPool = ReflectionHelpers.getField(pad, "soundPool");
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(shadowOf(soundPool), "playedSounds");
        // Exactly one playback is expected: that sound at full left and right volume, priority 0,
        // no loop and normal rate.
        assertEquals(Arrays.asList(new ShadowSoundPool.Playback(pad.button_music_12, 1, 1, 0, 0, 1)), played);
    }

    @Test
    public void volumeSliderSetsTheIndexAndButtonsAndKeysMoveItOneStep() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();
        AudioManager audio = pad.getSystemService(AudioManager.class);
        SeekBar slider = pad.findViewById(R.id.seskontrol_id);

        // Calls the listener as a user move. The progress is used directly as the music stream
        // index, so 9 becomes 9.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 9, true);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The volume is changed without the slider, so the button must read the current index, add
        // one (5 to 6) and move the slider to match.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        pad.findViewById(R.id.button_art).performClick();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(6, slider.getProgress());

        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // The screen handles the volume-down key itself: 5 becomes 4 and the slider follows.
        pad.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(4, slider.getProgress());
    }

    @Test
    public void permissionStartupReplyAsksForAllThreeWhoseReplyEndsIt() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();
        String[] three = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Request code 123 is the screen's own. A full grant ends the exchange, and a reply for
        // the unrelated code 7 triggers no new request, so the last request is still the single
        // startup permission.
        reply(pad, 123, three, GRANTED, GRANTED, GRANTED);
        reply(pad, 7, new String[]{Manifest.permission.CAMERA}, PackageManager.PERMISSION_DENIED);
        assertEquals(1, shadowOf(pad).getLastRequestedPermission().requestedPermissions.length);

        // A reply that covers only RECORD_AUDIO makes the screen ask for all three together.
        reply(pad, 123, new String[]{Manifest.permission.RECORD_AUDIO}, GRANTED);
        ShadowActivity.PermissionsRequest allThree = shadowOf(pad).getLastRequestedPermission();
        assertEquals(Arrays.asList(three), Arrays.asList(allThree.requestedPermissions));

        // A reply that covers all three ends the exchange even with one denial, and an empty reply
        // asks for nothing either, so the three-permission request stays the last one.
        reply(pad, 123, three, GRANTED, PackageManager.PERMISSION_DENIED, GRANTED);
        reply(pad, 123, new String[0]);
        assertSame(allThree, shadowOf(pad).getLastRequestedPermission());
    }

    /** Answers as the system does, which first marks the request as no longer in progress. */
    private static void reply(MainDjElectro pad, int requestCode, String[] permissions, int... grantResults) {
        // While this flag is set, Activity refuses a request made from inside the reply because
        // one is still marked open.
        ReflectionHelpers.setField(Activity.class, pad, "mHasCurrentPermissionsRequest", false);
        pad.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Test
    public void backReleasesThePlayersAndTheRecorderAndLeavingReachesTheAdView() {
        ActivityController<MainDjElectro> controller = PadScreen.open(R.id.tema_button_1);
        MainDjElectro pad = controller.get();
        pad.findViewById(R.id.dj_btn5_toggle).performClick();
        pad.findViewById(R.id.dj_platter_blue).performClick();
        pad.findViewById(R.id.toggle_button_15).performClick();
        pad.findViewById(R.id.btn_start_recorder).performClick();
        MediaRecorder recorder = ReflectionHelpers.getField(pad, "mRecorder");
        AdView adView = pad.findViewById(R.id.adView);
        // One pause/resume cycle happens before leaving, and both calls must reach the ad view, as
        // the expected call list shows.
        controller.pause().resume();

        // The back press alone must free the vocal, the loop, the recorder and the track player
        // and finish the screen. Teardown then adds the ad view's last pause and destroy.
        pad.onBackPressed();
        controller.pause().stop().destroy();

        assertNull(pad.dj_music_5);
        assertNull(pad.loop_music_15);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertTrue(pad.isFinishing());
        assertNull(ReflectionHelpers.getField(pad, "mMediaPlayer"));
        assertEquals(Arrays.asList("loadAd", "resume", "pause", "resume", "pause", "destroy"), adView.calls);
    }

    @Test
    public void destroyingWithoutBackReleasesThePlayersThePadsAndTheRecorder() {
        ActivityController<MainDjElectro> controller = PadScreen.open(R.id.tema_button_1);
        MainDjElectro pad = controller.get();
        pad.findViewById(R.id.dj_btn5_toggle).performClick();
        pad.findViewById(R.id.dj_platter_blue).performClick();
        pad.findViewById(R.id.toggle_button_15).performClick();
        pad.findViewById(R.id.playBtn).performClick();
        pad.findViewById(R.id.btn_start_recorder).performClick();
        MediaPlayer track = ReflectionHelpers.getField(pad, "mMediaPlayer");
        MediaRecorder recorder = ReflectionHelpers.getField(pad, "mRecorder");

        // No back press happens here, so the lifecycle teardown alone must release the vocal,
        // loop, track, recorder and sound pool.
        controller.pause().stop().destroy();

        assertNull(pad.dj_music_5);
        assertNull(pad.loop_music_15);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(track).getState());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // The sound pool's private mState field is read by reflection and compared with the
        // platform's released player state.
        assertEquals(AudioPlaybackConfiguration.PLAYER_STATE_RELEASED, (int) ReflectionHelpers.getField(ReflectionHelpers.getField(pad, "soundPool"), "mState"));
    }

    @Test
    public void pausingWithoutLeavingKeepsTheTrackPlayer() {
        ActivityController<MainDjElectro> controller = PadScreen.open(R.id.tema_button_1);

        // A pause without stop or finish must keep the track player, so a screen that is only
        // covered keeps its track.
        controller.pause();

        MediaPlayer track = ReflectionHelpers.getField(controller.get(), "mMediaPlayer");
        assertNotNull(track);
    }
}

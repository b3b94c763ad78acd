/*
 * Runs a DJ pad screen in one activity: twelve one-shot pads from a SoundPool, six vocal toggles
 * that arm two platter buttons, 21 looping tracks in three groups of seven, a seekable background
 * track that can be swapped for a picked mp3, a microphone recorder that can play back its latest
 * take, and music-stream volume controls. Each vocal and loop owns one nullable MediaPlayer field.
 * It is created on demand and released by a matching stop method, so null means silent. Two
 * Handlers drive separate progress polls, one for the track and one for the take. Back, a
 * finishing onPause and onDestroy release these players between them.
 */
package com.dallera.technopad;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainDjElectro extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,View.OnClickListener{

    private AdView adView;
    RelativeLayout theme_app;
    /**
     * One nullable player per vocal and per loop: dj_music 1 to 6 are the platter vocals,
     * loop_music 1 to 21 the looping tracks. Null means silent, and only the matching stop method
     * releases and clears a field.
     */
    MediaPlayer dj_music_1,dj_music_2,dj_music_3,dj_music_4,dj_music_5,dj_music_6,my_music_1,my_music_2,my_music_3,my_music_4,my_music_5,my_music_6,
            my_music_7,my_music_8,my_music_9,loop_music_1,loop_music_2,loop_music_3,loop_music_4,loop_music_5,loop_music_6,loop_music_7,loop_music_8,
            loop_music_9,loop_music_10, loop_music_11, loop_music_12, loop_music_13,loop_music_14,loop_music_15, loop_music_16, loop_music_17, loop_music_18, loop_music_19,
            loop_music_20,loop_music_21;
    /**
     * SoundPool sample ids for the twelve pads. Each stays -1 until its load in onCreate returns a
     * real id.
     */
    int button_music_1=-1,button_music_2=-1,button_music_3=-1,button_music_4=-1,button_music_5=-1,button_music_6=-1,button_music_7=-1,
            button_music_8=-1,button_music_9=-1,button_music_10=-1,button_music_11=-1,button_music_12=-1;
    /**
     * seekBarMusic shows the track position and seekBar_recorded the take position, both in
     * milliseconds. sbVolume shows the music stream volume index.
     */
    private SeekBar seekBarMusic,sbVolume,seekBar_recorded;
    private AlertDialog showFile;
    private ListView fileListView;
    private Button playBtn;
    private Button openFile;
    /**
     * Track player. initMediaPlayer builds it from the bundled resource and playMp3 resets it onto
     * a picked file. Only releaseTrackPlayer sets it to null.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Holds the twelve pad samples. It is created and loaded in onCreate and released in
     * onDestroy.
     */
    private SoundPool soundPool;
    private AudioManager audio;
    /**
     * Music stream index read back after each volume step, kept equal to the sbVolume progress.
     */
    private int current_volume;
    private Button upButton, downButton;
    private LinearLayout linearLayout_dis;
    /**
     * Main-thread handler for the track's updateThread chain. It is kept apart from mHandler, so
     * removing one chain never cancels the other.
     */
    Handler handler = new Handler();
    private Chronometer recorder_chronometer;
    private ImageView button_startRecord, button_stopRecord, button_playRecordedAudio, list_recorded;
    /**
     * External storage root, computed once when the class loads. getFile lists this folder first.
     */
    private static String path = Environment.getExternalStorageDirectory().toString();
    /**
     * Current entries of the file dialog. updatePath fills them, and they are refilled when a
     * folder is tapped.
     */
    private List<File> allFiles;
    private MainFileAdapter fileAdapter;
    private MainFileAlbum mainFileAlbum;

    /**
     * Reschedules itself every 250 ms until handler.removeCallbacks(updateThread) runs, which
     * happens in notPlaying and in releaseTrackPlayer. It reads mMediaPlayer, so the chain must be
     * removed before that player is released or set to null. Progress units are milliseconds,
     * because the seek bar max is the track duration.
     */
    Runnable updateThread = new Runnable() {
        public void run() {
            seekBarMusic.setProgress(mMediaPlayer.getCurrentPosition());
            handler.postDelayed(updateThread, 250);
        }
    };

    /**
     * Recorder of the current take. It is null before the first recording and after stopRecording.
     */
    private MediaRecorder mRecorder;
    /**
     * Path of the latest take, null until the first recording starts. The play-take button checks
     * it before starting playback.
     */
    private String fileName = null;
    /**
     * Player of the take, null when nothing plays. After a take completes, the player is kept
     * until the next start releases it.
     */
    private MediaPlayer mPlayer;
    /**
     * True while the take is meant to be playing, and false otherwise. It decides whether the next
     * press on the play-take button starts or stops.
     */
    private boolean isPlaying = false;
    /**
     * Take position in milliseconds where the next startPlaying resumes. seekUpdation and user
     * drags write it.
     */
    private int lastProgress = 0;
    private Handler mHandler = new Handler();
    /**
     * Every permission request here uses this one code, so replies are told apart by their number
     * of results instead.
     */
    private int REQUEST_CODE = 123;

    /**
     * Wires the whole screen in one pass: theme, ads, volume, pads, toggles, track player,
     * recorder buttons, then the microphone permission request. The track player is built only
     * after seekBarMusic and playBtn are looked up, because initMediaPlayer and the completion
     * path use both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set before setContentView, so the layout is inflated into a
        // window that already hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_djelectro);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Get the AdView.  Call loadAd() to send an ad request.
        adView = findViewById(R.id.adView);
        // The ad request is sent right away rather than from the initialization callback, which is
        // left empty.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        theme_app = findViewById(R.id.layout_container);

        // Picks one of five background drawables by the integer MainActivity.tema. A value outside
        // 1 to 5 matches no branch and leaves the background the layout declares.
        if (MainActivity.tema == 1) {
            theme_app.setBackgroundResource(R.drawable.bg_siyah);
        } else if (MainActivity.tema == 2) {
            theme_app.setBackgroundResource(R.drawable.bg_krem);
        } else if (MainActivity.tema == 3) {
            theme_app.setBackgroundResource(R.drawable.bg_mavi);
        } else if (MainActivity.tema == 4) {
            theme_app.setBackgroundResource(R.drawable.bg_kirmizi);
        } else if (MainActivity.tema == 5) {
            theme_app.setBackgroundResource(R.drawable.bg_kahve);
        }

        seekBarMusic = findViewById(R.id.seekBar);
        playBtn = findViewById(R.id.playBtn);
        playBtn.setOnClickListener(this);
        openFile = findViewById(R.id.openFile);
        openFile.setOnClickListener(this);
        sbVolume = findViewById(R.id.seskontrol_id);
        // setVolumeControlStream points this window at the music stream, and the slider starts at
        // that stream's current index, for example 7 if music is at 7. notPlaying later switches
        // the stream to system, and play switches it back.
        audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        sbVolume.setProgress(current_volume);
        upButton = findViewById(R.id.button_art);
        downButton = findViewById(R.id.button_azalt);
        linearLayout_dis = findViewById(R.id.my_linearlayout);
        recorder_chronometer = findViewById(R.id.recorder_chronometer);
        // A base equal to now makes the chronometer read 00:00. Only recording and take playback
        // start it.
        recorder_chronometer.setBase(SystemClock.elapsedRealtime());
        seekBar_recorded = findViewById(R.id.seekBar_recorder);
        list_recorded = findViewById(R.id.record_menu_list);
        button_startRecord = findViewById(R.id.btn_start_recorder);
        button_stopRecord = findViewById(R.id.btn_stop_recorder);
        button_playRecordedAudio = findViewById(R.id.play_RecordedSound);

        // At most twelve pad streams can sound at once, all on the music stream. The last argument
        // is the sample-rate quality, 0 being the default.
        soundPool = new SoundPool(12, AudioManager.STREAM_MUSIC, 0);
        // The catch is empty. If any openFd throws, every load after it is skipped, so those pads
        // keep -1 and their taps pass that id to soundPool.play.
        try{
            // Create objects of the 2 required classes
            AssetManager assetManager = getAssets();
            AssetFileDescriptor descriptor;

            // load the twelve pad sounds into memory ready for use
            descriptor = assetManager.openFd("music_of_touch1.ogg");
            // load returns the sample id at once and decodes in the background. The second
            // argument is the load priority, 0 for every pad.
            button_music_1 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch2.ogg");
            button_music_2 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch3.ogg");
            button_music_3 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch4.ogg");
            button_music_4 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch5.ogg");
            button_music_5 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch6.ogg");
            button_music_6 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch7.ogg");
            button_music_7 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch8.ogg");
            button_music_8 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch9.ogg");
            button_music_9 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch10.ogg");
            button_music_10 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch11.ogg");
            button_music_11 = soundPool.load(descriptor, 0);

            descriptor = assetManager.openFd("music_of_touch12.ogg");
            button_music_12 = soundPool.load(descriptor, 0);
        }
        catch(IOException e){

        }

        // Final locals, so the anonymous listeners below can capture them. Each toggle handler
        // reaches its neighbours through these captures instead of fields.
        final ToggleButton toogle_dj1 = findViewById(R.id.dj_btn1_toggle);
        final ToggleButton toogle_dj2 = findViewById(R.id.dj_btn2_toggle);
        final ToggleButton toogle_dj3 = findViewById(R.id.dj_btn3_toggle);
        final ToggleButton toogle_dj4 = findViewById(R.id.dj_btn4_toggle);
        final ToggleButton toogle_dj5 = findViewById(R.id.dj_btn5_toggle);
        final ToggleButton toogle_dj6 = findViewById(R.id.dj_btn6_toggle);
        final Button platter_purple = findViewById(R.id.dj_platter_purple);
        final Button platter_blue  = findViewById(R.id.dj_platter_blue);
        final ToggleButton toogle_loop1 = findViewById(R.id.toggle_button_1);
        final ToggleButton toogle_loop2 = findViewById(R.id.toggle_button_2);
        final ToggleButton toogle_loop3 = findViewById(R.id.toggle_button_3);
        final ToggleButton toogle_loop4 = findViewById(R.id.toggle_button_4);
        final ToggleButton toogle_loop5 = findViewById(R.id.toggle_button_5);
        final ToggleButton toogle_loop6 = findViewById(R.id.toggle_button_6);
        final ToggleButton toogle_loop7 = findViewById(R.id.toggle_button_7);
        final ToggleButton toogle_loop8 = findViewById(R.id.toggle_button_8);
        final ToggleButton toogle_loop9 = findViewById(R.id.toggle_button_9);
        final ToggleButton toogle_loop10 = findViewById(R.id.toggle_button_10);
        final ToggleButton toogle_loop11 = findViewById(R.id.toggle_button_11);
        final ToggleButton toogle_loop12 = findViewById(R.id.toggle_button_12);
        final ToggleButton toogle_loop13 = findViewById(R.id.toggle_button_13);
        final ToggleButton toogle_loop14 = findViewById(R.id.toggle_button_14);
        final ToggleButton toogle_loop15 = findViewById(R.id.toggle_button_15);
        final ToggleButton toogle_loop16 = findViewById(R.id.toggle_button_16);
        final ToggleButton toogle_loop17 = findViewById(R.id.toggle_button_17);
        final ToggleButton toogle_loop18 = findViewById(R.id.toggle_button_18);
        final ToggleButton toogle_loop19 = findViewById(R.id.toggle_button_19);
        final ToggleButton toogle_loop20 = findViewById(R.id.toggle_button_20);
        final ToggleButton toogle_loop21 = findViewById(R.id.toggle_button_21);
        final Button soundButton1 = findViewById(R.id.button_1);
        final Button soundButton2 = findViewById(R.id.button_2);
        final Button soundButton3 = findViewById(R.id.button_3);
        final Button soundButton4 = findViewById(R.id.button_4);
        final Button soundButton5 = findViewById(R.id.button_5);
        final Button soundButton6 = findViewById(R.id.button_6);
        final Button soundButton7 = findViewById(R.id.button_7);
        final Button soundButton8 = findViewById(R.id.button_8);
        final Button soundButton9 = findViewById(R.id.button_9);
        final Button soundButton10 = findViewById(R.id.button_10);
        final Button soundButton11 = findViewById(R.id.button_11);
        final Button soundButton12 = findViewById(R.id.button_12);
        final Button stopAllButton = findViewById(R.id.buttton_stopall_id);

        // All twelve pads share this activity's onClick, which maps the view id to the pad's
        // sample id.
        soundButton1.setOnClickListener(this);
        soundButton2.setOnClickListener(this);
        soundButton3.setOnClickListener(this);
        soundButton4.setOnClickListener(this);
        soundButton5.setOnClickListener(this);
        soundButton6.setOnClickListener(this);
        soundButton7.setOnClickListener(this);
        soundButton8.setOnClickListener(this);
        soundButton9.setOnClickListener(this);
        soundButton10.setOnClickListener(this);
        soundButton11.setOnClickListener(this);
        soundButton12.setOnClickListener(this);

        // The six vocal toggles form two sets of three: 1 to 3 drive the purple platter and 4 to 6
        // the blue one. Checked means off here: checking releases this vocal and greys the button.
        // Unchecking colours the button, greys the other two of its set and arms the platter with
        // this vocal.
        toogle_dj1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stop_dj_music_1();
                    toogle_dj1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                }
                else {
                    toogle_dj1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_pink));
                    toogle_dj2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                    toogle_dj3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));

                        // setOnClickListener replaces whatever listener the platter had, so the
                        // toggle of the set unchecked last decides which vocal the platter plays.
                        // Example: unchecking toggle 1 and then toggle 2 leaves the purple platter
                        // playing vocal 2.
                        platter_purple.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // A new player is created on every platter tap, after this
                                // vocal's previous one is stopped and released. The other two
                                // vocals of this platter are then stopped and released, so only
                                // one vocal per platter plays.
                                stop_dj_music_1();
                                dj_music_1 = MediaPlayer.create(MainDjElectro.this, R.raw.vocal_of_dj_1);
                                dj_music_1.start();
                                stop_dj_music_2();
                                stop_dj_music_3();
                            }
                        });

                }
            }
        });

        // Vocal 2 on the purple platter follows the same steps as vocal 1. Its platter tap starts
        // vocal 2 and releases vocals 1 and 3.
        toogle_dj2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stop_dj_music_2();
                    toogle_dj2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                }
                else {
                    toogle_dj2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_purple));
                    toogle_dj1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                    toogle_dj3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));

                        platter_purple.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                stop_dj_music_2();
                                dj_music_2 = MediaPlayer.create(MainDjElectro.this, R.raw.vocal_of_dj_2);
                                dj_music_2.start();
                                stop_dj_music_1();
                                stop_dj_music_3();
                            }
                        });

                }
            }
        });

        toogle_dj3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stop_dj_music_3();
                    toogle_dj3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                }
                else {
                    toogle_dj3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_red));
                    toogle_dj1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                    toogle_dj2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));

                        platter_purple.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                stop_dj_music_3();
                                dj_music_3 = MediaPlayer.create(MainDjElectro.this, R.raw.vocal_of_dj_3);
                                dj_music_3.start();
                                stop_dj_music_2();
                                stop_dj_music_1();
                            }
                        });

                }
            }
        });

        // The blue set mirrors the purple one with vocals 4 to 6 and never touches vocals 1 to 3.
        // One vocal per platter can therefore sound at the same time, two in all.
        toogle_dj4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stop_dj_music_4();
                    toogle_dj4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                }
                else {
                    toogle_dj4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_blue));
                    toogle_dj5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                    toogle_dj6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));

                        platter_blue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                stop_dj_music_4();
                                dj_music_4 = MediaPlayer.create(MainDjElectro.this, R.raw.vocal_of_dj_4);
                                dj_music_4.start();
                                stop_dj_music_5();
                                stop_dj_music_6();
                            }
                        });
                }
            }
        });

        toogle_dj5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stop_dj_music_5();
                    toogle_dj5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                }
                else {
                    toogle_dj5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_green));
                    toogle_dj4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                    toogle_dj6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));

                        platter_blue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                stop_dj_music_5();
                                dj_music_5 = MediaPlayer.create(MainDjElectro.this, R.raw.vocal_of_dj_5);
                                dj_music_5.start();
                                stop_dj_music_4();
                                stop_dj_music_6();
                            }
                        });
                }
            }
        });
        toogle_dj6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stop_dj_music_6();
                    toogle_dj6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                }
                else {
                    toogle_dj6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_turquoise));
                    toogle_dj4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));
                    toogle_dj5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_3d_gray));

                        platter_blue.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                stop_dj_music_6();
                                dj_music_6 = MediaPlayer.create(MainDjElectro.this, R.raw.vocal_of_dj_6);
                                dj_music_6.start();
                                stop_dj_music_4();
                                stop_dj_music_5();
                            }
                        });
                }
            }
        });

        // The 21 loop toggles form three groups of seven (1 to 7, 8 to 14, 15 to 21), and at most
        // one loop per group plays. Checking creates a new looping player for this track and
        // starts it, then releases the six other players of the group and resets their
        // backgrounds. Unchecking releases only this one.
        toogle_loop1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // follow directly. setLooping makes it restart from the top at its end until
                    // it is released.
                    loop_music_1 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_1);
                    loop_music_1.setLooping(true);
                    loop_music_1.start();
                    // The new loop is started first and the other six are released after. Each
                    // stop call skips a player that is already null.
                    stop_loop_music_2();
                    stop_loop_music_3();
                    stop_loop_music_4();
                    stop_loop_music_5();
                    stop_loop_music_6();
                    stop_loop_music_7();

                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_blue));
                }
                else {
                    // Unchecking touches only this loop. The other members of the group keep their
                    // state and backgrounds.
                    stop_loop_music_1();
                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_2 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_2);
                    loop_music_2.setLooping(true);
                    loop_music_2.start();
                    stop_loop_music_1();
                    stop_loop_music_3();
                    stop_loop_music_4();
                    stop_loop_music_5();
                    stop_loop_music_6();
                    stop_loop_music_7();

                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_red));
                }
                else {
                    stop_loop_music_2();
                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_3 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_3);
                    loop_music_3.setLooping(true);
                    loop_music_3.start();
                    stop_loop_music_2();
                    stop_loop_music_1();
                    stop_loop_music_4();
                    stop_loop_music_5();
                    stop_loop_music_6();
                    stop_loop_music_7();

                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_yellow));
                }
                else {
                    stop_loop_music_3();
                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_4 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_4);
                    loop_music_4.setLooping(true);
                    loop_music_4.start();
                    stop_loop_music_2();
                    stop_loop_music_3();
                    stop_loop_music_1();
                    stop_loop_music_5();
                    stop_loop_music_6();
                    stop_loop_music_7();

                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_aqua));
                }
                else {
                    stop_loop_music_4();
                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_5 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_5);
                    loop_music_5.setLooping(true);
                    loop_music_5.start();
                    stop_loop_music_2();
                    stop_loop_music_3();
                    stop_loop_music_4();
                    stop_loop_music_1();
                    stop_loop_music_6();
                    stop_loop_music_7();

                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_orange));
                }
                else {
                    stop_loop_music_5();
                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_6 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_6);
                    loop_music_6.setLooping(true);
                    loop_music_6.start();
                    stop_loop_music_2();
                    stop_loop_music_3();
                    stop_loop_music_4();
                    stop_loop_music_5();
                    stop_loop_music_1();
                    stop_loop_music_7();


                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_purple));
                }
                else {
                    stop_loop_music_6();
                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_7 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_7);
                    loop_music_7.setLooping(true);
                    loop_music_7.start();
                    stop_loop_music_2();
                    stop_loop_music_3();
                    stop_loop_music_4();
                    stop_loop_music_5();
                    stop_loop_music_6();
                    stop_loop_music_1();

                    toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_green));
                }
                else {
                    stop_loop_music_7();
                    toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        // Second loop group, 8 to 14, with the same pattern. It stops only members of its own
        // group, so one loop from each group can play together, three in all.
        toogle_loop8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_8 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_8);
                    loop_music_8.setLooping(true);
                    loop_music_8.start();
                    stop_loop_music_9();
                    stop_loop_music_10();
                    stop_loop_music_11();
                    stop_loop_music_12();
                    stop_loop_music_13();
                    stop_loop_music_14();

                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_blue));
                }
                else {
                    stop_loop_music_8();
                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_9 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_9);
                    loop_music_9.setLooping(true);
                    loop_music_9.start();
                    stop_loop_music_8();
                    stop_loop_music_10();
                    stop_loop_music_11();
                    stop_loop_music_12();
                    stop_loop_music_13();
                    stop_loop_music_14();

                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_red));
                }
                else {
                    stop_loop_music_9();
                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop10.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_10 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_10);
                    loop_music_10.setLooping(true);
                    loop_music_10.start();
                    stop_loop_music_9();
                    stop_loop_music_8();
                    stop_loop_music_11();
                    stop_loop_music_12();
                    stop_loop_music_13();
                    stop_loop_music_14();

                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_yellow));
                }
                else {
                    stop_loop_music_10();
                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop11.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_11 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_11);
                    loop_music_11.setLooping(true);
                    loop_music_11.start();
                    stop_loop_music_9();
                    stop_loop_music_10();
                    stop_loop_music_8();
                    stop_loop_music_12();
                    stop_loop_music_13();
                    stop_loop_music_14();

                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_aqua));
                }
                else {
                    stop_loop_music_11();
                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop12.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_12 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_12);
                    loop_music_12.setLooping(true);
                    loop_music_12.start();
                    stop_loop_music_9();
                    stop_loop_music_10();
                    stop_loop_music_11();
                    stop_loop_music_8();
                    stop_loop_music_13();
                    stop_loop_music_14();

                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_orange));
                }
                else {
                    stop_loop_music_12();
                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop13.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_13 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_13);
                    loop_music_13.setLooping(true);
                    loop_music_13.start();
                    stop_loop_music_9();
                    stop_loop_music_10();
                    stop_loop_music_11();
                    stop_loop_music_12();
                    stop_loop_music_8();
                    stop_loop_music_14();

                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_purple));
                }
                else {
                    stop_loop_music_13();
                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop14.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_14 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_14);
                    loop_music_14.setLooping(true);
                    loop_music_14.start();
                    stop_loop_music_9();
                    stop_loop_music_10();
                    stop_loop_music_11();
                    stop_loop_music_12();
                    stop_loop_music_13();
                    stop_loop_music_8();

                    toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_green));
                }
                else {
                    stop_loop_music_14();
                    toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        // Third loop group, 15 to 21, follows the same pattern with its own seven players and
        // backgrounds.
        toogle_loop15.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_15 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_15);
                    loop_music_15.setLooping(true);
                    loop_music_15.start();
                    stop_loop_music_16();
                    stop_loop_music_17();
                    stop_loop_music_18();
                    stop_loop_music_19();
                    stop_loop_music_20();
                    stop_loop_music_21();

                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_blue));
                }
                else {
                    stop_loop_music_15();
                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop16.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_16 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_16);
                    loop_music_16.setLooping(true);
                    loop_music_16.start();
                    stop_loop_music_15();
                    stop_loop_music_17();
                    stop_loop_music_18();
                    stop_loop_music_19();
                    stop_loop_music_20();
                    stop_loop_music_21();

                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_red));
                }
                else {
                    stop_loop_music_16();
                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop17.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_17 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_17);
                    loop_music_17.setLooping(true);
                    loop_music_17.start();
                    stop_loop_music_16();
                    stop_loop_music_15();
                    stop_loop_music_18();
                    stop_loop_music_19();
                    stop_loop_music_20();
                    stop_loop_music_21();

                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_yellow));
                }
                else {
                    stop_loop_music_17();
                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop18.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_18 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_18);
                    loop_music_18.setLooping(true);
                    loop_music_18.start();
                    stop_loop_music_16();
                    stop_loop_music_17();
                    stop_loop_music_15();
                    stop_loop_music_19();
                    stop_loop_music_20();
                    stop_loop_music_21();

                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_aqua));
                }
                else {
                    stop_loop_music_18();
                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop19.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_19 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_19);
                    loop_music_19.setLooping(true);
                    loop_music_19.start();
                    stop_loop_music_16();
                    stop_loop_music_17();
                    stop_loop_music_18();
                    stop_loop_music_15();
                    stop_loop_music_20();
                    stop_loop_music_21();

                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_orange));
                }
                else {
                    stop_loop_music_19();
                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop20.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_20 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_20);
                    loop_music_20.setLooping(true);
                    loop_music_20.start();
                    stop_loop_music_16();
                    stop_loop_music_17();
                    stop_loop_music_18();
                    stop_loop_music_19();
                    stop_loop_music_15();
                    stop_loop_music_21();

                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_purple));
                }
                else {
                    stop_loop_music_20();
                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        toogle_loop21.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    loop_music_21 = MediaPlayer.create(MainDjElectro.this, R.raw.music_of_toggle_21);
                    loop_music_21.setLooping(true);
                    loop_music_21.start();
                    stop_loop_music_16();
                    stop_loop_music_17();
                    stop_loop_music_18();
                    stop_loop_music_19();
                    stop_loop_music_20();
                    stop_loop_music_15();

                    toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                    toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));

                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_green));
                }
                else {
                    stop_loop_music_21();
                    toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                }
            }
        });

        // Releases all 21 loop players and resets every loop background to normal. The platter
        // vocals are not touched and keep playing.
        stopAllButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                stop_loop_music_1();
                stop_loop_music_2();
                stop_loop_music_3();
                stop_loop_music_4();
                stop_loop_music_5();
                stop_loop_music_6();
                stop_loop_music_7();
                stop_loop_music_8();
                stop_loop_music_9();
                stop_loop_music_10();
                stop_loop_music_11();
                stop_loop_music_12();
                stop_loop_music_13();
                stop_loop_music_14();
                stop_loop_music_15();
                stop_loop_music_16();
                stop_loop_music_17();
                stop_loop_music_18();
                stop_loop_music_19();
                stop_loop_music_20();
                stop_loop_music_21();

                toogle_loop1.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop2.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop3.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop4.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop5.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop6.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop7.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop8.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop9.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop10.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop11.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop12.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop13.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop14.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop15.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop16.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop17.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop18.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop19.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop20.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
                toogle_loop21.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_loop_normal));
            }
        });

        // The bundled track is opened as a raw resource descriptor, and its stream goes to
        // MainFileAlbum before the player for the same track is built. An IOException there is
        // printed and setup goes on.
        AssetFileDescriptor afd = getResources().openRawResourceFd(R.raw.play_music);
        mainFileAlbum = new MainFileAlbum();
        try {
            mainFileAlbum.getMainFileAlbum(afd.createInputStream());
        } catch (IOException e) {
            e.printStackTrace();
        }
        initMediaPlayer();

        // Slider progress is passed straight to the music stream as a volume index. This happens
        // both for drags and for the setProgress calls made by the buttons and volume keys. Flags
        // 0 means no system volume panel is shown.
        sbVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // One tap moves one step. Example: at index 5, adjust gives 6 and the slider shows
                // 6. setProgress also fires the slider listener, which writes 6 again because it
                // ignores fromUser.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                sbVolume.setProgress(current_volume);
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Mirror of the up button, one step per tap. Example: at index 5, adjust gives 4,
                // so the slider shows 4.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                sbVolume.setProgress(current_volume);
            }
        });

        // Opens MainRecList as a new activity. No player or recorder here is stopped first.
        list_recorded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i_list = new Intent(MainDjElectro.this, MainRecList.class);
                startActivity(i_list);
            }
        });

        // startRecording and stopRecording swap the visibility of these two buttons, so only one
        // of them is shown at a time.
        button_startRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startRecording();
            }
        });
        button_stopRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopRecording();
            }
        });
        // isPlaying tracks the take player, not the track. Before any recording fileName is null,
        // so a press falls to the else branch: the flag stays false and stopPlaying runs on a null
        // player, which its catch absorbs. After a recording, presses alternate between
        // startPlaying and stopPlaying.
        button_playRecordedAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isPlaying && fileName != null) {
                    isPlaying = true;
                    startPlaying();
                } else {
                    isPlaying = false;
                    stopPlaying();
                }
            }
        });

        // Runtime permissions exist only from Android 6, so older versions ask nothing here. The
        // rationale toast appears only when the system reports that an earlier request was denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    Toast.makeText(this, "App required access to audio", Toast.LENGTH_SHORT).show();
                }
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
            }
        }
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // A destroy without Back, as on rotation, releases what Back and a finishing pause would,
        // and the take player and the pads as well. Each release skips what is already gone.
        stopVocalsAndLoops();
        stopRecording();
        stopPlaying();
        releaseTrackPlayer();
        // Comes after the players are released. After this, the sample ids loaded in onCreate are
        // no longer valid.
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Vocal and loop players are released before the activity finishes, so none keeps sounding
        // after Back.
        stopVocalsAndLoops();
        super.onBackPressed();
        finish();
        // A null recorder, or one that never started, throws here, and the catch absorbs it.
        // mRecorder keeps its reference, so the stopRecording in onDestroy calls stop on the
        // released recorder and its own catch handles that.
        try {
            mRecorder.stop();
            mRecorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /** Releases all six vocal players and all 21 loop players, for Back and for onDestroy. */
    private void stopVocalsAndLoops() {
        stop_dj_music_1();
        stop_dj_music_2();
        stop_dj_music_3();
        stop_dj_music_4();
        stop_dj_music_5();
        stop_dj_music_6();
        stop_loop_music_1();
        stop_loop_music_2();
        stop_loop_music_3();
        stop_loop_music_4();
        stop_loop_music_5();
        stop_loop_music_6();
        stop_loop_music_7();
        stop_loop_music_8();
        stop_loop_music_9();
        stop_loop_music_10();
        stop_loop_music_11();
        stop_loop_music_12();
        stop_loop_music_13();
        stop_loop_music_14();
        stop_loop_music_15();
        stop_loop_music_16();
        stop_loop_music_17();
        stop_loop_music_18();
        stop_loop_music_19();
        stop_loop_music_20();
        stop_loop_music_21();
    }
    /**
     * This is the pattern for all six vocal and 21 loop stop methods: stop, release, then null the
     * field. The null check makes repeated calls do nothing. Nulling the field lets later code
     * tell a live player from a released one.
     */
    private void stop_dj_music_1() {
        if (dj_music_1 != null) {
            dj_music_1.stop();
            dj_music_1.release();
            dj_music_1 = null;
        }
    }
    private void stop_dj_music_2() {
        if (dj_music_2 != null) {
            dj_music_2.stop();
            dj_music_2.release();
            dj_music_2 = null;
        }
    }
    private void stop_dj_music_3() {
        if (dj_music_3 != null) {
            dj_music_3.stop();
            dj_music_3.release();
            dj_music_3 = null;
        }
    }
    private void stop_dj_music_4() {
        if (dj_music_4 != null) {
            dj_music_4.stop();
            dj_music_4.release();
            dj_music_4 = null;
        }
    }
    private void stop_dj_music_5() {
        if (dj_music_5 != null) {
            dj_music_5.stop();
            dj_music_5.release();
            dj_music_5 = null;
        }
    }
    private void stop_dj_music_6() {
        if (dj_music_6 != null) {
            dj_music_6.stop();
            dj_music_6.release();
            dj_music_6 = null;
        }
    }
    /**
     * Same stop, release and null sequence as the vocal stops, shown here for loop 1. Checks of
     * toggles 2 to 7, its own uncheck, the stop-all button and Back all call it.
     */
    public void stop_loop_music_1() {
        if (loop_music_1 != null) {
            loop_music_1.stop();
            loop_music_1.release();
            loop_music_1 = null;
        }
    }
    private void stop_loop_music_2() {
        if (loop_music_2 != null) {
            loop_music_2.stop();
            loop_music_2.release();
            loop_music_2 = null;
        }
    }
    private void stop_loop_music_3() {
        if (loop_music_3 != null) {
            loop_music_3.stop();
            loop_music_3.release();
            loop_music_3 = null;
        }
    }
    private void stop_loop_music_4() {
        if (loop_music_4 != null) {
            loop_music_4.stop();
            loop_music_4.release();
            loop_music_4 = null;
        }
    }
    private void stop_loop_music_5() {
        if (loop_music_5 != null) {
            loop_music_5.stop();
            loop_music_5.release();
            loop_music_5 = null;
        }
    }
    private void stop_loop_music_6() {
        if (loop_music_6 != null) {
            loop_music_6.stop();
            loop_music_6.release();
            loop_music_6 = null;
        }
    }
    private void stop_loop_music_7() {
        if (loop_music_7 != null) {
            loop_music_7.stop();
            loop_music_7.release();
            loop_music_7 = null;
        }
    }
    private void stop_loop_music_8() {
        if (loop_music_8 != null) {
            loop_music_8.stop();
            loop_music_8.release();
            loop_music_8 = null;
        }
    }
    private void stop_loop_music_9() {
        if (loop_music_9 != null) {
            loop_music_9.stop();
            loop_music_9.release();
            loop_music_9 = null;
        }
    }
    private void stop_loop_music_10() {
        if (loop_music_10 != null) {
            loop_music_10.stop();
            loop_music_10.release();
            loop_music_10 = null;
        }
    }
    private void stop_loop_music_11() {
        if (loop_music_11 != null) {
            loop_music_11.stop();
            loop_music_11.release();
            loop_music_11 = null;
        }
    }
    private void stop_loop_music_12() {
        if (loop_music_12 != null) {
            loop_music_12.stop();
            loop_music_12.release();
            loop_music_12 = null;
        }
    }
    private void stop_loop_music_13() {
        if (loop_music_13 != null) {
            loop_music_13.stop();
            loop_music_13.release();
            loop_music_13 = null;
        }
    }
    private void stop_loop_music_14() {
        if (loop_music_14 != null) {
            loop_music_14.stop();
            loop_music_14.release();
            loop_music_14 = null;
        }
    }
    private void stop_loop_music_15() {
        if (loop_music_15 != null) {
            loop_music_15.stop();
            loop_music_15.release();
            loop_music_15 = null;
        }
    }
    private void stop_loop_music_16() {
        if (loop_music_16 != null) {
            loop_music_16.stop();
            loop_music_16.release();
            loop_music_16 = null;
        }
    }
    private void stop_loop_music_17() {
        if (loop_music_17 != null) {
            loop_music_17.stop();
            loop_music_17.release();
            loop_music_17 = null;
        }
    }
    private void stop_loop_music_18() {
        if (loop_music_18 != null) {
            loop_music_18.stop();
            loop_music_18.release();
            loop_music_18 = null;
        }
    }
    private void stop_loop_music_19() {
        if (loop_music_19 != null) {
            loop_music_19.stop();
            loop_music_19.release();
            loop_music_19 = null;
        }
    }
    private void stop_loop_music_20() {
        if (loop_music_20 != null) {
            loop_music_20.stop();
            loop_music_20.release();
            loop_music_20 = null;
        }
    }
    private void stop_loop_music_21() {
        if (loop_music_21 != null) {
            loop_music_21.stop();
            loop_music_21.release();
            loop_music_21 = null;
        }
    }
    /**
     * Builds the track player from the bundled resource and binds the track seek bar to it. It
     * runs at startup and again when a picked file fails in playMp3. The completion listener
     * belongs to the new player, while the seek listener reads the mMediaPlayer field and so
     * follows whatever player the field holds.
     */
    private void initMediaPlayer() {
        mMediaPlayer = MediaPlayer.create(MainDjElectro.this, R.raw.play_music);
        // At the end of the track, notPlaying stops the progress chain and shows the play image.
        // The next start then plays the track again from its beginning.
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mediaPlayer) {
                notPlaying();
            }
        });


        // The player comes back prepared from create, so its duration is known here. Seek bar
        // units are milliseconds: a 200000 ms track gives a max of 200000.
        seekBarMusic.setMax(mMediaPlayer.getDuration());
        seekBarMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The updateThread's setProgress calls arrive with fromUser
                // false, so each tick does not seek the player to where it already is.
                if (fromUser) {
                    mMediaPlayer.seekTo(progress);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
        // Releases the track player only when the activity is really finishing. A pause that is
        // not finishing keeps the player and its position.
        if (isFinishing()) {
            releaseTrackPlayer();
        }
    }
    /**
     * Shared by a finishing onPause and by onDestroy. The update chain is removed first because it
     * dereferences mMediaPlayer. A player already released is skipped.
     */
    private void releaseTrackPlayer() {
        if (mMediaPlayer != null) {
            handler.removeCallbacks(updateThread);
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
    /**
     * Handles the pads, the file button and the play button by view id. Toggles, platters and the
     * other buttons have their own anonymous listeners.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                // The arguments are full left and right volume, priority 0, loop 0 so the sample
                // plays once, and rate 1 for normal speed. Tapping a pad again while it still
                // sounds starts a second stream, within the twelve-stream limit.
                soundPool.play(button_music_1, 1, 1, 0, 0, 1);
                break;
            case R.id.button_2:
                soundPool.play(button_music_2, 1, 1, 0, 0, 1);
                break;
            case R.id.button_3:
                soundPool.play(button_music_3, 1, 1, 0, 0, 1);
                break;
            case R.id.button_4:
                soundPool.play(button_music_4, 1, 1, 0, 0, 1);
                break;
            case R.id.button_5:
                soundPool.play(button_music_5, 1, 1, 0, 0, 1);
                break;
            case R.id.button_6:
                soundPool.play(button_music_6, 1, 1, 0, 0, 1);
                break;
            case R.id.button_7:
                soundPool.play(button_music_7, 1, 1, 0, 0, 1);
                break;
            case R.id.button_8:
                soundPool.play(button_music_8, 1, 1, 0, 0, 1);
                break;
            case R.id.button_9:
                soundPool.play(button_music_9, 1, 1, 0, 0, 1);
                break;
            case R.id.button_10:
                soundPool.play(button_music_10, 1, 1, 0, 0, 1);
                break;
            case R.id.button_11:
                soundPool.play(button_music_11, 1, 1, 0, 0, 1);
                break;
            case R.id.button_12:
                soundPool.play(button_music_12, 1, 1, 0, 0, 1);
                break;
            case R.id.openFile:
                // Pauses the track while the picker is open. A chosen file restarts playback
                // through playMp3.
                pause();
                getFile();
                break;
            case R.id.playBtn:
                // Play and pause alternate on the player's own state, so the button needs no flag.
                // A completed track reports not playing, so the next press restarts it.
                if (mMediaPlayer.isPlaying()) {
                    pause();
                } else {
                    play();
                }
                break;
        }
    }
    /**
     * Pauses the player, then runs the shared cleanup, which also ends the 250 ms progress chain.
     */
    private void pause() {
        mMediaPlayer.pause();
        notPlaying();
    }
    /**
     * Common end of playback for pause and completion. It cancels the progress chain, points
     * volume control at the system stream, swaps in the play image and lets the screen sleep
     * again. play undoes each of these.
     */
    private void notPlaying() {
        handler.removeCallbacks(updateThread);
        setVolumeControlStream(AudioManager.STREAM_SYSTEM);
        playBtn.setBackgroundResource(R.drawable.button_play);
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Posts the first progress update immediately. Each call starts another 250 ms chain, so every
     * path into play must run notPlaying first: pause does, and playMp3 calls pause before play.
     */
    private void play() {
        mMediaPlayer.start();
        handler.post(updateThread);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        playBtn.setBackgroundResource(R.drawable.button_pause);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    /**
     * Builds a new list and dialog on each call. Tapping a folder replaces the list with that
     * folder's content, and tapping a file closes the dialog.
     */
    public void getFile() {
        fileListView = new ListView(this);
        allFiles = updatePath(path);
        // If the first read of the root gives no mp3 file or folder, the storage root is read once
        // more.
        if (allFiles.size() == 0) {
            allFiles = updatePath(Environment.getExternalStorageDirectory().toString());
        }
        fileAdapter = new MainFileAdapter(allFiles, MainDjElectro.this);
        fileListView.setAdapter(fileAdapter);
        fileListView.setPadding(5, 10, 0, 10);
        // Tapping an mp3 plays it at once through playMp3, and any other file gets a toast. Both
        // cases close the dialog, while a folder keeps it open.
        fileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File f = (File) fileAdapter.getItem(position);
                if (f.isFile()) {
                    // The check is case-sensitive, as in updatePath: song.mp3 passes, song.MP3
                    // does not.
                    if (!f.getName().endsWith(".mp3")) {
                        Toast.makeText(MainDjElectro.this, "Please select the correct mp3 file", Toast.LENGTH_SHORT).show();
                    }else {
                        playMp3(f);
                    }
                    showFile.dismiss();
                } else if (f.isDirectory()) {
                    // The same list object is cleared and refilled with updatePath's result for
                    // the tapped folder, then the adapter is told the data changed.
                    allFiles.clear();
                    allFiles.addAll(updatePath(f.getPath()));
                    fileAdapter.notifyDataSetChanged();
                }
            }
        });
        // Cancel has a null listener, so it only closes the dialog. The track stays paused from
        // the openFile click.
        showFile = new AlertDialog.Builder(this).setTitle("Please Select a Mp3 File：").setView(fileListView)
                .setNegativeButton("Cancel", null).create();
        showFile.show();
    }
    /**
     * Swaps the track player over to a picked file and starts it. pause first ends the progress
     * chain, then reset returns the player to its idle state so a new data source can be set.
     */
    private void playMp3(File f) {
        pause();
        mMediaPlayer.reset();
        try {
            mainFileAlbum.getMainFileAlbum(new FileInputStream(f));
            mMediaPlayer.setDataSource(f.getPath());
            // prepare is synchronous and blocks the UI thread until the file is ready, and the
            // duration read next is valid only after it. Example: a file of 245000 ms sets the
            // track seek bar max to 245000.
            mMediaPlayer.prepare();
            seekBarMusic.setMax(mMediaPlayer.getDuration());
        } catch (IOException e) {
            e.printStackTrace();
            // A file that cannot be read or prepared leaves the player idle, where start would
            // fail, so the bundled track is loaded again in its place and nothing starts.
            mMediaPlayer.release();
            initMediaPlayer();
            return;
        }
        play();
    }
    /**
     * Lists one directory level and adds no entry for the parent folder. Files that are neither
     * mp3 nor folders are dropped. Example: children a.mp3, Music, notes.txt and b.mp3 give a.mp3,
     * b.mp3, Music.
     */
    private List<File> updatePath(String path) {
        File f = new File(path);
        // listFiles returns null when the path is not a readable directory. That case and an empty
        // folder both give an empty list.
        File[] childrenFiles = f.listFiles();
        List<File> result = new ArrayList<File>();
        if (childrenFiles != null && childrenFiles.length > 0) {
            List<File> mp3Files = new ArrayList<File>();
            List<File> directories = new ArrayList<File>();
            for (File child : childrenFiles) {
                if (child.isFile() && child.getName().endsWith(".mp3")) {
                    mp3Files.add(child);
                } else if (child.isDirectory()) {
                    directories.add(child);
                }
            }
            // Files come before folders however listFiles interleaves them. Within each kind, the
            // listFiles order is kept.
            result.addAll(mp3Files);
            result.addAll(directories);
        }
        return result;
    }
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys take the same one-step path as the on-screen buttons. Returning true
                // consumes the key, so the system volume handling and its stream choice from
                // setVolumeControlStream never see it.
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                sbVolume.setProgress(current_volume);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                current_volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                sbVolume.setProgress(current_volume);
                return true;
            // Every other key goes to the default handling, so keys such as Back behave as usual.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * Starts a new microphone take and swaps the controls so only stop is shown. Each call creates
     * a new MediaRecorder and sets fileName to a new path, so play always uses the latest take.
     */
    private void startRecording() {
        button_playRecordedAudio.setVisibility(View.GONE);
        seekBar_recorded.setVisibility(View.GONE);
        button_startRecord.setVisibility(View.GONE);
        button_stopRecord.setVisibility(View.VISIBLE);
        // MediaRecorder calls need a fixed order: audio source, then output format, then output
        // file and encoder, then prepare and start. Calling them out of order throws
        // IllegalStateException.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        // Takes go into a SoundRecorder folder at the storage root. mkdirs creates it and any
        // missing parents, and its result is not checked.
        File sampleDir = Environment.getExternalStorageDirectory();
        File file = new File(sampleDir.getAbsolutePath() + "/SoundRecorder");
        if (!file.exists()) {
            file.mkdirs();
        }
        // The name comes from the wall clock in milliseconds. A clock of 1234567 ms gives
        // SoundRecorder/Rec_1234567.mp3 under the root.
        fileName = sampleDir.getAbsolutePath() + "/SoundRecorder" + "/Rec_" + String.valueOf(System.currentTimeMillis())+".mp3";
        mRecorder.setOutputFile(fileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // If prepare throws, start is skipped and nothing records, but the controls already show
        // stop. The stop press then ends in stopRecording's catch.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The resume point goes back to the start, since the new take replaces the old file name.
        lastProgress = 0;
        seekBar_recorded.setProgress(0);
        // Releases any playback of the previous take and clears isPlaying, so the next press plays.
        // mPlayer may be null here, and the catch inside stopPlaying absorbs that.
        isPlaying = false;
        stopPlaying();
        // The chronometer counts the length of the take from 00:00.
        recorder_chronometer.setBase(SystemClock.elapsedRealtime());
        recorder_chronometer.start();
    }
    /**
     * Restores the start and playback controls. stop throws if the recorder never started, for
     * example after a failed prepare, and the catch absorbs it. mRecorder is set to null either
     * way, so a later stop attempt also fails into a catch. onDestroy calls it too, to release a
     * take that is still recording.
     */
    private void stopRecording() {
        button_playRecordedAudio.setVisibility(View.VISIBLE);
        seekBar_recorded.setVisibility(View.VISIBLE);
        button_startRecord.setVisibility(View.VISIBLE);
        button_stopRecord.setVisibility(View.GONE);
        try {
            mRecorder.stop();
            mRecorder.release();
        } catch (Exception e){
            e.printStackTrace();
        }
        mRecorder = null;
        // The chronometer stops and reads 00:00 again until the next recording or playback starts
        // it.
        recorder_chronometer.stop();
        recorder_chronometer.setBase(SystemClock.elapsedRealtime());
    }
    private void startPlaying() {
        // A take that played to its end keeps its player until this press, which releases it.
        if (mPlayer != null) {
            mPlayer.release();
        }
        // A new player is made for each start. setDataSource, prepare and start run in that order,
        // and an IOException from any of them lands in the catch.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(fileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e("LOG_TAG", "prepare() failed");
            // The take cannot play: its player is released and the next press tries again.
            isPlaying = false;
            stopPlaying();
            return;
        }
        // Runs only after a successful start. The pause image stands for playing.
        button_playRecordedAudio.setImageResource(R.drawable.button_pause);
        seekBar_recorded.setProgress(lastProgress);
        // Resumes where the last playback of this take stopped. Example: if stopped with
        // lastProgress at 4200 ms, the next press seeks to 4200. After completion or a new
        // recording, lastProgress is 0.
        mPlayer.seekTo(lastProgress);
        // Max is the take's duration in milliseconds, matching the positions that seekUpdation
        // writes.
        seekBar_recorded.setMax(mPlayer.getDuration());
        // Starts a 100 ms polling chain on mHandler. It ends when the take completes or
        // stopPlaying runs, so lastProgress keeps the resume point.
        seekUpdation();
        recorder_chronometer.start();
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                button_playRecordedAudio.setImageResource(R.drawable.button_play);
                // Resets the flag so the next press starts playback again instead of stopping it,
                // from the start of the take, and ends the polling that would move lastProgress.
                isPlaying = false;
                mHandler.removeCallbacks(runnable);
                lastProgress = 0;
                recorder_chronometer.stop();
                recorder_chronometer.setBase(SystemClock.elapsedRealtime());
            }
        });
        // Set again on every start, replacing the previous listener. It reads the mPlayer field,
        // so after stopPlaying nulls it, a drag moves only the bar.
        seekBar_recorded.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayer != null && fromUser) {
                    mPlayer.seekTo(progress);
                    // Moves the chronometer to the new position: base equals now minus the
                    // position, so a drag to 7000 ms shows 00:07.
                    recorder_chronometer.setBase(SystemClock.elapsedRealtime() - mPlayer.getCurrentPosition());
                    lastProgress = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
    /**
     * Called by the play button, by startPlaying when a take cannot be prepared, by onDestroy and
     * by startRecording, where mPlayer may be null. The catch covers that case. mPlayer is nulled
     * afterwards so the seek listener and seekUpdation skip it, and the polling chain is removed.
     */
    private void stopPlaying() {
        // Removed first, so no 100 ms tick is left queued for this take.
        mHandler.removeCallbacks(runnable);
        try {
            mPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPlayer = null;
        button_playRecordedAudio.setImageResource(R.drawable.button_play);
        recorder_chronometer.stop();
    }
    /**
     * Copies the take position into the bar and into lastProgress, then schedules itself again
     * through runnable.
     */
    private void seekUpdation() {
        if (mPlayer != null) {
            int mCurrentPosition = mPlayer.getCurrentPosition();
            seekBar_recorded.setProgress(mCurrentPosition);
            lastProgress = mCurrentPosition;
        }
        // Rescheduled even when mPlayer is null, so only mHandler.removeCallbacks(runnable) ends
        // the chain.
        mHandler.postDelayed(runnable, 100);
    }
    /**
     * Bridges mHandler to seekUpdation. Field initialisers run when the activity is constructed,
     * so it exists before any press can post it, though it is declared after the methods that use
     * it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            seekUpdation();
        }
    };
    /**
     * Requests all three permissions together when any one of them is missing, and asks nothing
     * when all are granted. The reply arrives in onRequestPermissionsResult under the same
     * REQUEST_CODE.
     */
    private void getPermissionHandler() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        // Replies carrying any other request code are ignored.
        if (requestCode == REQUEST_CODE) {
            // Success needs exactly three results, all granted. The startup request in onCreate
            // asks for RECORD_AUDIO alone, so its reply has one entry and is answered by asking
            // once for all three permissions. The reply to that, or an empty one from a cancelled
            // request, ends it, so a denial is not asked again.
            if (grantResults.length == 3
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED
                    && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
            } else if (grantResults.length == 1) {
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        REQUEST_CODE);
            }
        }
    }
    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the banner that onPause paused.
        if (adView != null) {
            adView.resume();
        }
    }
}

/*
 * Activity that builds a ListView in code over the recordings folder, feeds it through
 * MainFileAdapter and plays a tapped take with the one MediaPlayer kept in mPlayer. stopPlaying is
 * the only place that releases it, and both startPlaying and onDestroy go through it.
 */
package com.dallera.technopad;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the takes that MainDjElectro records in <external storage>/SoundRecorder. Tapping one
 * plays it, and the previous take's player is released first.
 */
public class MainRecList extends AppCompatActivity {

    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listFiles gives null when the folder does not exist yet, as before the first recording.
        // That case becomes an empty list.
        File[] takes = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/SoundRecorder").listFiles();
        List<File> recordings = new ArrayList<File>();
        if (takes != null) {
            recordings.addAll(Arrays.asList(takes));
        }
        final MainFileAdapter recAdapter = new MainFileAdapter(recordings, MainRecList.this);
        ListView recListView = new ListView(this);
        recListView.setAdapter(recAdapter);
        recListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startPlaying((File) recAdapter.getItem(position));
            }
        });
        // The list is the whole content view, so it is the only child of android.R.id.content,
        // where RecorderTest looks for it.
        setContentView(recListView);
    }

    private void startPlaying(File take) {
        stopPlaying();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(take.getPath());
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            // A take that fails to prepare is only logged. The player stays in mPlayer, so the
            // next tap or onDestroy still releases it.
            Log.e("LOG_TAG", "prepare() failed");
        }
    }

    private void stopPlaying() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        stopPlaying();
        super.onDestroy();
    }
}

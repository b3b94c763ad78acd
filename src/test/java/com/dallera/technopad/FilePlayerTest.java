/*
 * Robolectric tests of the pad screen's track player: the play/pause button with its seek bar, the
 * mp3 picker dialog that walks storage folders, a file that cannot be prepared, and
 * MainFileAlbum's tag reading. Each test opens the pad through PadScreen, which gives every media
 * source a 1000 ms duration unless the test installs its own provider. The test reads the private
 * player field by reflection.
 */
package com.dallera.technopad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SeekBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FilePlayerTest {

    @Test
    public void trackPlaysFollowsTheBarSeeksPausesAndShowsPlayAtItsEnd() {
        MainDjElectro pad = PadScreen.open(R.id.tema_button_2).get();
        MediaPlayer track = ReflectionHelpers.getField(pad, "mMediaPlayer");
        SeekBar bar = pad.findViewById(R.id.seekBar);
        View playBtn = pad.findViewById(R.id.playBtn);

        playBtn.performClick();
        // Moving the looper clock 250 ms lets playback advance. The bar must equal the player's
        // position, so it is at least 250.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertTrue(track.isPlaying());
        assertEquals(R.drawable.button_pause, PadScreen.background(playBtn));
        assertEquals(track.getCurrentPosition(), bar.getProgress());
        assertTrue(bar.getProgress() >= 250);

        // Calls the listener as a user drag (fromUser true) to 600 ms, which must seek the track
        // there.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 600, true);
        ShadowLooper.idleMainLooper();
        assertEquals(600, track.getCurrentPosition());

        playBtn.performClick();
        assertFalse(track.isPlaying());
        assertEquals(R.drawable.button_play, PadScreen.background(playBtn));

        // Resuming at 600 ms of a 1000 ms track and running 500 ms reaches 1100, past the end. The
        // track stops and the button shows play again.
        playBtn.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertFalse(track.isPlaying());
        assertEquals(R.drawable.button_play, PadScreen.background(playBtn));
    }

    @Test
    public void pickerListsMp3FilesThenFoldersAndPlaysTheTappedMp3() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File first = write(new File(root, "first.mp3"), new byte[300]);
        File second = write(new File(root, "second.mp3"), new byte[300]);
        write(new File(root, "notes.txt"), new byte[10]);
        File folder = new File(root, "folder");
        folder.mkdir();
        File inner = write(new File(folder, "inner.mp3"), new byte[300]);
        MainDjElectro pad = PadScreen.open(R.id.tema_button_1).get();
        // Set after open, so it replaces PadScreen's provider. inner.mp3 lasts 7000 ms and the
        // rest last 1000, so the seek bar maximum shows which file was loaded.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(
                ds.equals(DataSource.toDataSource(inner.getPath())) ? 7000 : 1000, 0));

        pad.findViewById(R.id.openFile).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The first opening only checks that the negative button dismisses the picker.
        picker.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(picker.isShowing());

        pad.findViewById(R.id.openFile).performClick();
        picker = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) shadowOf(picker).getView();
        Adapter files = list.getAdapter();
        // notes.txt is left out. The two mp3 files come first in either order, hence the set
        // comparison, and the folder comes last.
        assertEquals(3, files.getCount());
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(Arrays.asList(files.getItem(0), files.getItem(1))));
        assertEquals(folder, files.getItem(2));

        // Tapping the folder at position 2 lists its contents in the same dialog, leaving only
        // inner.mp3.
        list.performItemClick(null, 2, 2);
        assertEquals(1, files.getCount());
        assertEquals(inner, files.getItem(0));

        // Tapping an mp3 plays it, sets the bar's maximum to its 7000 ms duration and closes the
        // picker.
        list.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        MediaPlayer track = ReflectionHelpers.getField(pad, "mMediaPlayer");
        assertTrue(track.isPlaying());
        assertEquals(7000, ((SeekBar) pad.findViewById(R.id.seekBar)).getMax());
        assertFalse(picker.isShowing());
    }

    @Test
    public void mp3ThatCannotBePreparedLeavesTheTrackReadyToPlay() throws Exception {
        File broken = write(new File(Environment.getExternalStorageDirectory(), "broken.mp3"), new byte[300]);
        MainDjElectro pad = PadScreen.open(R.id.tema_button_4).get();
        // ASSERT makes the shadow throw on any call made in a state the player does not allow. The
        // test therefore fails if the screen misuses the player after the failed prepare.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(pad, "mMediaPlayer")).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken.getPath()), new IOException("cannot prepare"));
        View playBtn = pad.findViewById(R.id.playBtn);

        playBtn.performClick();
        pad.findViewById(R.id.openFile).performClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.button_play, PadScreen.background(playBtn));

        playBtn.performClick();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        // The field is read again because the screen may have put a different player there.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(pad, "mMediaPlayer")).isPlaying());
    }

    @Test
    public void albumComesFromTheId3v1TagAtTheStreamEnd() throws Exception {
        // 20000 bytes is more than one read window of MainFileAlbum, so the tag must survive
        // several shifts. The album text has two trailing spaces and NUL padding that must be
        // trimmed.
        byte[] tagged = new byte[20000];
        System.arraycopy("TAG".getBytes("ISO-8859-1"), 0, tagged, 20000 - 128, 3);
        System.arraycopy("Night Drive  ".getBytes("ISO-8859-1"), 0, tagged, 20000 - 128 + 63, 13);
        MainFileAlbum album = new MainFileAlbum();

        assertEquals("Night Drive", album.getMainFileAlbum(new ByteArrayInputStream(tagged)));
        assertNull(album.getMainFileAlbum(new ByteArrayInputStream(new byte[20000])));
        // A 3-byte stream that starts with TAG is still shorter than a whole tag, so it yields
        // null.
        assertNull(album.getMainFileAlbum(new ByteArrayInputStream("TAG".getBytes("ISO-8859-1"))));
    }

    private static File write(File file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        return file;
    }
}

/*
 * Test helper shared by the pad tests. open resets the picker root and media durations and returns
 * a controller already set up, and background reports a view's drawable resource.
 */
package com.dallera.technopad;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** Opens the pad screen the way a user does: the launcher, then one of its theme buttons. */
class PadScreen {

    static ActivityController<MainDjElectro> open(int temaButton) {
        // Each test is a new process: the picker's root is read again, as at class load.
        ReflectionHelpers.setStaticField(MainDjElectro.class, "path", Environment.getExternalStorageDirectory().toString());
        // Gives every media source a 1000 ms duration so the screen's players can prepare. Tests
        // that need other lengths install their own provider after open.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        launcher.findViewById(temaButton).performClick();
        // The pad is built from the intent the launcher actually started, after the theme tap has
        // set tema.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(MainDjElectro.class, next).setup();
    }

    /** The drawable resource a view's background was made from. */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}

// Stand-in for the ad service's banner view, which no registry here serves. It shows nothing and
// sends no request; it only notes the calls the screen makes, so a run can see they arrive.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AdView extends View {

    /** "loadAd", "pause", "resume" and "destroy", in the order they were called. */
    public final List<String> calls = new ArrayList<String>();

    /**
     * Unlike the library's view, this ignores the ad size and ad unit attributes given in XML.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        calls.add("loadAd");
    }

    public void pause() {
        calls.add("pause");
    }

    public void resume() {
        calls.add("resume");
    }

    public void destroy() {
        calls.add("destroy");
    }
}

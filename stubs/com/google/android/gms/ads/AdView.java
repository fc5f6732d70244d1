// Stand-in for the ad service (which can't be had here), with just the members this app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * An ad banner. Loading it (a()) shows the word "Ad" on a grey background; no ad is fetched.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
    }

    /** Loads the ad. */
    public void a() {
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF9E9E9E); // grey
    }
}

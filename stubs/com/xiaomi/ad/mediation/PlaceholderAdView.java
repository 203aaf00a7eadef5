/*
 * Stand-in for the ad service SDK (not rebuilt): the plain view that its ads show in place of a
 * real ad, a solid block with the word 广告.
 */
package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class PlaceholderAdView extends TextView {

    public PlaceholderAdView(Context context) {
        super(context);
        setText("广告");
        setTextColor(Color.WHITE);
        setTextSize(24);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xFF1565C0);
        setMinHeight(120);
    }
}

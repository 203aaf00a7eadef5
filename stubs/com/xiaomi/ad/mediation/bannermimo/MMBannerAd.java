/*
 * Stand-in for the ad service SDK (not rebuilt): a loaded banner ad, shown as a placeholder view
 * in the container that its request named.
 */
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.PlaceholderAdView;

public class MMBannerAd {
    private final ViewGroup container;
    private View adView;

    MMBannerAd(ViewGroup container) {
        this.container = container;
    }

    public void show(AdBannerActionListener listener) {
        // Showing again replaces the view of the earlier show.
        destroy();
        adView = new PlaceholderAdView(container.getContext());
        adView.setOnClickListener(v -> listener.onAdClicked());
        container.addView(adView);
        listener.onAdShow();
    }

    public void destroy() {
        if (adView != null && adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}

package com.startapp.sdk.ads.banner.bannerstandard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the StartApp banner view (an ad service that is not rebuilt here): it can be
 * placed in layouts and shows nothing.
 */
public class BannerStandard extends FrameLayout {

    public BannerStandard(Context context) {
        super(context);
    }

    public BannerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty; the StartApp banner loads one.
     */
    public void loadAd() {
    }

    public void showBanner() {
    }
}

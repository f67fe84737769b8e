/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which no registry here serves. It shows no ad;
 * see README.md, "stubs/".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain view that loads and shows no ad.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}

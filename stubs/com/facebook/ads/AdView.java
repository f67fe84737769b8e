/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. It shows no ad;
 * see README.md, "stubs/".
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * A plain view. There is no ad network here, so loadAd reports an error to the listener, as the
 * SDK does on a device that cannot reach one.
 */
public class AdView extends View implements Ad {
    private AdListener mListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        if (mListener != null) {
            mListener.onError(this, new AdError());
        }
    }

    public void destroy() {
    }
}

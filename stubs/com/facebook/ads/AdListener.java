/*
 * Stand-in for the Facebook Audience Network SDK, which no registry here serves. It shows no ad;
 * see README.md, "stubs/".
 */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);
}

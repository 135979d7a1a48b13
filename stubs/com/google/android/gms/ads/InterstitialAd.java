/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * this app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Loaded by loadAd; showing spends it and, as a closing ad would, calls the listener's onAdClosed(). */
public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    /**
     * Marks the ad loaded at once; the library loads over the network and reports later through
     * the listener.
     */
    public void loadAd(AdRequest request) { loaded = true; }

    public void setAdListener(AdListener listener) { this.listener = listener; }

    /** Is an ad loaded? */
    public boolean isLoaded() { return loaded; }

    /** Shows the ad; it closes after the current click has been handled. */
    public void show() {
        loaded = false;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdClosed();
            }
        });
    }
}

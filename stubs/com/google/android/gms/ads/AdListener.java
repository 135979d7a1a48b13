/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * this app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    /** Called when an interstitial that was shown is closed. */
    public void onAdClosed() {}
}

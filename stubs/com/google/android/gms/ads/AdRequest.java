/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * this app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Marks a test device; the stand-in serves no real ads, so it only keeps the chain going. */
        public Builder addTestDevice(String testDeviceId) { return this; }

        public AdRequest build() { return new AdRequest(); }
    }
}

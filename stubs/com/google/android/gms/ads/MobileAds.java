/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * this app calls, under the names it calls them.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back at once; the library calls back later.
        listener.onInitializationComplete(new InitializationStatus());
    }
}

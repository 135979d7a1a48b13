/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * this app calls, under the names it calls them.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private final Context context;

    private GoogleAnalytics(Context context) { this.context = context; }

    /** The instance for this context. */
    public static GoogleAnalytics getInstance(Context context) {
        // A new instance each call, where the library shares one.
        return new GoogleAnalytics(context.getApplicationContext());
    }

    /** A tracker set up from an XML config resource; a missing resource throws NotFoundException. */
    public Tracker newTracker(int configResId) {
        context.getResources().getXml(configResId).close();
        return new Tracker();
    }
}

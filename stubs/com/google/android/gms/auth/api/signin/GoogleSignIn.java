/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * this app calls, under the names it calls them.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/** Keeps the signed-in state in a preferences file of its own. */
public class GoogleSignIn {
    static final String SIGNED_IN = "signed_in";

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    /** The signed-in account, or null when signed out. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return prefs(context).getBoolean(SIGNED_IN, false) ? new GoogleSignInAccount() : null;
    }

    /**
     * Ignores the options, which the library's client uses to set up its sign-ins.
     */
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }
}

/*
 * Stand-in for Google Play services (not served by any registry here): only the members that
 * this app calls, under the names it calls them.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) { this.context = context; }

    /**
     * Silent sign-in: it always succeeds here, and GoogleSignIn.getLastSignedInAccount returns the
     * account from then on.
     */
    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignIn.prefs(context).edit().putBoolean(GoogleSignIn.SIGNED_IN, true).apply();
        return Tasks.forResult(new GoogleSignInAccount());
    }
}

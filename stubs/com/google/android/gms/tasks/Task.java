/*
 * Stand-in for Google Play services (play-services-tasks is served, but not under the short names
 * this app calls): only the members that this app calls, under the names it calls them.
 */
package com.google.android.gms.tasks;

import android.app.Activity;

/** Every task of this stand-in has finished, successfully, when it is handed out. */
public class Task<TResult> {
    private final TResult result;

    public Task(TResult result) { this.result = result; }

    /** Successful? */
    public boolean m() { return true; }

    /** The result. */
    public TResult j() { return result; }

    public Task<TResult> f(OnSuccessListener<? super TResult> listener) {
        listener.a(result);
        return this;
    }

    public Task<TResult> b(Activity activity, OnCompleteListener<TResult> listener) {
        listener.a(this);
        return this;
    }
}

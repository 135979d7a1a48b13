/*
 * Stand-in for Google Play services (play-services-tasks is served, but not under the short names
 * this app calls): only the members that this app calls, under the names it calls them.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void a(Task<TResult> task);
}

/*
 * Drives StoreActivity's earn-coins offers: sharing the app, sharing on Facebook and opening the
 * developer page. Each offer leaves the app and pays 100 coins only if the user stays away long
 * enough. Time away is either real (Thread.sleep) or written straight into the store's secondsAway
 * field before a pause and resume, which is when the store settles the reward. Rewards are checked
 * on the coin label and in the preferences (coins, share_count, share_facebook, down_app). An
 * offer's button hides once its counter is high enough.
 */
package google.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import games_appstore.lostword.R;

public class StoreActivityTest extends AppTest {

    private ActivityController<StoreActivity> controller;
    private StoreActivity store;

    private void start() {
        controller = Robolectric.buildActivity(StoreActivity.class).setup();
        store = controller.get();
        // Lets work posted during setup run before the test reads any label.
        idle();
    }

    private String coins() { return ((TextView) store.findViewById(R.id.tv_coins)).getText().toString(); }

    private Intent leaveThrough(int button) {
        store.findViewById(button).performClick();
        // Returns the intent the click started, so callers can check where the user was sent.
        return shadowOf(store).getNextStartedActivity();
    }

    /** Comes back to the store after the given seconds away, as the store's timer counted them. */
    private void comeBackAfter(int seconds) {
        // Skips the real wait: the resume then settles the reward as if that many seconds had
        // passed.
        store.secondsAway = seconds;
        controller.pause().resume();
    }

    @Test
    public void shareAppPaysAfterTenSecondsAwayThenCloses() throws Exception {
        start();
        assertEquals("100", coins());
        Intent chooser = leaveThrough(R.id.bu_share);
        // Sharing goes through a chooser; the inner share intent carries share_intent_text
        // followed by the str link.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(store.getString(R.string.share_intent_text) + store.getString(R.string.str),
                share.getStringExtra(Intent.EXTRA_TEXT));
        // Real time passes here, not looper time: 11 s clears the 10 s bar. idle() then runs what
        // the store's timer posted.
        Thread.sleep(11000);
        idle();
        controller.pause().resume();
        // 100 + 100 = 200 coins, share_count goes from 0 to 1, and the success toast shows.
        assertEquals("200", coins());
        assertEquals(200, prefs().getInt("coins", 0));
        assertEquals(1, prefs().getInt("share_count", 0));
        assertEquals(store.getString(R.string.success_share), ShadowToast.getTextOfLatestToast());
        assertFalse(store.isFinishing());
        // The store closes itself 2.5 s after paying, not at once.
        idleFor(2500);
        assertTrue(store.isFinishing());
    }

    @Test
    public void shareAppPaysNothingWhenBackTooSoonOrWithinADay() {
        start();
        leaveThrough(R.id.bu_share);
        // Back at once: nothing is paid and no toast shows.
        controller.pause().resume();
        assertNull(ShadowToast.getTextOfLatestToast());

        // A LAST_RUN of one hour ago falls within a day, so even 10 s away pays nothing and shows
        // try_latter_share instead.
        prefs().edit().putLong("LAST_RUN", System.currentTimeMillis() - 3600000L).apply();
        leaveThrough(R.id.bu_share);
        comeBackAfter(10);
        assertEquals(store.getString(R.string.try_latter_share), ShadowToast.getTextOfLatestToast());
        assertEquals("100", coins());
        assertEquals(0, prefs().getInt("share_count", 0));
    }

    @Test
    public void developerPagePaysAfterFifteenSecondsAwayAndHidesAtTheThirdPay() {
        // share_count 7 and share_facebook 3 hide both share buttons. down_app 2 keeps the
        // download button visible, one pay short of hiding.
        prefs().edit().putInt("down_app", 2).putInt("share_facebook", 3).putInt("share_count", 7).apply();
        start();
        assertEquals(View.GONE, store.findViewById(R.id.bu_share).getVisibility());
        assertEquals(View.GONE, store.findViewById(R.id.bu_share_face).getVisibility());
        View download = store.findViewById(R.id.bu_down);
        assertEquals(View.VISIBLE, download.getVisibility());

        Intent page = leaveThrough(R.id.bu_down);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("developer"));
        // 14 s is one short of the 15 s needed, so coins stay at 100. 15 s then pays 100 and takes
        // down_app to 3, which hides the button.
        comeBackAfter(14);
        assertEquals("100", coins());
        leaveThrough(R.id.bu_down);
        comeBackAfter(15);
        assertEquals("200", coins());
        assertEquals(3, prefs().getInt("down_app", 0));
        assertEquals(View.GONE, download.getVisibility());
    }

    @Test
    public void facebookShareUsesTheAppWhenInstalledElseTheSharerPage() {
        start();
        // No package answers ACTION_SEND for text/plain yet, so the button opens the sharer page
        // instead. The share still pays 100 after 10 s.
        Intent sharer = leaveThrough(R.id.bu_share_face);
        assertEquals(Intent.ACTION_VIEW, sharer.getAction());
        assertTrue(sharer.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        comeBackAfter(10);
        assertEquals("200", coins());
        assertEquals(1, prefs().getInt("share_facebook", 0));

        // Registers a package that answers ACTION_SEND text/plain; the next tap then sends the
        // share straight to it.
        ResolveInfo facebook = new ResolveInfo();
        facebook.activityInfo = new ActivityInfo();
        facebook.activityInfo.packageName = "com.facebook.katana";
        facebook.activityInfo.name = "ShareActivity";
        shadowOf(store.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), facebook);
        Intent app = leaveThrough(R.id.bu_share_face);
        assertEquals(Intent.ACTION_SEND, app.getAction());
        assertEquals("com.facebook.katana", app.getPackage());
    }

    @Test
    public void closeIconAndBackCloseTheStore() {
        start();
        store.findViewById(R.id.iv_close).performClick();
        assertTrue(store.isFinishing());
        // start() builds a fresh activity, so back is tried on a store that is not already
        // finishing.
        start();
        store.onBackPressed();
        assertTrue(store.isFinishing());
    }
}

/*
 * Drives MainMenuActivity as a launched app. It checks the splash dialog and its timing, the coin
 * label refreshing on resume, and the sound toggle stored as vol. It also checks the play button
 * that waits for a shown interstitial to close before starting WordGameActivity, the login-gated
 * leaderboard and achievements, the rate link and the exit prompt. Each test builds the activity
 * through launch(), which first checks that the manifest's launcher is this activity. Dialogs are
 * reached through Robolectric's latest-dialog shadows, and timed steps are driven with idle and
 * idleFor.
 */
package google.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import games_appstore.lostword.R;

public class MainMenuActivityTest extends AppTest {

    /**
     * Kept so a test can move the same activity through pause, resume, stop and destroy.
     */
    private ActivityController<MainMenuActivity> controller;

    private MainMenuActivity launch() {
        // as the host does: the manifest's application is running, and its launcher is opened
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AnalyticsApplication);
        // The intent comes from the manifest; if no launcher were declared it would be null, and
        // the next line would throw.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainMenuActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the menu and its splash
        // are up on return.
        controller = Robolectric.buildActivity(MainMenuActivity.class, launcher).setup();
        return controller.get();
    }

    private static String coins(MainMenuActivity menu) {
        return ((TextView) menu.findViewById(R.id.tv_coins)).getText().toString();
    }

    /**
     * which is a button constant such as BUTTON_POSITIVE. The dialog is returned so callers can
     * check whether the click closed it.
     */
    private static AlertDialog clickDialogButton(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
        return dialog;
    }

    @Test
    public void launchShowsMenuWithCoinsOnceTheSplashCloses() {
        // frames wait for the clock, or the ray's 13 s turn would run (and move the clock) at once
        ShadowChoreographer.setPaused(true);
        MainMenuActivity menu = launch();
        // Asking for APP twice must give the same object: the tracker is made once and then
        // reused.
        assertNotNull(AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP));
        assertSame(AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP),
                AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.AnalyticsTarget.APP));
        // Once launch returns, the splash is the newest dialog, and its ray view must carry an
        // animation.
        Dialog splash = ShadowDialog.getLatestDialog();
        assertNotNull(splash.findViewById(R.id.ray).getAnimation());
        // Still up at 3.9 s and gone by 4.1 s, which pins the splash's dismissal between those two
        // times.
        idleFor(3900);
        assertTrue(splash.isShowing());
        idleFor(200);
        assertFalse(splash.isShowing());
        assertFalse(menu.isFinishing());
        // With nothing stored, the menu shows 100, the starting balance.
        assertEquals("100", coins(menu));
        for (int id : new int[] {R.id.bu1, R.id.bu2, R.id.bu3, R.id.bu4}) {
            assertFalse(((Button) menu.findViewById(id)).getText().toString().isEmpty());
        }
        // coins earned elsewhere show when the menu comes back
        prefs().edit().putInt("coins", 340).apply();
        // The value is applied before the resume, so the activity reads 340 when it rereads the
        // count on resume.
        controller.pause().resume();
        assertEquals("340", coins(menu));
    }

    @Test
    public void soundIconMutesUnmutesAndDestroyResetsVolAndClosesTheSplash() {
        // Paused for the same reason as in the first test, so the splash is still showing when
        // destroy has to close it.
        ShadowChoreographer.setPaused(true);
        MainMenuActivity menu = launch();
        Dialog splash = ShadowDialog.getLatestDialog();
        ImageView sound = menu.findViewById(R.id.iv_sound);
        // The icon's drawable shows the state: vol while sound is on, mute after a tap.
        assertEquals(R.drawable.vol, shadowOf(sound.getBackground()).getCreatedFromResId());
        sound.performClick();
        // The first tap stores vol = 1 (muted) and the second stores 0. The third tap mutes again,
        // so the destroy below has a value to reset.
        assertEquals(1, prefs().getInt("vol", -1));
        assertEquals(R.drawable.mute, shadowOf(sound.getBackground()).getCreatedFromResId());
        sound.performClick();
        assertEquals(0, prefs().getInt("vol", -1));
        assertEquals(R.drawable.vol, shadowOf(sound.getBackground()).getCreatedFromResId());
        sound.performClick();
        // Destroying sets vol back to 0, although the last tap left it at 1, and dismisses the
        // splash.
        controller.pause().stop().destroy();
        assertEquals(0, prefs().getInt("vol", -1));
        assertFalse(splash.isShowing());
    }

    @Test
    public void playShowsTheLoadedInterstitialThenStartsTheGameAtOnce() {
        MainMenuActivity menu = launch();
        ShadowActivity shadow = shadowOf(menu);
        Button play = menu.findViewById(R.id.bu1);
        // The interstitial was loaded during launch, so this first tap shows it.
        play.performClick();
        // the ad is showing: the game waits for it to close
        assertFalse(play.isEnabled());
        assertEquals(null, shadow.getNextStartedActivity());
        // show() only posts onAdClosed to the main looper, so idle() closes the ad; that close
        // starts the game and enables play again.
        idle();
        assertEquals(WordGameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isEnabled());
        // the ad was spent: the game starts at once
        play.performClick();
        assertEquals(WordGameActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(play.isEnabled());
    }

    @Test
    public void leaderboardAndAchievementsAskForLoginUntilSignedIn() {
        MainMenuActivity menu = launch();
        ShadowActivity shadow = shadowOf(menu);
        // No account yet, so bu2 opens an AlertDialog with the login message instead of the
        // leaderboard.
        menu.findViewById(R.id.bu2).performClick();
        assertEquals(menu.getString(R.string.login), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The negative button closes the dialog and starts nothing.
        assertFalse(clickDialogButton(AlertDialog.BUTTON_NEGATIVE).isShowing());
        assertEquals(null, shadow.getNextStartedActivityForResult());

        menu.findViewById(R.id.bu3).performClick();
        // The positive button signs in but opens no screen yet; from then on the taps of bu2 and
        // bu3 reach their screens.
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(null, shadow.getNextStartedActivityForResult());

        // the tasks hand their results on through the main thread
        menu.findViewById(R.id.bu2).performClick();
        idle();
        ShadowActivity.IntentForResult leaderboard = shadow.getNextStartedActivityForResult();
        // The menu passes 9004 for the leaderboard and 9003 for achievements to
        // startActivityForResult.
        assertEquals(9004, leaderboard.requestCode);
        assertEquals(menu.getString(R.string.leaderboard), leaderboard.intent.getStringExtra("leaderboard_id"));
        menu.findViewById(R.id.bu3).performClick();
        idle();
        assertEquals(9003, shadow.getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void rateButtonOpensStoreLinkAndBackAsksBeforeExit() {
        MainMenuActivity menu = launch();
        // bu4 opens the str link with ACTION_VIEW.
        menu.findViewById(R.id.bu4).performClick();
        Intent view = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(menu.getString(R.string.str), view.getDataString());

        // Back does not finish at once: it asks with the exit message, and only the positive
        // button finishes the activity.
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.exit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        clickDialogButton(AlertDialog.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }
}

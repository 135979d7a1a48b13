/*
 * Base for the Robolectric tests. It resets the AnalyticsTrackers singleton after each test and
 * gives subclasses the app's preferences file. It also gives two ways to run work queued on the
 * paused main looper.
 */
package google.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/** Robolectric starts AnalyticsApplication for each test but keeps statics: the tracker singleton is cleared after each. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @After
    public void clearTrackers() throws Exception {
        Field instance = AnalyticsTrackers.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static SharedPreferences prefs() {
        // The tests seed and read the app's stored values (coins, vol, level, share counters)
        // through this file.
        return RuntimeEnvironment.getApplication().getSharedPreferences("low3253", Context.MODE_PRIVATE);
    }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Unlike idle(), this also moves the fake clock forward, so delayed posts due within the span
     * run; idle() runs only what is due now.
     */
    static void idleFor(long millis) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)); }
}

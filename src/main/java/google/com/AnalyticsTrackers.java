/*
 * Holds one process-wide registry of analytics trackers that initialize creates once and
 * getInstance returns, each throwing if called out of order. getTracker builds the tracker for a
 * target on first request from an XML configuration and caches it in the map, so later calls
 * return the same object.
 */
package google.com;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import games_appstore.lostword.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Used to access {@link Tracker} instances for logging analytics.
 *
 */
public final class AnalyticsTrackers {

  /**
   * List of all the trackers required by this app.
   */
  public enum AnalyticsTarget { APP }

  private static AnalyticsTrackers instance;

  /**
   * Initializes the analytics trackers.
   */
  public static synchronized void initialize(Context context) {
    // A second initialize throws instead of replacing the instance, so trackers already handed out
    // stay the only ones.
    if (instance != null) {
      throw new IllegalStateException("Extra call to initialize analytics trackers");
    }

    instance = new AnalyticsTrackers(context);
  }

  /**
   * Throws until initialize has run, so callers must initialize first.
   */
  public static synchronized AnalyticsTrackers getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Call initialize() before getInstance()");
    }

    return instance;
  }

  private final Map<AnalyticsTarget, Tracker> trackers = new HashMap<AnalyticsTarget, Tracker>();
  private final Context appContext;

  private AnalyticsTrackers(Context context) {
    // Keeps the application context rather than the passed one, so the singleton does not hold an
    // Activity alive.
    appContext = context.getApplicationContext();
  }

  public synchronized Tracker getTracker(AnalyticsTarget target) {
    // Only a target missing from the map is built; a cached tracker skips the switch.
    if (!trackers.containsKey(target)) {
      switch (target) {
        case APP:
          Tracker appTracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
          trackers.put(target, appTracker);
          break;
        default:
          throw new IllegalArgumentException("Unhandled analytics target " + target);
      }
    }

    return trackers.get(target);
  }
}

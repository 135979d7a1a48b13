package google.com;

import android.app.Application;

public class AnalyticsApplication extends Application {

  @Override
  public void onCreate() {
    // Application.onCreate runs once per process, so initialize never throws here.
    super.onCreate();
    // Initialize the singletons so their instances
    // are bound to the application process.
    AnalyticsTrackers.initialize(this);
    AnalyticsTrackers.getInstance().getTracker(
        AnalyticsTrackers.AnalyticsTarget.APP);
  }
}

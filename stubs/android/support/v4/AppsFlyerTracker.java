package android.support.v4;

import android.util.Log;

/**
 * Stand-in for the install-attribution service. Events are logged, and no attribution ever
 * arrives, so the tracker name and data stay empty.
 */
public class AppsFlyerTracker {

    private static final AppsFlyerTracker instance = new AppsFlyerTracker();

    public static AppsFlyerTracker getInstance() {
        return instance;
    }

    public void trackEvent(String eventName, String eventValue, String productId) {
        Log.i("AppsFlyerTracker", eventName + " " + eventValue + " " + productId);
    }

    public String getTrackerName() {
        return "";
    }

    public String getAdjustData() {
        return "";
    }
}

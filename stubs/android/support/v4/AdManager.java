package android.support.v4;

import android.util.Log;

/**
 * Stand-in for the ad network. There is none here: requests are logged and no rewarded ad is ever
 * loaded.
 */
public class AdManager {

    private static final String TAG = "AdManager";

    private static final AdManager instance = new AdManager();

    public static AdManager getInstance() {
        return instance;
    }

    public void showBanner() {
        Log.i(TAG, "showBanner");
    }

    public void hideBanner() {
        Log.i(TAG, "hideBanner");
    }

    public void showOpenAd() {
        Log.i(TAG, "showOpenAd");
    }

    public boolean showRewardedAd(int loadType) {
        Log.i(TAG, "showRewardedAd " + loadType);
        return false;
    }
}

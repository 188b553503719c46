/*
 * Drives the static NativeBridge entry points under Robolectric and checks their effects through
 * logged service calls, toasts and the scripts sent back to the game. The service stubs log
 * requests, load no rewarded ad, keep attribution empty and issue a token on login.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class ServiceJobsTest extends BridgeTestBase {

    /**
     * Keeps only message text, so assertions compare plain strings in call order.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void rewardedAdFailsWithAToast() {
        assertFalse(NativeBridge.showRewardedAd(1));
        assertEquals("Failed to load AD", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adAndEventRequestsReachTheServices() {
        NativeBridge.showBannerAd();
        NativeBridge.hideBannerAd();
        NativeBridge.showOpenAd();
        assertEquals(List.of("showBanner", "hideBanner", "showOpenAd"), logs("AdManager"));
        NativeBridge.appFlyStatistics("purchase", "4.99");
        // The trailing space comes from the tracker joining three fields with spaces, the last one
        // empty.
        assertEquals(List.of("purchase 4.99 "), logs("AppsFlyerTracker"));
        assertEquals("", NativeBridge.getAdjustData());
    }

    @Test
    public void trackerNameFallsBackToTheStoredName() {
        // The tracker returns an empty name, so the stored name stays empty until set.
        assertEquals("", NativeBridge.getAdjustTrackerName());
        NativeBridge.setAdjustTrackerName("organic");
        assertEquals("organic", NativeBridge.getAdjustTrackerName());
    }

    @Test
    public void facebookLoginShareAndLogout() {
        NativeBridge.faceBookLogin(2);
        assertEquals("false", NativeBridge.faceBookTokenIsExpired());
        assertTrue(NativeBridge.fbShare("won", "https://example.com/win", 3));
        NativeBridge.faceBookLogout();
        assertEquals("true", NativeBridge.faceBookTokenIsExpired());
        // After logout the token is null, so the share callback carries an empty string.
        NativeBridge.fbShare("won", "https://example.com/win", 4);
        List<String> scripts = scripts();
        // The login token is a random UUID, so only its 36-character shape can be checked.
        assertTrue(scripts.get(0).matches("window\\.Platform\\.callCocos\\(2,'[0-9a-f-]{36}'\\)"));
        assertEquals(List.of(script(3, "https://example.com/win"), script(4, "")), scripts.subList(1, 3));
    }
}

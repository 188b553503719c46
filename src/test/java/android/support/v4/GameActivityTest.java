/*
 * Checks the start-up path end to end. NativeBridge receives the activity, and the splash shows,
 * can be hidden, and can be reshown from the script thread. callCocos reaches the engine, and exit
 * finishes the activity and kills the process.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Process;
import android.view.View;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

public class GameActivityTest extends BridgeTestBase {

    @Test
    public void startShowsSplashAndBridgesTheScriptToTheEngine() throws Exception {
        assertSame(activity, NativeBridge.activity);
        assertNotNull(NativeBridge.splashView.getParent());
        assertEquals(View.VISIBLE, NativeBridge.splashView.getVisibility());

        NativeBridge.hideSplash();
        assertEquals(View.GONE, NativeBridge.splashView.getVisibility());
        onScriptThread(NativeBridge::showSplash);
        ShadowLooper.idleMainLooper();
        assertNotNull(NativeBridge.splashView.getParent());

        NativeBridge.callCocos(7, "it's");
        // The straight apostrophe arrives as a typographic one, so it cannot close the
        // single-quoted argument early.
        assertEquals(List.of("window.Platform.callCocos(7,'it’s')"), scripts());

        NativeBridge.exit();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}

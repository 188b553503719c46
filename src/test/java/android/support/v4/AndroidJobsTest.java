/*
 * Robolectric tests for NativeBridge jobs that act on the Android side: clipboard, app name and
 * language, orientation, vibration, debug and install checks, foreground state, view, share and
 * install intents, restart, and bitmap scaling. Each test starts from the GameActivity that
 * BridgeTestBase sets up and checks effects through Robolectric shadows. Calls the script makes
 * from its own thread go through onScriptThread, and the main looper is then idled so work posted
 * to the UI thread has run.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.os.Vibrator;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class AndroidJobsTest extends BridgeTestBase {

    @Test
    public void copyPutsTrimmedTextOnTheClipboard() throws Exception {
        onScriptThread(() -> NativeBridge.copy("  CODE42 "));
        // Idling lets any work the call posted to the UI thread finish before the clipboard and
        // toast are checked.
        ShadowLooper.idleMainLooper();
        // The surrounding spaces are gone, so copy trims the text before writing it.
        assertEquals("CODE42", activity.getSystemService(ClipboardManager.class).getText().toString());
        assertEquals("copy succeed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "pt-rBR")
    public void gameNameAndLanguageComeFromTheApp() {
        assertEquals("Lucky Super", NativeBridge.getGameName());
        assertEquals("pt-BR", NativeBridge.getLanguage());
    }

    @Test
    public void orientationAndVibration() {
        assertTrue(NativeBridge.setOrientation("V"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
        // H switches to sensor landscape; the return value is checked only for V.
        NativeBridge.setOrientation("H");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());

        NativeBridge.vibrate(300);
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void appAndDeviceChecks() {
        assertFalse(NativeBridge.isApkInDebug());
        // Setting FLAG_DEBUGGABLE on the live ApplicationInfo flips the answer, so the flag is
        // read on each call.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(NativeBridge.isApkInDebug());

        assertTrue(NativeBridge.isAppInstalled("com.bsspin.luckysuper"));
        assertFalse(NativeBridge.isAppInstalled("com.example.missing"));
        assertTrue(NativeBridge.isCameraUseable());

        // Without a running-task entry the game is not in front; putGameInFront adds an entry
        // naming GameActivity.
        assertFalse(NativeBridge.isForeground(activity));
        putGameInFront();
        assertTrue(NativeBridge.isForeground(activity));
    }

    @Test
    public void explorerAndShareStartTheirIntents() {
        NativeBridge.openExplorer("https://example.com/news");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/news"), view.getData());

        NativeBridge.intentShare("come play", "com.whatsapp");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals("come play", share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Lucky Super", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("com.whatsapp", share.getPackage());
        // An empty package name leaves the share intent without a target package.
        NativeBridge.intentShare("come play", "");
        assertNull(shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void installLocalApkOffersTheFileThenEnds() throws Exception {
        File apk = new File(activity.getCacheDir(), "update.apk");
        assertTrue(apk.createNewFile());
        onScriptThread(() -> NativeBridge.installLocalApk(apk.getParent(), apk.getName()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered as a content URI from the app's file provider, not as a file URI.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.bsspin.luckysuper.fileProvider", install.getData().getAuthority());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The process is still alive right after the intent starts and is killed only once 500 ms
        // of main-looper time has passed.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void restartAppRelaunchesTheGame() {
        NativeBridge.restartApp();
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), launch.getComponent().getClassName());
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The relaunch with CLEAR_TOP and the process kill both happen within the one call, with
        // no looper idling in between.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void convertToBitmapScalesToTheTarget() throws Exception {
        File png = new File(activity.getCacheDir(), "big.png");
        // Scaling a 64x32 source to 10x12 shows that the aspect ratio is not kept.
        writePng(png, 64, 32);
        Bitmap bitmap = NativeBridge.convertToBitmap(png.getPath(), 10, 12);
        assertEquals(10, bitmap.getWidth());
        assertEquals(12, bitmap.getHeight());
        // A missing file gives null rather than throwing.
        assertNull(NativeBridge.convertToBitmap(new File(activity.getCacheDir(), "none.png").getPath(), 10, 12));
    }
}

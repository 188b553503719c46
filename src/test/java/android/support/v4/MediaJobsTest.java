/*
 * Drives the photo and video pickers as a user would. Each test starts a job through NativeBridge
 * and takes the picker intent the activity launched. It then feeds a result back with
 * receiveResult, which reaches MediaPicker through GameActivity.onActivityResult. The outcome is
 * checked as a share intent, a saved file, or scripts sent to the engine.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class MediaJobsTest extends BridgeTestBase {

    private Intent nextPicker(String type) {
        // Takes the next activity started for result and checks that it is a pick of the given
        // MIME type.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(type, picker.getType());
        return picker;
    }

    @Test
    public void pickedVideoIsShared() {
        NativeBridge.intentShareVideo("My best spin", "");
        Uri video = Uri.parse("content://media/external/video/media/12");
        shadowOf(activity).receiveResult(nextPicker("video/*"), Activity.RESULT_OK, new Intent().setData(video));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("video/*", share.getType());
        assertEquals(video, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class));
        assertEquals("My best spin", share.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void pickedPhotoIsSavedAsACentredSquare() throws Exception {
        File picked = new File(activity.getCacheDir(), "picked.png");
        writePng(picked, 30, 20);
        String path = new File(activity.getCacheDir(), "avatar.png").getPath();
        // Here type 1 opens the image picker and cropType 1 asks for the centred square crop; the
        // result goes to callback 9.
        NativeBridge.selectPhoto("{\"path\":\"" + path + "\",\"type\":1,\"cropType\":1}", 9);
        shadowOf(activity).receiveResult(nextPicker("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The 30x20 source is cropped to its 20x20 middle.
        assertEquals(20, saved.getWidth());
        assertEquals(20, saved.getHeight());
        assertEquals(List.of(script(9, path)), scripts());
    }

    @Test
    public void cancelledPhotoPickAnswersEmpty() {
        // Even with empty JSON options the image picker opens, and a cancel sends an empty string
        // to callback 4.
        NativeBridge.selectPhoto("{}", 4);
        shadowOf(activity).receiveResult(nextPicker("image/*"), Activity.RESULT_CANCELED, null);
        assertEquals(List.of(script(4, "")), scripts());
    }
}

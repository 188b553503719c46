/*
 * Launches the system picker or camera through NativeBridge.activity, then routes the result back
 * to the right caller by request code; GameActivity forwards results to onActivityResult. One
 * shared instance holds the pending video callback and the photo's target path, script callback id
 * and crop type. A second request made before the first returns overwrites them. A picked video
 * goes to the MediaCallback. A photo is saved to disk, and its path, or an empty string on
 * failure, is sent to the script with NativeBridge.callCocos.
 */
package android.support.v4;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks videos and photos with the system's pickers. GameActivity hands the results back.
 */
public class MediaPicker {

    public interface MediaCallback {
        void onVideoSelected(Uri uri);
    }

    /**
     * These request codes tell the three launches apart; results carrying any other code are
     * ignored.
     */
    private static final int REQUEST_VIDEO = 0x3001;

    private static final int REQUEST_ALBUM = 0x3002;

    private static final int REQUEST_CAMERA = 0x3003;

    private static final MediaPicker instance = new MediaPicker();

    private MediaCallback videoCallback;

    private String photoPath;

    private int photoCallbackId;

    private int photoCropType;

    public static MediaPicker getInstance() {
        return instance;
    }

    public void pickVideo(MediaCallback callback) {
        videoCallback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        NativeBridge.activity.startActivityForResult(intent, REQUEST_VIDEO);
    }

    // The picture is taken from the gallery when fromAlbum is set, else with the camera.
    public void selectPhoto(String path, int callbackId, boolean fromAlbum, int cropType) {
        photoPath = path;
        photoCallbackId = callbackId;
        photoCropType = cropType;
        Intent intent;
        if (fromAlbum) {
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
        } else {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        NativeBridge.activity.startActivityForResult(intent, fromAlbum ? REQUEST_ALBUM : REQUEST_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result and null data both count as not picked.
        boolean picked = resultCode == Activity.RESULT_OK && data != null;
        if (requestCode == REQUEST_VIDEO) {
            if (picked && data.getData() != null) {
                // A cancelled or empty video pick calls nothing back.
                videoCallback.onVideoSelected(data.getData());
            }
        } else if (requestCode == REQUEST_ALBUM || requestCode == REQUEST_CAMERA) {
            // Because && short-circuits, savePhoto runs only when something was picked. A failed
            // save answers the script with an empty string, just as a cancel does.
            NativeBridge.callCocos(photoCallbackId, picked && savePhoto(requestCode, data) ? photoPath : "");
        }
    }

    // Writes the returned picture to photoPath as a PNG, cut to a centred square when cropType is 1.
    private boolean savePhoto(int requestCode, Intent data) {
        try {
            Bitmap bitmap;
            if (requestCode == REQUEST_ALBUM) {
                try (InputStream in = NativeBridge.activity.getContentResolver().openInputStream(data.getData())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } else {
                // Without EXTRA_OUTPUT the camera returns a thumbnail.
                bitmap = (Bitmap) data.getExtras().get("data");
            }
            if (bitmap == null) {
                return false;
            }
            if (photoCropType == 1) {
                // For example, a 30x20 bitmap gives side 20 and offsets (5, 0), keeping the middle
                // 20x20.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                        (bitmap.getHeight() - side) / 2, side, side);
            }
            try (OutputStream out = new FileOutputStream(photoPath)) {
                // PNG is lossless, so compress ignores the quality value of 100.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

/*
 * Exposes static entry points that the game's script layer calls for platform services: ads,
 * analytics, social login and sharing, clipboard, location, device info, media picking and app
 * lifecycle. Most work goes through the shared static activity, so that field must be set first.
 * Long or UI work is posted to the UI thread or a main-looper Handler. Asynchronous results go
 * back to scripts through callCocos, which evaluates a JavaScript call on the GL thread keyed by a
 * numeric callback id. A single background thread, started by registerNetworkTimeListener, polls a
 * host by ping and shares its id list and url with the register/unregister methods.
 */
package android.support.v4;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bsspin.luckysuper.R;
import com.snail.antifake.jni.EmulatorDetectUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeBridge {

    /**
     * Host activity that almost every method dereferences; callCocos and exit also cast it to
     * GameActivity, so it must be that type.
     */
    public static Activity activity;

    /**
     * Created by showSplash; hideSplash checks it for null, so hiding before showing does nothing.
     */
    public static ImageView splashView;

    /**
     * No method here sets this back to false, so once the polling thread starts it loops for the
     * life of the process; later registrations only add ids or replace the url.
     */
    private static boolean networkTimeRunning;

    /**
     * Volatile so the polling thread sees the url most recently written by
     * registerNetworkTimeListener from another thread.
     */
    private static volatile String timeUrl;

    /**
     * Copy-on-write lets the polling thread iterate while ids are added or cleared concurrently;
     * the contains check before add keeps each id at most once.
     */
    private static CopyOnWriteArrayList<Integer> timeListenerIds = new CopyOnWriteArrayList<>();

    /**
     * Forwards with an empty product id.
     */
    public static void appFlyStatistics(String eventName, String eventValue) {
        appFlyStatistics(eventName, eventValue, "");
    }

    public static void appFlyStatistics(String eventName, String eventValue, String productId) {
        AppsFlyerTracker.getInstance().trackEvent(eventName, eventValue, productId);
    }

    /**
     * The string is evaluated on the GL thread because the script engine runs there. Single quotes
     * in data become a typographic quote so the payload stays inside the quoted literal; for
     * example, it's arrives as it’s.
     */
    public static void callCocos(final int id, final String data) {
        GameActivity cocosActivity = (GameActivity)activity;
        cocosActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                String callStr = "window.Platform.callCocos(" + id + ",'" + data.replace("'", "’") + "')";
                Cocos2dxJavascriptJavaBridge.evalString(callStr);
            }
        });
    }

    /**
     * Decodes in two passes: the first reads only the image size, and the second decodes with a
     * sample size.
     */
    public static Bitmap convertToBitmap(String path, int w, int h) {
        BitmapFactory.Options factoryOptions = new BitmapFactory.Options();

        factoryOptions.inJustDecodeBounds = true;
        factoryOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeFile(path, factoryOptions);

        int imageWidth = factoryOptions.outWidth;
        int imageHeight = factoryOptions.outHeight;

        // Determine how much to scale down the image
        float rateWidth = 0.0f;
        float rateHeight = 0.0f;

        // For example, a 1000x500 file for a 200x200 target gives rates 5.0 and 2.5, so
        // inSampleSize is 5. An image that already fits leaves both rates at 0, and the decoder
        // treats that as 1.
        if (imageWidth > w || imageHeight > h) {
            rateWidth = ((float)imageWidth) / w;
            rateHeight = ((float)imageHeight) / h;
        }

        // Decode the image file into a Bitmap sized to fill the view
        factoryOptions.inJustDecodeBounds = false;
        factoryOptions.inSampleSize = (int)Math.max(rateWidth, rateHeight);

        // The decoded bitmap is taken into a strong local at once and is null when decoding fails.
        // The final scale forces exactly w by h without keeping the aspect ratio.
        WeakReference<Bitmap> weakRef = new WeakReference<Bitmap>(BitmapFactory.decodeFile(path, factoryOptions));
        Bitmap bitmap = weakRef.get();
        if (bitmap == null)
            return null;

        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    public static void copy(String copyText) {
        ClipboardManager clipboard = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is trimmed before copying, so leading and trailing whitespace never reaches the
        // clipboard.
        clipboard.setText(copyText.trim());
        // The script's thread has no looper, so the toast is shown from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(activity, "copy succeed", Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static void exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((GameActivity) activity).exitGame();
            }
        });
    }

    public static void faceBookLogin(final int callback) {
        FacebookHelper.getInstance().login(callback);
    }

    public static void faceBookLogout() {
        FacebookHelper.getInstance().logout();
    }

    public static String faceBookTokenIsExpired() {
        return FacebookHelper.isTokenExpired();
    }

    /**
     * Returns true as soon as the share is handed to the helper, whatever the share's outcome.
     */
    public static boolean fbShare(String comment, String url, final int callbackId) {

        FacebookHelper.getInstance().share(comment, Uri.parse(url), callbackId);
        return true;
    }

    /**
     * Runs a single ping and blocks until its output ends, so it must stay off the UI thread. It
     * returns the reply time as text, or an empty string when there is no reply line or on
     * IOException.
     */
    private static String pingHost(String hostName) {

        try {
            // Pass the host as a single argument so it cannot add options to ping
            Process process = Runtime.getRuntime().exec(new String[] {"/system/bin/ping", "-c", "1", hostName});

            InputStream inputStream = process.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            StringBuilder buffer = new StringBuilder();
            String line = "";
            while ((line = bufferedReader.readLine()) != null){
                buffer.append(line);
            }

            inputStream.close();

            String str = buffer.toString();
            if (str.indexOf("time=") > 0) {
                String pattern = "time=.*?ms";

                Matcher matcher = Pattern.compile(pattern).matcher(str);
                if (matcher.find()) {
                    // For example, the fragment time=23.4 ms becomes 23.4 once spaces, the prefix
                    // and the unit are stripped.
                    String time = matcher.group().replaceAll(" ", "").replaceAll("time=", "")
                            .replaceAll("ms", "");
                    return time;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getAdjustData() {
        return AppsFlyerTracker.getInstance().getAdjustData();
    }

    /**
     * When the tracker reports an empty name, falls back to the value setAdjustTrackerName stored
     * in the userData preferences, or to an empty string.
     */
    public static String getAdjustTrackerName() {

        String trackerName = AppsFlyerTracker.getInstance().getTrackerName();
        if (trackerName.length() <= 0) {
            SharedPreferences sp = activity.getSharedPreferences("userData", Context.MODE_PRIVATE);
            trackerName = sp.getString("trackerName", "");
        }

        return trackerName;
    }

    /**
     * Always returns an empty string.
     */
    public static String getAppflyerId() {
        return "";
    }

    public static String getDeviceId() {
        return "IMEI:" + DeviceInfo.getImei(activity);
    }

    public static String getGameName() {
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = activity.getPackageManager();
            ai = pm.getApplicationInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        String gameName = (String)pm.getApplicationLabel(ai);

        return gameName;
    }

    /**
     * On API 24 and later it uses the first locale of the list, and on older versions the single
     * legacy locale. The result looks like en-US, or en- when the locale has no country.
     */
    public static String getLanguage() {
        Locale loc = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            loc = activity.getResources().getConfiguration().getLocales().get(0);
        } else{
            loc = activity.getResources().getConfiguration().locale;
        }

        String language = loc.getLanguage();
        String region = loc.getCountry();

        return (language + "-" + region);
    }

    /**
     * Both outcomes end in callCocos with the same id. A fix sends JSON with latitude and
     * longitude, plus administrative area, locality and country fields only when an address was
     * resolved. A failure sends an empty string.
     */
    public static void getLngAndLat(final int callbackId) {

        LocationHelper.getInstance(activity).requestLocation(new LocationHelper.LocationCallback() {
            @Override
            public void onLocation(Location location, Address address) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("latitude", location.getLatitude());
                    jsonObject.put("longitude", location.getLongitude());
                    if (address != null) {
                        jsonObject.put("admin", address.getAdminArea());
                        jsonObject.put("locality", address.getLocality());
                        jsonObject.put("countryCode", address.getCountryCode());
                        jsonObject.put("countryName", address.getCountryName());
                    }
                } catch (JSONException e) {
                    // A JSON error here still sends whatever keys were added before it.
                    e.printStackTrace();
                }
                callCocos(callbackId, jsonObject.toString());
            }

            @Override
            public void onFailure() {
                callCocos(callbackId, "");
            }
        });

    }

    /**
     * Returns a JSON string of device and app fields. The outer Throwable catch means a failure
     * part-way returns only the keys added so far. The emulator check has its own catch, which
     * records false and keeps the earlier keys.
     */
    public static String getPlatformInfo() {
        JSONObject jobj = new JSONObject();

        try {
            jobj.put("uuid", "" + DeviceInfo.uuid.toString());
            jobj.put("mac_addr", AppInfo.getMacAddress(activity));
            jobj.put("device_id", getDeviceId());
            jobj.put("channel", AppInfo.getResourceString(activity, R.string.app_channel));
            jobj.put("version", AppInfo.getVersionName(activity));
            jobj.put("pkg_name", AppInfo.getPackageName(activity));
            jobj.put("model", DeviceInfo.model);
            jobj.put("sys_version", DeviceInfo.systemVersion);
            jobj.put("os", "android");
            jobj.put("sim_opr", DeviceInfo.getSimOperator(activity));
            jobj.put("sim_st", DeviceInfo.getSimState(activity));
            jobj.put("is_rt", DeviceInfo.isRooted());
            jobj.put("sys_l", DeviceInfo.getSystemLanguage(activity));
            jobj.put("is_vpn", DeviceInfo.isVpnActive(activity));
            jobj.put("submitTime", "1691643890");
            try {
                jobj.put("is_emulator", EmulatorDetectUtil.isEmulatorFromAll(activity));
            } catch (Throwable e) {
                jobj.put("is_emulator", false);
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return jobj.toString();
    }

    /**
     * Has no body; isDeprecatedGoogleLogin reports true to callers.
     */
    public static void googleLogin(final int callback) {
    }

    public static void hideBannerAd() {
        AdManager.getInstance().hideBanner();
    }

    public static void hideSplash() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (splashView != null) {
                    splashView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Launches the package installer for path/name. On API 24 and later it builds a content URI
     * through FileProvider with the package name plus .fileProvider as authority and grants read
     * access, because file URIs may not be passed to other apps there.
     */
    public static void installLocalApk(String path, String name) {

        Intent data = new Intent(Intent.ACTION_VIEW);
        data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path + File.separator + name);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileProvider", file);
            data.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else
            uri = Uri.parse("file://" + file);
        data.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(data);

        // The Handler runs on the main Looper, as the script's thread has none. The process ends
        // 500 ms after the installer is launched.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500L);
    }

    /**
     * Sends plain text, with the app label as subject. A non-empty packageName targets that app
     * only, and if it is absent the launch fails and the toast is shown instead.
     */
    public static void intentShare(final String text, final String packageName) {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getGameName());
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    if (packageName != null && packageName.length() != 0) {
                        intent.setPackage(packageName);
                    }
                    activity.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(activity, "not installed app", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Asks the picker for a video first, then shares its URI as a stream on the UI thread, with
     * the same targeting and fallback toast as intentShare.
     */
    public static void intentShareVideo(final String title, final String packageName) {
        MediaPicker.getInstance().pickVideo(new MediaPicker.MediaCallback() {
            @Override
            public void onVideoSelected(final Uri uri) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("video/*");

                            intent.putExtra(Intent.EXTRA_STREAM, uri);
                            intent.putExtra(Intent.EXTRA_TITLE, getGameName());
                            intent.putExtra(Intent.EXTRA_SUBJECT, title);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            if (packageName != null && packageName.length() != 0) {
                                intent.setPackage(packageName);
                            }
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Toast.makeText(activity, "not installed app", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reads the debuggable flag of the running app; any exception reports false.
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = activity.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Counts an app as installed only if it has a launch intent, so packages without a launcher
     * activity report false.
     */
    public static boolean isAppInstalled(String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);

        return (intent != null);
    }

    /**
     * Opens the default camera and round-trips its parameters. Any exception means unusable, and a
     * camera that did open is released in every case.
     */
    public static boolean isCameraUseable(){
        boolean canUse = true;
        Camera mCamera = null;
        try {
            //here,if is used by others,getParameters will raise exception,or locked by phone
            mCamera = Camera.open();

            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            canUse = false;
        }

        if (mCamera != null) {
            mCamera.release();
        }

        return canUse;
    }

    public static boolean isDeprecatedGoogleLogin() {
        return true;
    }

    /**
     * Compares the given activity's class name with the top activity of the first running task.
     */
    public static boolean isForeground(Activity context) {
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
        if (tasksInfo != null && tasksInfo.size() > 0) {
            // 应用程序位于堆栈的顶层
            ComponentName top = tasksInfo.get(0).topActivity;
            if (context.getClass().getName().equals(top.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void openExplorer(String url) {
        Intent browserIntent = new Intent();
        browserIntent.setAction(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(url));
        activity.startActivity(browserIntent);
    }

    public static void openWebView(String url) {
    }

    /**
     * Sends the current network type at once, then every change to the same id. setListener
     * replaces any earlier listener, so the last registration wins.
     */
    public static void registerNetworkChangeListener(final int callbackId) {

        callCocos(callbackId, NetworkUtil.getNetworkType(activity) + "");

        NetworkMonitor.register(activity);
        NetworkMonitor.setListener(new NetworkMonitor.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(int netType) {
                callCocos(callbackId, netType + "");
            }
        });
    }

    /**
     * Adds the id and replaces the url, then starts the poller only on the first call.
     */
    public static void registerNetworkTimeListener(final String url, final int callbackId) {

        if (!timeListenerIds.contains(callbackId)) {
            timeListenerIds.add(callbackId);
        }
        // The latest url is the one pinged for all ids.
        timeUrl = url;
        if (!networkTimeRunning) {
            networkTimeRunning = true;

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Every 3 seconds, while ids exist and the activity is in front, it pings the
                    // host and sends the time, or an empty string, to each id. Every tenth pass,
                    // roughly every 30 seconds, it calls System.gc.
                    int count = 0;
                    while (networkTimeRunning) {
                        synchronized(timeUrl) {
                            if (timeListenerIds.size() > 0 && isForeground(activity)) {
                                if (timeUrl.length() != 0) {
                                    String time = pingHost(timeUrl.replaceAll("http://", "").
                                            replaceAll("https://", ""));

                                    for (Integer id : timeListenerIds) {
                                        callCocos(id, time);
                                    }
                                }
                            }
                        }

                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (++count == 10) {
                            count = 0;
                            System.gc();
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Relaunches the app's launch activity and then kills the current process immediately.
     */
    public static void restartApp() {
        Intent intent = activity.getPackageManager().
                getLaunchIntentForPackage(activity.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Reads path, type and cropType from paramJson. Malformed JSON keeps the defaults (path empty,
     * type 1, cropType 1), and a failure part-way keeps the values read before it. Only type 1 is
     * passed on as true.
     */
    public static void selectPhoto(final String paramJson, final int callbackId) {
        int type = 1;
        int cropType = 1;

        String path = "";
        try {
            final JSONObject param = new JSONObject(paramJson);
            path = JsonUtil.getString(param, "path");
            type = JsonUtil.getInt(param, "type");
            cropType = JsonUtil.getInt(param, "cropType");
        } catch (Exception e) {
            e.printStackTrace();
        }

        MediaPicker.getInstance().selectPhoto(path,
                callbackId, type == 1, cropType);
    }

    /**
     * apply writes asynchronously; getAdjustTrackerName reads this key as its fallback.
     */
    public static void setAdjustTrackerName(String trackerName) {
        SharedPreferences sp = activity.getSharedPreferences("userData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("trackerName", trackerName);
        editor.apply();
    }

    /**
     * V requests sensor portrait and every other value requests sensor landscape; the method
     * always returns true.
     */
    public static boolean setOrientation(String orientation) {

        if (orientation.equals("V")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        return true;
    }

    public static void showBannerAd() {
        AdManager.getInstance().showBanner();
    }

    public static void showOpenAd() {
        AdManager.getInstance().showOpenAd();
    }

    /**
     * Returns true when the ad manager accepted the request; otherwise it shows a toast on the UI
     * thread and returns false.
     */
    public static boolean showRewardedAd(int loadType) {
        if (AdManager.getInstance().showRewardedAd(loadType)) {
            return true;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "Failed to load AD", Toast.LENGTH_SHORT).show();
            }
        });

        return false;
    }

    public static void showSplash() {
        // Each call builds a new view and overwrites the field, so hideSplash affects only the
        // latest one.
        splashView = new ImageView(activity);
        splashView.setImageResource(R.drawable.bg);
        splashView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The image covers the whole content area above the game view. Views may only be added on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.addContentView(splashView, new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public static boolean supportShareVideo() {
        return true;
    }

    public static void unRegisterNetworkChangeListener() {
        NetworkMonitor.unregister();
    }

    /**
     * Clears only the ids; the poller keeps running but skips pinging while the list is empty.
     */
    public static void unRegisterNetworkTimeListener() {
        timeListenerIds.clear();
    }

    /**
     * time is the vibration length in milliseconds.
     */
    public static void vibrate(int time) {
        Vibrator vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(time);
    }
}

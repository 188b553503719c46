/*
 * Static helpers that read facts from a Context: the Wi-Fi MAC address, a string resource, and the
 * app's own package name and version name. An empty string stands in where the system gives no
 * value.
 */
package android.support.v4;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Facts about the app and its Wi-Fi connection.
 */
public class AppInfo {

    // Since API 23 Android reports 02:00:00:00:00:00 here instead of the real address.
    public static String getMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // When the system has no connection info, an empty string is returned rather than null.
        return info == null ? "" : info.getMacAddress();
    }

    public static String getResourceString(Context context, int id) {
        return context.getString(id);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager does not know this package name, an empty string is returned.
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}

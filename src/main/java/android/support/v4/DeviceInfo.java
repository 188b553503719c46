/*
 * Reads device facts from Android services and the file system: build model and release, a
 * per-install UUID kept in the "userData" preferences, telephony values, root and VPN signs, and
 * the default language. loadUuid must run before uuid is read, because the field stays null until
 * then. The other methods read fresh from the system on every call.
 */
package android.support.v4;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.util.Locale;
import java.util.UUID;

/**
 * Facts about the device, read from Android's own services.
 */
public class DeviceInfo {

    // Identifies this install; GameActivity loads it before the script runs.
    public static UUID uuid;

    public static final String model = Build.MODEL;

    public static final String systemVersion = Build.VERSION.RELEASE;

    static void loadUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("userData", Context.MODE_PRIVATE);
        String id = sp.getString("uuid", null);
        // On first run a random UUID is stored with apply(), which writes asynchronously. The
        // field is therefore set from the local string rather than read back from storage.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("uuid", id).apply();
        }
        uuid = UUID.fromString(id);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    // Empty where Android refuses the IMEI, as it does without READ_PHONE_STATE or since API 29.
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = telephony(context);
            // From API 26 (O) getImei is used; older releases offer only getDeviceId.
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getSimOperator(Context context) {
        return telephony(context).getSimOperator();
    }

    public static int getSimState(Context context) {
        return telephony(context).getSimState();
    }

    public static boolean isRooted() {
        // Counts as rooted when an su binary exists in any of these six directories; the first
        // match returns true.
        for (String dir : new String[] {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
                "/data/local/bin/", "/data/local/xbin/"}) {
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getSystemLanguage(Context context) {
        // Gives only the language part of the JVM default locale, for example "pt" for a pt-BR
        // locale.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isVpnActive(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        // No active network, or no capabilities for it, counts as no VPN.
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}

/*
 * Obtains one device location and reverse-geocodes it into at most one address, answering through
 * a LocationCallback. getInstance keeps a single helper and rebuilds it whenever a different
 * Context is passed, so the Geocoder belongs to that context. requestLocation either answers at
 * once from cached fixes or waits for one update delivered on the main looper. Both paths end in
 * answer, which calls onLocation even when geocoding fails or finds nothing, passing a null
 * address in that case.
 */
package android.support.v4;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Finds the device's location and, where the Geocoder knows it, its address.
 */
public class LocationHelper {

    public interface LocationCallback {
        void onLocation(Location location, Address address);

        void onFailure();
    }

    private static LocationHelper instance;

    private final Context context;

    private final Geocoder geocoder;

    private LocationHelper(Context context) {
        this.context = context;
        geocoder = new Geocoder(context);
    }

    public static synchronized LocationHelper getInstance(Context context) {
        // This is an identity comparison, so passing the application context after an activity
        // yields a new helper.
        if (instance == null || instance.context != context) {
            instance = new LocationHelper(context);
        }
        return instance;
    }

    // Answers with the newest last known location of the enabled providers, or else with one
    // fresh fix from the first of them.
    public void requestLocation(final LocationCallback callback) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = manager.getProviders(true);
        // The passive provider makes no fix of its own.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        // Fails when no non-passive provider is enabled, or when neither fine nor coarse
        // permission is granted. Because && binds tighter than ||, one missing permission alone
        // does not fail.
        if (providers.isEmpty()
                || context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onFailure();
            return;
        }
        Location newest = null;
        for (String provider : providers) {
            Location location = manager.getLastKnownLocation(provider);
            // Keeps the fix with the largest getTime; when times are equal, the earlier provider
            // in the list wins.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest != null) {
            answer(newest, callback);
        } else {
            // Only the first enabled provider is asked; if it never delivers a fix, the callback
            // is never called.
            manager.requestSingleUpdate(providers.get(0), location -> answer(location, callback), Looper.getMainLooper());
        }
    }

    private void answer(Location location, LocationCallback callback) {
        Address address = null;
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                address = addresses.get(0);
            }
        } catch (IOException | IllegalArgumentException e) {
            // Geocoder errors are logged and swallowed so the location still reaches the callback.
            e.printStackTrace();
        }
        callback.onLocation(location, address);
    }
}

/*
 * Tests NativeBridge jobs that gather device, network and location facts and hand them to the
 * script. Device and network values are faked through Robolectric shadows. connect sets the active
 * network, sends the connectivity broadcast, and idles the main looper through scripts() so the
 * broadcast is delivered. Location tests grant permissions, simulate fixes, and give the cached
 * LocationHelper's Geocoder an answer before calling getLngAndLat.
 */
package android.support.v4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

public class PlatformJobsTest extends BridgeTestBase {

    @Test
    public void deviceIdCarriesTheImei() {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setImei("356938035643809");
        // The IMEI is returned with an "IMEI:" prefix.
        assertEquals("IMEI:356938035643809", NativeBridge.getDeviceId());
    }

    @Test
    public void platformInfoCarriesDeviceAndAppValues() throws Exception {
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("310260");
        JSONObject info = new JSONObject(NativeBridge.getPlatformInfo());
        assertEquals("official", info.getString("channel"));
        assertEquals("1.0", info.getString("version"));
        assertEquals("com.bsspin.luckysuper", info.getString("pkg_name"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals("310260", info.getString("sim_opr"));
        assertEquals("en", info.getString("sys_l"));
        // The uuid must match the one loadUuid stored when the activity started.
        assertEquals(activity.getSharedPreferences("userData", 0).getString("uuid", "-"), info.getString("uuid"));
        assertFalse(info.getBoolean("is_rt"));
        assertFalse(info.getBoolean("is_vpn"));
        assertFalse(info.getBoolean("is_emulator"));
    }

    private void connect(int type) {
        // A negative type means there is no active network at all.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(type < 0 ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        scripts();
    }

    @Test
    public void networkChangesReachTheScriptUntilUnregistered() {
        connect(ConnectivityManager.TYPE_WIFI);
        // Registering while Wi-Fi is active yields the first entry, 1, for callback 5.
        NativeBridge.registerNetworkChangeListener(5);
        connect(ConnectivityManager.TYPE_MOBILE);
        connect(-1);
        NativeBridge.unRegisterNetworkChangeListener();
        connect(ConnectivityManager.TYPE_WIFI);
        // After 1 come mobile (2) and none (0); the Wi-Fi change after unregistering adds nothing.
        assertEquals(List.of(script(5, "1"), script(5, "2"), script(5, "0")), scripts());
    }

    @Test
    public void networkTimeIsEmptyWithoutPing() throws Exception {
        putGameInFront();
        NativeBridge.registerNetworkTimeListener("https://example.com", 6);
        // The test polls up to 50 times at 100 ms, about five seconds, for the first script.
        for (int i = 0; i < 50 && scripts().isEmpty(); i++) {
            Thread.sleep(100);
        }
        NativeBridge.unRegisterNetworkTimeListener();
        // Without a ping result the answer is an empty string.
        assertEquals(script(6, ""), scripts().get(0));
    }

    @Test
    public void locationAndAddressReachTheScript() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(48.85);
        location.setLongitude(2.35);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        Address address = new Address(Locale.FRANCE);
        address.setAdminArea("IDF");
        address.setLocality("Paris");
        address.setCountryCode("FR");
        address.setCountryName("France");
        // The Geocoder is read by reflection from the helper cached for this activity, so its
        // shadow can be given the address.
        Geocoder geocoder = ReflectionHelpers.getField(LocationHelper.getInstance(activity), "geocoder");
        shadowOf(geocoder).setFromLocation(List.of(address));

        NativeBridge.getLngAndLat(3);
        // With a geocoded address, the JSON carries admin area, locality and country fields after
        // the coordinates.
        assertEquals(script(3, "{\"latitude\":48.85,\"longitude\":2.35,\"admin\":\"IDF\",\"locality\":\"Paris\","
                + "\"countryCode\":\"FR\",\"countryName\":\"France\"}"), scripts().get(0));
    }

    @Test
    public void freshFixIsAwaitedWithoutALastKnownLocation() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        NativeBridge.getLngAndLat(3);
        // No last known location exists yet, so nothing is sent until the simulated fix arrives.
        assertTrue(scripts().isEmpty());
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(1.5);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(location);
        // Without an address, only latitude and longitude are sent; the unset longitude appears as
        // 0.
        assertEquals(script(3, "{\"latitude\":1.5,\"longitude\":0}"), scripts().get(0));
    }

    @Test
    public void locationWithoutPermissionAnswersEmpty() {
        NativeBridge.getLngAndLat(3);
        // With neither location permission granted, the script still gets an answer: an empty
        // string.
        assertEquals(List.of(script(3, "")), scripts());
    }
}

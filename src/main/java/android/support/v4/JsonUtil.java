package android.support.v4;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads required values from JSON; a missing key throws.
 */
public class JsonUtil {

    public static String getString(JSONObject json, String key) throws JSONException {
        return json.getString(key);
    }

    public static int getInt(JSONObject json, String key) throws JSONException {
        return json.getInt(key);
    }
}

/*
 * Builds a JSON object with the OS release, manufacturer and model from android.os.Build, under
 * three keys produced by StringDecoder. ReportBuilder nests this object in its report.
 */
package app.security.checks;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    public static final String keyRelease = StringDecoder.decode("3347AD67EE746ED705");
    public static final String keyManufacturer = StringDecoder.xorToString(StringDecoder.hexToBytes("31559577FA6664CC1E203105"));
    public static final String keyModel = StringDecoder.xorToString(StringDecoder.hexToBytes("315B9F67F0"));

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(keyRelease, Build.VERSION.RELEASE);
        json.put(keyManufacturer, Build.MANUFACTURER);
        json.put(keyModel, Build.MODEL);
        return json;
    }
}

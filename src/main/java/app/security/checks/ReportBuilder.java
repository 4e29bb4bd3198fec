/*
 * Assembles the base JSON report: the app key, two fixed values, device details from DeviceInfo,
 * app identity from AppIdentity, the debug flag, the SDK version when present, and a timestamp.
 * Field names come from the static keys, which StringDecoder produces at class load. buildJson is
 * not final, so subclasses can override it.
 */
package app.security.checks;

import androidx.annotation.NonNull;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ReportBuilder {
    public static final String keyVersion = StringDecoder.decode("355A8876FD6964DD2236");
    public static final String keyDate = StringDecoder.xorToString(StringDecoder.hexToBytes("2F509054F97574D1043C"));
    public static final String keyTime = StringDecoder.xorToString(StringDecoder.hexToBytes("38518D6BFF624ED60D3D"));
    public static final String keyZone = StringDecoder.xorToString(StringDecoder.hexToBytes("38518D6BFF624EDC"));
    public static final String keyHash = StringDecoder.xorToString(StringDecoder.hexToBytes("2C589A76FA6875D5"));
    public static final String keyName = StringDecoder.xorToString(StringDecoder.hexToBytes("33579877EE6269DB0E"));
    public static final String keyApp = StringDecoder.xorToString(StringDecoder.hexToBytes("394C8F67EE6966D42236"));
    public static final String keyExtra = StringDecoder.xorToString(StringDecoder.hexToBytes("305B9C65F56960EB183E041ED095E4DA18"));
    public static final String keyPattern = StringDecoder.xorToString(StringDecoder.hexToBytes("254D827BB14A4A950F36732399B3C58E12F0776FC79F202921A5640BC2"));

    public final RadioGroup2 appKey;
    public final boolean debugFlag;

    public ReportBuilder(@NonNull RadioGroup2 config, boolean debugFlag) {
        this.appKey = config;
        this.debugFlag = debugFlag;
    }

    /**
     * Formats the current instant in the device's default time zone with an English locale, so the
     * text does not vary with the user's language setting.
     */
    public final String formatTimestamp() {
        return DateTimeFormatter.ofPattern(StringDecoder.decode("254D827BB14A4A950F36732399B3C58E12F0776FC79F202921A5640BC2"))
                .withLocale(Locale.ENGLISH)
                .withZone(ZoneId.systemDefault())
                .format(Instant.now());
    }

    @NonNull
    public JSONObject buildJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put(keyVersion, appKey.getAppKey());
        json.put(keyDate, StringDecoder.xorToString(StringDecoder.hexToBytes("651ACD2CAC")));
        json.put(keyHash, StringDecoder.xorToString(StringDecoder.hexToBytes("1D5A9F70F36E63")));
        // Device details are stored under keyTime and app identity under keyZone. Readers of the
        // report must use these exact keys.
        json.put(keyTime, new DeviceInfo().toJson());
        json.put(keyZone, new AppIdentity(appKey.getStorage()).toJson());
        json.put(keyExtra, debugFlag);
        String version = appKey.getSdkVersion();
        // When getSdkVersion returns null, the field is left out entirely rather than written as
        // null.
        if (version != null) {
            json.put(keyApp, version);
        }
        // The timestamp is taken at call time, so two reports built from the same config differ in
        // this field.
        json.put(keyName, formatTimestamp());
        return json;
    }
}

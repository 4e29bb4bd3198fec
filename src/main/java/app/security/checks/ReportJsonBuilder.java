/*
 * Flattens a DeviceInfo2 into a JSONObject: top-level fields come straight from its getters, six
 * check values go into a nested object stored under KEY_CHECKS, and two optional strings are added
 * only when present. All keys are StringDecoder constants computed once when the class is
 * initialized.
 */
package app.security.checks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the report JSON object, with the individual check values nested
 * in a separate object.
 */
public class ReportJsonBuilder {

    /**
     * These initializers run in the static initializer, so a decoding failure surfaces as
     * ExceptionInInitializerError on first use of the class.
     */
    public static final String KEY_APP_ID = StringDecoder.decode("2F519877EE6E73C1");
    public static final String KEY_TOKEN = StringDecoder.xorToString(StringDecoder.hexToBytes("3E5D946FF97375D10821"));
    public static final String KEY_OS = StringDecoder.xorToString(StringDecoder.hexToBytes("3443B963FF6C62DC20372D14D69AE4DA"));
    public static final String KEY_BUILD = StringDecoder.xorToString(StringDecoder.hexToBytes("3547BA66FE4269D9093E3113"));
    public static final String KEY_DEVICE = StringDecoder.xorToString(StringDecoder.hexToBytes("34558845F36860D40E1F3B15D797E8E71AEF3B75D7D400"));
    public static final String KEY_MANUFACTURER = StringDecoder.xorToString(StringDecoder.hexToBytes("3455884AE96670DD021F3B15D797E8E71AEF3B75D7D400"));
    public static final String KEY_STATE = StringDecoder.xorToString(StringDecoder.hexToBytes("2F519877EE6E73C13B332014D6"));
    public static final String KEY_ROOT_STATUS = StringDecoder.xorToString(StringDecoder.hexToBytes("3E41926EF85462D4023C210FEE89E2C41AEF3965"));
    public static final String KEY_DEBUG_STATUS = StringDecoder.xorToString(StringDecoder.hexToBytes("3E5B9476CF626BD105272C27CC94FDD10DE934"));
    public static final String KEY_HOOK_STATUS = StringDecoder.xorToString(StringDecoder.hexToBytes("2F51976BF2727FF5043631"));
    public static final String KEY_EMULATOR_STATUS = StringDecoder.xorToString(StringDecoder.hexToBytes("2F51976BF2727FFD05343B05DD9EE0D111E90B75D8D430151C825236EC"));
    public static final String KEY_TAMPER_STATUS = StringDecoder.xorToString(StringDecoder.hexToBytes("2F51976BF2727FFD0533361BDB9FDFD119F1287FC0"));
    public static final String KEY_INTEGRITY_STATUS = StringDecoder.xorToString(StringDecoder.hexToBytes("2F51976BF2727FFD05343B05DD9EE9E61AFB2179D7C5"));
    public static final String KEY_CHECKS = StringDecoder.xorToString(StringDecoder.hexToBytes("2F51976BF2727FE8193D2412CC8FE4D10C"));

    /**
     * Creates a new JSON object from the <code>DeviceInfo2</code> data.
     *
     * @param info source of the values.
     */
    public JSONObject toJson(DeviceInfo2 info) throws JSONException {
        JSONObject result = new JSONObject();

        // org.json removes a key when put is given null, so if any of these unconditional getters
        // returns null, that key is absent rather than holding null.
        result.put(KEY_APP_ID, info.getEnvironmentStatus());

        String rootStatus = info.getRootStatus();
        // Omitted entirely when null, unlike the unconditional fields.
        if (rootStatus != null) {
            result.put(KEY_TOKEN, rootStatus);
        }

        result.put(KEY_OS, info.getInfoProvider());
        result.put(KEY_BUILD, info.getAdbEnabled());
        result.put(KEY_DEVICE, info.getGooglePlayAvailable());
        result.put(KEY_MANUFACTURER, info.getPackageInstalled());

        // The six check values live only in this nested object, so a reader must look under
        // KEY_CHECKS rather than at the top level to find them.
        JSONObject checks = new JSONObject();

        checks.put(KEY_ROOT_STATUS, info.getBuildTags());
        checks.put(KEY_HOOK_STATUS, info.getBuildFingerprint());
        checks.put(KEY_DEBUG_STATUS, info.getSecurityPatch());
        checks.put(KEY_EMULATOR_STATUS, info.getProcVersion());
        checks.put(KEY_TAMPER_STATUS, info.getBootloaderCheck());
        checks.put(KEY_INTEGRITY_STATUS, info.getDeveloperCheck());

        result.put(KEY_CHECKS, checks);

        // Added last and only when non-null; a JSONException from any put propagates to the
        // caller.
        String state = info.getState();
        if (state != null) {
            result.put(KEY_STATE, state);
        }

        return result;
    }
}

/*
 * Immutable holder that copies three strings from a KeyDescriptor and serializes them to a JSON
 * object.
 */
package app.security.checks;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppIdentity {
    public static final String KEY_NAME = StringDecoder.decode("");
    public static final String KEY_VERSION = StringDecoder.xorToString(StringDecoder.hexToBytes(""));
    public static final String KEY_SIGNATURE = StringDecoder.xorToString(StringDecoder.hexToBytes(""));

    public final String name;
    public final String version;
    public final String signature;

    /**
     * Algorithm maps to name, provider to version and key alias to signature. The descriptor must
     * be non-null, but each copied value may itself be null.
     */
    public AppIdentity(@NonNull KeyDescriptor data) {
        this.name = data.getAlgorithm();
        this.version = data.getProvider();
        this.signature = data.getKeyAlias();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject out = new JSONObject();

        // Null fields are left out of the object rather than written as JSON null, so a descriptor
        // with no alias yields an object without that key.
        if (name != null)
            out.put(StringDecoder.decode(""), name);
        if (version != null)
            out.put(StringDecoder.decode(""), version);
        if (signature != null)
            out.put(StringDecoder.decode(""), signature);

        return out;
    }
}

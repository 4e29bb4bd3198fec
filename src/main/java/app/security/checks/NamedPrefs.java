/*
 * Preferences store with a fixed, decoded store name and a fixed list of entries, both handed to
 * PrefsStore at construction. getSavedValue reads one decoded key and yields its value, or null
 * when that key is absent.
 */
package app.security.checks;

import android.content.Context;

public class NamedPrefs extends PrefsStore {

    /**
     * Built by decode when the class initialises. The constructor repeats the same decode call on
     * the same hex rather than reading this field, so changing one leaves the other as it was.
     */
    public static final String PREF_NAME = StringDecoder.decode("08559771F96458FD13263105D09AE1");
    /**
     * Built with xorToString. getSavedValue looks the key up through both decode and xorToString
     * on this same hex, so all three places need changing together.
     */
    public static final String KEY_NAME = StringDecoder.xorToString(StringDecoder.hexToBytes("394C8F67EE6966D4343B30"));
    /**
     * Thirty-seven entries, each a four-byte hex input run through xorToString when the class
     * initialises, then passed unchanged to the PrefsStore constructor.
     */
    public static final String[] ENTRIES = {
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF37")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30448F34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10448F34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30648F34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10648F34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3044AF34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1044AF34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3064AF34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF34")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30448F35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10448F35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30648F35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10648F35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3044AF35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1044AF35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3064AF35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF35")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30448F3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10448F3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30648F3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10648F3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3044AF3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1044AF3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3064AF3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF3A")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30448F3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10448F3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("30648F3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("10648F3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3044AF3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1044AF3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("3064AF3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF3B")),
        StringDecoder.xorToString(StringDecoder.hexToBytes("1064AF3B")),
    };

    /**
     * Creates a new instance of {@code NamedPrefs}.
     *
     * @param context The context.
     */
    public NamedPrefs(Context context) {
        // The store name is a fresh decode of PREF_NAME's hex, and the context is passed straight
        // through to the superclass.
        super(context, StringDecoder.decode("08559771F96458FD13263105D09AE1"), ENTRIES);
    }

    /**
     * Retrieves the stored value.
     *
     * @return The value if stored; otherwise {@code null}.
     */
    public String getSavedValue() {
        // The presence test and the read use two different decoder calls on one hex string. Both
        // must yield the same key, or a value that is stored could be reported as absent.
        if (hasKey(StringDecoder.decode("394C8F67EE6966D4343B30"))) {
            return getValue(StringDecoder.xorToString(StringDecoder.hexToBytes("394C8F67EE6966D4343B30")));
        }

        // Null when the key is absent, so callers must test for null and not for an empty string.
        return null;
    }
}

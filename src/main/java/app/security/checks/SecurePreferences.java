/*
 * A PrefsStore that stores each value under a Base64 message digest of its key name instead of the
 * plain name. Reads try the hashed name first and fall back to the plain name, so values written
 * under plain names stay readable. Every construction deletes a fixed file from the app's data
 * directory, if it exists, and removes one fixed hashed key. The file name and a fixed list of
 * decoded aliases are passed to the parent.
 */
package app.security.checks;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import com.aheaditec.talsec.security.TalsecException;

import kotlin.text.Charsets;

public class SecurePreferences extends PrefsStore {

    public static final String PREFS_FILE = StringDecoder.decode("1D7CB96AF5505EF418181125FA9ACF8C0FDA0F7BC2E1373947BE766DEF8314E525478357D9486F8908206C4A");
    public static final String SUFFIX = StringDecoder.xorToString(StringDecoder.hexToBytes("08559771F96458EB3B"));
    public static final String[] KEY_ALIASES = {
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B9633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5B9633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7B9633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7B9633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5BB633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5BB633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7BB633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB633")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B9630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5B9630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7B9630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7B9630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5BB630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5BB630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7BB630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB630")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B9631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5B9631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7B9631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7B9631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5BB631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5BB631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7BB631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB631")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B9636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5B9636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7B9636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7B9636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F5BB636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F5BB636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("3F7BB636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB636")),
            StringDecoder.xorToString(StringDecoder.hexToBytes("1F7BB636")),
    };

    public SecurePreferences(Context context) {
        super(context, PREFS_FILE, KEY_ALIASES);
        // This runs on every construction; the exists check makes repeat runs do nothing once the
        // file is gone.
        deleteLegacyFile(context);
        // The name is hashed the same way putValue hashes names, so this removes the entry
        // putValue would have written; a plain-named entry with that name is left alone.
        removeKey(hashKey(StringDecoder.decode("1455886AF96358D502352616CA9EE9")));
    }

    // Falls back to the plain key when hashing fails
    public static String hashKey(@NonNull String key) {
        // Starting from the plain key means that if the digest is unavailable, the plain name is
        // used, and reads and writes still agree because both go through this method.
        String hashedKey = key;

        try {
            byte[] keyData = MessageDigest
                    .getInstance(StringDecoder.decode("0F7CBA2FAE3231"))
                    .digest(key.getBytes(Charsets.UTF_8));
            // NO_WRAP keeps the name on one line with no trailing newline, so the same key always
            // maps to the same stored name.
            hashedKey = Base64.encodeToString(keyData, Base64.NO_WRAP);
        } catch (Exception ignored) {
        }

        return hashedKey;
    }

    @Override
    public void putValue(String key, String data) {
        // Writes always use the hashed name. An older plain-named value is never overwritten, but
        // getValue hides it once a hashed value exists.
        String hashedKey = hashKey(key);
        super.putValue(hashedKey, data);
    }

    @Override
    public boolean hasKey(String key) {
        // Presence follows getValue, so it includes the plain-name fallback and treats a stored
        // null as absent.
        return getValue(key) != null;
    }

    // Values stored under the plain key are still readable
    @Override
    public String getValue(String key) {
        String hashedKey = hashKey(key);

        // Example: a value saved earlier under plain "a" with no hashed entry returns
        // super.getValue("a"); after putValue("a", ...) the hashed entry wins.
        if (prefs.contains(hashedKey)) {
            return super.getValue(hashedKey);
        }

        return super.getValue(key);
    }

    public final void deleteLegacyFile(Context context) {
        try {
            File sharedPreferencesFile = new File(
                    context.getFilesDir().getParent() + PrefsStore.PATH_SEPARATOR +
                            StringDecoder.decode("08559771F96458EB3B") + StringDecoder.decode("724C966E"));

            if (sharedPreferencesFile.exists()) {
                Files.delete(sharedPreferencesFile.toPath());
            }
        } catch (Exception e) {
            new TalsecException(-7774,
                    StringDecoder.decode("194C9867EC736ED705723002CC92E3D35FF2217894C1011F1493453DF6CB01C07C469E6FF37166D445"), e);
        }
    }

}

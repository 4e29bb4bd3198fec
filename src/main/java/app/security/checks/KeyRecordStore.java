/*
 * Persists one hash string and one public key in SecurePreferences under two fixed names. The key
 * is stored as Base64 of its encoded form, and getPublicKey rebuilds it from those bytes as an
 * X.509 spec using a KeyFactory whose algorithm name is decoded at runtime. Both getters return
 * null when their name is absent.
 */
package app.security.checks;

import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class KeyRecordStore {

    public static final String HASH_KEY = StringDecoder.decode("3E5D9566F56960E70A3C3005D192E9EB16F9");
    public static final String PUBLIC_KEY_KEY = StringDecoder.xorToString(StringDecoder.hexToBytes("3E5D9566F56960E71B27361BD798D2DF1AE4"));

    public final SecurePreferences store;

    public KeyRecordStore(Context context) {
        store = new SecurePreferences(context);
    }

    public void saveHash(@NonNull String hash) {
        store.putValue(StringDecoder.decode("3E5D9566F56960E70A3C3005D192E9EB16F9"), hash);
    }

    public void savePublicKey(@NonNull PublicKey pk) {
        // The NO_WRAP flag used here matches the one used on read, so the stored text decodes back
        // to the same bytes.
        String encodedKey = Base64.encodeToString(pk.getEncoded(), Base64.NO_WRAP);
        store.putValue(StringDecoder.decode("3E5D9566F56960E71B27361BD798D2DF1AE4"), encodedKey);
    }

    public boolean hasHash() {
        return store.hasKey(StringDecoder.decode("3E5D9566F56960E70A3C3005D192E9EB16F9"));
    }

    public String getHash() {
        // SecurePreferences.hasKey is true only for a non-null value, so this returns null both
        // for a missing name and for a null stored value.
        if (!store.hasKey(StringDecoder.decode("3E5D9566F56960E70A3C3005D192E9EB16F9"))) {
            return null;
        }

        return store.getValue(StringDecoder.xorToString(StringDecoder.hexToBytes("3E5D9566F56960E70A3C3005D192E9EB16F9")));
    }

    public PublicKey getPublicKey() {
        if (!store.hasKey(StringDecoder.decode("3E5D9566F56960E71B27361BD798D2DF1AE4"))) {
            return null;
        }

        String encodedKey = store.getValue(StringDecoder.xorToString(StringDecoder.hexToBytes("3E5D9566F56960E71B27361BD798D2DF1AE4")));
        // A stored string that is not valid Base64 makes android.util.Base64 throw
        // IllegalArgumentException here, outside the try below.
        byte[] keyBytes = Base64.decode(encodedKey, Base64.NO_WRAP);

        try {
            KeyFactory rsaKeyFactory = KeyFactory.getInstance(StringDecoder.xorToString(StringDecoder.hexToBytes("0E67BA")));
            return rsaKeyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            return null;
        }
    }

}

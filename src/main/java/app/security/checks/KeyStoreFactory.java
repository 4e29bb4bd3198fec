/*
 * Builds the KeyProvider for one fixed alias on the platform key store, which is loaded with no
 * parameters first. The API level picks the class: SecurityLevelCheck on 31 and up, KeyStoreCheck
 * on 28 to 30, and SecretKeyHandler below 28. All three receive the same config from buildParams,
 * so only the provider class varies. A key store that cannot be loaded raises an exception with
 * code -7772 and no provider is built.
 */
package app.security.checks;

import android.os.Build;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import com.aheaditec.talsec.security.TalsecException;

public class KeyStoreFactory {

    public static final String KEY_ALIAS = StringDecoder.decode("6F059867AB3561890D673246899EE9D747AD7F258C804A1F4290563AA19F5C803F57CB32AB3F3F81096A66158FCDB5854EA4742D8589161C4690056DAD9D5080");
    public static final String ALGORITHM = StringDecoder.xorToString(StringDecoder.hexToBytes("1D71A8"));

    @NonNull
    public static KeyProvider create() throws TalsecException {
        KeyStore keyStore = loadKeyStore();

        // The higher level is tested first; in the other order, devices on API 31 and up would
        // also match the P branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return createApi31(StringDecoder.decode("6F059867AB3561890D673246899EE9D747AD7F258C804A1F4290563AA19F5C803F57CB32AB3F3F81096A66158FCDB5854EA4742D8589161C4690056DAD9D5080"), keyStore);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return createApi28(StringDecoder.decode("6F059867AB3561890D673246899EE9D747AD7F258C804A1F4290563AA19F5C803F57CB32AB3F3F81096A66158FCDB5854EA4742D8589161C4690056DAD9D5080"), keyStore);
        } else {
            return createLegacy(StringDecoder.decode("6F059867AB3561890D673246899EE9D747AD7F258C804A1F4290563AA19F5C803F57CB32AB3F3F81096A66158FCDB5854EA4742D8589161C4690056DAD9D5080"), keyStore);
        }
    }

    @NonNull
    public static KeyProvider createLegacy(@NonNull String alias, @NonNull KeyStore keyStore) {
        SecretKeyHandler.SecretKeyConfig secretKeyConfig = buildParams(alias);
        return new SecretKeyHandler(secretKeyConfig, keyStore);
    }

    @NonNull
    public static SecretKeyHandler.SecretKeyConfig buildParams(@NonNull String alias) {
        // Each call builds a new config with the caller's alias and the same fixed numbers and
        // decoded names, so every provider variant sees identical parameters.
        return new SecretKeyHandler.SecretKeyConfig(alias, 16, StringDecoder.decode("1D71A8"),
                1, StringDecoder.xorToString(StringDecoder.hexToBytes("1F76B8")), StringDecoder.xorToString(StringDecoder.hexToBytes("125BAB63F8636ED60C")));
    }

    @NonNull
    public static KeyStore loadKeyStore() throws TalsecException {
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode("1D5A9F70F36E63F30E2B0703D189E8"));
            // A java.security.KeyStore must be loaded before use; calling it without load throws
            // KeyStoreException. A null parameter is how a platform-managed store is loaded.
            keyStore.load(null);
            return keyStore;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
            throw new TalsecException(-7772,
                    StringDecoder.decode("1946896DEE2770D0023E3157D294ECD016F32A3CF5FA20"), e);
        }
    }

    @NonNull
    public static KeyProvider createApi28(@NonNull String alias, @NonNull KeyStore keyStore) {
        SecretKeyHandler.SecretKeyConfig secretKeyConfig = buildParams(alias);
        return new KeyStoreCheck(secretKeyConfig, keyStore);
    }

    @NonNull
    public static KeyProvider createApi31(@NonNull String alias, @NonNull KeyStore keyStore) {
        SecretKeyHandler.SecretKeyConfig secretKeyConfig = buildParams(alias);
        return new SecurityLevelCheck(secretKeyConfig, keyStore);
    }

}

/*
 * Checks that a key pair kept in the key store under a fixed alias still works. It also checks
 * that a value reported by the descriptor has not changed between runs. runCheck builds a
 * CheckResult from both sub-checks and passes it to the inherited applyOptions. checkKeyStore
 * creates a key pair when no reference public key is stored or the alias or its private entry is
 * gone. Otherwise it encrypts a random UUID with the stored public key and decrypts it with the
 * key store's private key, and any mismatch is recorded through addEntry.
 */
package app.security.checks;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.UUID;

import javax.crypto.Cipher;

public class KeyStoreVerifier extends SoftwareKeyHandler {

    public static final String keyAliasKey = StringDecoder.decode("08559771F96445D105363D19D9");

    public static final String keyTypeKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("1D5A9F70F36E63F30E2B0703D189E8"));

    public static final String cipherTransformation = StringDecoder.xorToString(
            StringDecoder.hexToBytes("0E67BA2DD94445973B1917248FABECD01BF4237B"));

    /**
     * Keeps the stored token value and the reference public key between runs.
     */
    public final KeyRecordStore keyStoreHelper;
    public final KeyDescriptor tokenSource;

    public KeyStoreVerifier(
            TelemetryClient client,
            CheckCallback dispatcher,
            Context context,
            KeyDescriptor tokenProvider
    ) {
        super(client, dispatcher);
        this.keyStoreHelper = new KeyRecordStore(context);
        this.tokenSource = tokenProvider;
    }

    /**
     * Each CheckResult flag is positive: true means the token is unchanged, the round trip had no
     * error, and no reset was needed. checkToken runs before checkKeyStore.
     */
    private CheckResult collectResult(Context context) {
        boolean tokenUnchanged = !checkToken();
        KeyCheckResult result = checkKeyStore(context);
        boolean noError = !result.hasError;
        boolean noReset = !result.needsReset;

        return new CheckResult(tokenUnchanged, noError, noReset);
    }

    /**
     * A null current value returns false and touches no storage. The first non-null value is saved
     * and returns false. A later different value, such as stored "A" and current "B", adds an
     * entry holding both and returns true. The stored value is not replaced then, so each later
     * run reports it again.
     */
    public final boolean checkToken() {
        String currentToken = tokenSource.getAlgorithm();
        if (currentToken == null) {
            return false;
        }
        if (keyStoreHelper.hasHash()) {
            String storedToken = keyStoreHelper.getHash();
            if (!currentToken.equals(storedToken)) {
                addEntry(
                        StringDecoder.decode("385D9F43F26375D702361D13FD93ECDA18F8"),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("13589F38BC")) +
                                storedToken +
                                StringDecoder.xorToString(StringDecoder.hexToBytes("70149567EB3D27")) +
                                currentToken
                );
                return true;
            }
        } else {
            keyStoreHelper.saveHash(currentToken);
        }
        return false;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void initialize(Context context) {
        runCheck(context);
    }

    /**
     * Uses null protection parameters. Any exception, or an entry that is not a private key entry,
     * gives null.
     */
    public final KeyStore.PrivateKeyEntry findPrivateKey(KeyStore keystore) {
        try {
            KeyStore.Entry entry = keystore.getEntry(keyAliasKey, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                return (KeyStore.PrivateKeyEntry) entry;
            }
        } catch (Exception ignore) { }
        return null;
    }

    /**
     * Removes any existing entry under the alias, so the new pair replaces it. Then it generates a
     * 2048-bit encrypt/decrypt pair with the configured padding and no user authentication.
     */
    public final void createKeyPair(KeyStore keyStore, Context context) {
        try {
            if (keyStore.containsAlias(StringDecoder.decode("08559771F96445D105363D19D9"))) {
                keyStore.deleteEntry(
                        StringDecoder.xorToString(StringDecoder.hexToBytes("08559771F96445D105363D19D9"))
                );
            }

            KeyPairGenerator kpg = KeyPairGenerator.getInstance(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("0E67BA")),
                    StringDecoder.xorToString(StringDecoder.hexToBytes("1D5A9F70F36E63F30E2B0703D189E8"))
            );

            KeyGenParameterSpec.Builder builder = new KeyGenParameterSpec.Builder(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("08559771F96445D105363D19D9")),
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT
            )
                    .setKeySize(2048)
                    .setEncryptionPaddings(StringDecoder.xorToString(
                            StringDecoder.hexToBytes("0C7FB851AD5766DC0F3B3A10")
                    ))
                    .setUserAuthenticationRequired(false);

            kpg.initialize(builder.build());
            KeyPair keyPair = kpg.generateKeyPair();
            PublicKey generatedPk = keyPair.getPublic();

            // The public key is saved only if the alias exists after generation. Because every
            // exception is swallowed, a failed generation leaves the stored public key as it was.
            if (keyStore.containsAlias(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("08559771F96445D105363D19D9")))
            ) {
                keyStoreHelper.savePublicKey(generatedPk);
            }
        } catch (Exception ignore) { }
    }

    /**
     * The token is new on each run, so a match shows that the key store's private key pairs with
     * the stored public key. The method returns true only when the decrypted text equals the
     * token.
     */
    public final boolean verifyRoundTrip(PublicKey refPublic, KeyStore.PrivateKeyEntry entry, String token) {
        try {
            Cipher inCipher = Cipher.getInstance(StringDecoder.decode("0E67BA2DD94445973B1917248FABECD01BF4237B"));
            inCipher.init(Cipher.ENCRYPT_MODE, refPublic);
            byte[] encrypted = inCipher.doFinal(token.getBytes(StandardCharsets.UTF_8));

            Cipher outCipher = Cipher.getInstance(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("0E67BA2DD94445973B1917248FABECD01BF4237B"))
            );
            outCipher.init(Cipher.DECRYPT_MODE, entry.getPrivateKey());
            byte[] recovered = outCipher.doFinal(encrypted);
            String result = new String(recovered, StandardCharsets.UTF_8);

            return token.equals(result);
        } catch (Exception ignore) { }
        // Cipher errors count as a failure, as does a clean decrypt with a different value.
        return false;
    }

    /**
     * Outcomes are as follows. With no stored public key it creates a pair and returns (false,
     * false). If the alias is missing it adds an entry, creates a pair and returns (false, true).
     * With no private entry it creates a pair and returns (false, false). If the round trip fails
     * it adds an entry and returns (true, false). Success and any exception both return (false,
     * false).
     */
    public final KeyCheckResult checkKeyStore(Context context) {
        try {
            KeyStore ks = KeyStore.getInstance(StringDecoder.decode("1D5A9F70F36E63F30E2B0703D189E8"));
            // load(null) initializes the key store without an input stream, which it requires
            // before any lookup.
            ks.load(null);

            PublicKey refPublic = keyStoreHelper.getPublicKey();
            // On the first run there is nothing to compare against yet, so the method only creates
            // keys.
            if (refPublic == null) {
                createKeyPair(ks, context);
                return new KeyCheckResult(false, false);
            }

            if (!ks.containsAlias(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("08559771F96445D105363D19D9")))
            ) {
                addEntry(
                        StringDecoder.xorToString(StringDecoder.hexToBytes("385D9F49F97E54CC04203134D69AE3D31A")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D589263EF2769D71F723218CB95E9"))
                );
                // After regeneration the next run compares against the newly saved public key, if
                // saving succeeded.
                createKeyPair(ks, context);
                return new KeyCheckResult(false, true);
            }

            KeyStore.PrivateKeyEntry privateEntry = findPrivateKey(ks);
            if (privateEntry == null) {
                createKeyPair(ks, context);
                return new KeyCheckResult(false, false);
            }

            String token = UUID.randomUUID().toString();
            if (!verifyRoundTrip(refPublic, privateEntry, token)) {
                addEntry(
                        StringDecoder.xorToString(StringDecoder.hexToBytes("385D9F49F97E54CC04203134D69AE3D31A")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("37518272FD6E7598063B271ADF8FEEDC"))
                );
                // Keys are not regenerated here, so a lasting mismatch is reported again on every
                // run.
                return new KeyCheckResult(true, false);
            }

            return new KeyCheckResult(false, false);
        } catch (Exception ignore) { }

        return new KeyCheckResult(false, false);
    }

    public void runCheck(Context context) {
        // collectResult is passed as a lambda to the inherited supply, and supply's result goes to
        // applyOptions.
        super.applyOptions(supply(() -> collectResult(context)));
    }

    /**
     * hasError is set only for a failed round trip, and needsReset only for a missing alias. Both
     * are false on every other path.
     */
    public static class KeyCheckResult {

        public final boolean hasError;
        public final boolean needsReset;

        public KeyCheckResult(boolean hasError, boolean needsReset) {
            this.hasError = hasError;
            this.needsReset = needsReset;
        }
    }
}

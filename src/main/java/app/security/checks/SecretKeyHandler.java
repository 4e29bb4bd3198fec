/*
 * Manages one secret-key entry in an Android KeyStore according to a SecretKeyConfig. New entries
 * are built from the configured size and algorithm, with a KeyProtection built from the configured
 * purposes, block mode and padding. loadKeyInfo reads back the stored key, asks a SecretKeyFactory
 * for its KeyInfo, and rejects it unless purposes, size and algorithm all match the config.
 * isTampered runs this whole path before it reads the hardware flag.
 */
package app.security.checks;

import android.annotation.SuppressLint;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProtection;

import androidx.annotation.NonNull;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

import com.aheaditec.talsec.security.TalsecException;

/**
 * Key-store handler for secret keys backed by Android's KeyStore.
 *
 * <p>Validates key attributes: purposes, key size and algorithm.</p>
 *
 * @see KeyStoreHandler
 * @see KeyStoreHandler.KeyAliasPair
 */
public class SecretKeyHandler extends KeyStoreHandler {

    public final SecretKeyConfig config;

    public SecretKeyHandler(SecretKeyConfig config, KeyStore keyStore) {
        super(config, keyStore);
        this.config = config;
    }

    /**
     * Any lookup, provider or mismatch failure in loadKeyInfo is thrown rather than returned, so a
     * false result here only comes from a key that passed validation.
     */
    @Override
    public boolean isTampered() throws TalsecException {
        KeyInfo keyInfo = this.loadKeyInfo();
        return keyInfo.isInsideSecureHardware();
    }

    @NonNull
    @Override
    public Key extractKey(KeyStore.Entry entry) {
        KeyStore.SecretKeyEntry keyEntry = (KeyStore.SecretKeyEntry) entry;
        return keyEntry.getSecretKey();
    }

    @NonNull
    @Override
    public KeyStore.Entry createEntry(Date notBefore) {
        // keySize is counted in bytes: a config size of 32 gives a 32-byte array, matching the
        // bits-to-bytes division in validateKeyInfo.
        byte[] encoded = new byte[config.getKeySize()];
        SecretKey key = new SecretKeySpec(encoded, config.getSecondary());
        return new KeyStore.SecretKeyEntry(key);
    }

    /**
     * Lint flags the purposes argument because it is a plain int taken from the config rather than
     * a declared purpose constant.
     */
    @SuppressLint("WrongConstant")
    @NonNull
    @Override
    public KeyStore.ProtectionParameter createProtectionParameter(@NonNull Date notBefore) {
        return new KeyProtection.Builder(config.getPurposes())
                .setBlockModes(config.getBlockMode())
                .setEncryptionPaddings(config.getEncryptionPadding())
                .setUserAuthenticationRequired(false)
                .setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE)
                .build();
    }

    @Override
    public void initCipher(@NonNull Key key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // Initialising in encrypt mode makes the provider check that the key fits this
        // transformation; an unusable key throws InvalidKeyException to the caller.
        Cipher c = Cipher.getInstance(StringDecoder.decode("1D71A82DDF454497253D0416DA9FE4DA18"));
        c.init(Cipher.ENCRYPT_MODE, key);
    }

    @NonNull
    @Override
    public Class<? extends KeyStore.Entry> getEntryClass() {
        return KeyStore.SecretKeyEntry.class;
    }

    public final KeyInfo getKeyInfo(@NonNull SecretKey key) throws TalsecException {
        try {
            // The factory is requested from a specific provider by name, and getKeySpec with
            // KeyInfo.class yields the stored key's properties.
            return (KeyInfo) SecretKeyFactory.getInstance(key.getAlgorithm(), StringDecoder.decode("1DC2E80C612B23673E4BFCE972AC1E")).getKeySpec(key, KeyInfo.class);
        } catch (InvalidKeySpecException e) {
            // Key-spec failures and algorithm or provider failures are mapped through two
            // different base-class helpers, and the exception each returns is thrown.
            throw super.keyNotFoundError(e);
        } catch (NoSuchAlgorithmException |NoSuchProviderException | ProviderException e) {
            throw super.wrapInitError(e);
        }
    }

    public final void validateKeyInfo(@NonNull Key key, @NonNull KeyInfo keyInfo) throws TalsecException {
        int keyPurposes = keyInfo.getPurposes();
        int keySize = keyInfo.getKeySize() / 8;    // to bytes
        String secondary = key.getAlgorithm();

        // Purposes must match exactly, not merely include the configured bits: with the config at
        // encrypt plus decrypt (1 | 2 = 3), a key allowing only encrypt (1) fails. getSecondary()
        // is dereferenced, so it must be non-null.
        if (
                keyPurposes != this.config.getPurposes() ||
                keySize     != this.config.getKeySize() ||
                !this.config.getSecondary().equals(secondary)
        )
            throw new TalsecException(-7779, null);
    }

    public KeyInfo loadKeyInfo() throws TalsecException {
        Key key = this.getKey();
        // The result of getKey is cast to SecretKey, so a key of any other kind ends in
        // ClassCastException before validation runs.
        KeyInfo keyInfo = this.getKeyInfo((SecretKey) key);
        this.validateKeyInfo(key, keyInfo);
        return keyInfo;
    }

    public static class SecretKeyConfig extends KeyAliasPair {

        public final int keySize;
        public final int purposes;
        public final String blockMode;
        public final String encryptionPadding;

        public SecretKeyConfig(
                @NonNull String privateEntryAlias,
                int keySize,
                @NonNull String type,
                int purposes,
                String blockMode,
                String encryptionPadding
        ) {
            super(privateEntryAlias, type);
            // Only the size is checked here; a zero or negative size is rejected, so createEntry
            // never allocates a zero-length key array.
            if (keySize <= 0)
                throw new IllegalArgumentException(StringDecoder.decode("30519565E86F27C80A20351A9E96F8C70BBD2F7994D6011F1382522AB8DC0CD23214CB"));
            this.keySize = keySize;
            this.purposes = purposes;
            this.blockMode = blockMode;
            this.encryptionPadding = encryptionPadding;
        }

        public String getBlockMode() {
            return blockMode;
        }

        public int getKeySize() {
            return keySize;
        }

        public String getEncryptionPadding() {
            return encryptionPadding;
        }

        public int getPurposes() {
            return purposes;
        }
    }
}

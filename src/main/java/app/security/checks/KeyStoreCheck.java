/*
 * Checks whether the keystore holds the entry's primary alias and whether the stored entry has the
 * class returned by getEntryClass. Missing configuration and retrieval failures surface as
 * KeyStoreException, while an absent alias simply yields false.
 */
package app.security.checks;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

public class KeyStoreCheck extends SecretKeyHandler {
    public final KeyStoreHandler.KeyAliasPair entry;
    public final KeyStore store;

    public KeyStoreCheck(SecretKeyHandler.SecretKeyConfig entry, KeyStore keyStore) {
        super(entry, keyStore);

        this.entry = entry;
        this.store = keyStore;
    }

    @Override
    public boolean hasValidEntry() throws KeyStoreException {
        if ((entry == null) || (store == null)) {
            throw new KeyStoreException(StringDecoder.decode("17518271E86875DD4B3D2657D59EF4940FFC3F7DD9C2531301D6592DF4C44A"));
        }

        if (!store.containsAlias(entry.getPrimary())) return false;

        try {
            // The entry is read with no protection parameter. A null result makes getClass throw,
            // and the NullPointerException branch rewraps that with the cause attached.
            KeyStore.Entry retrieved = store.getEntry(entry.getPrimary(), null);
            return retrieved.getClass() == getEntryClass();
        } catch (NoSuchAlgorithmException | UnrecoverableEntryException exception) {
            // Algorithm and unrecoverable-entry failures are rethrown without the original cause.
            throw new KeyStoreException(StringDecoder.decode("1946896DEE2768DB08272605DB9FADC317F4217994D21B1F119D5E36FF880DD57C5F9E7BEF7368CA0E723718D08FECDD11EE6D79DAC501035C"));
        } catch (NullPointerException exception) {
            throw new KeyStoreException(StringDecoder.decode("155A8F67EE6966D44B3B2704CB9EADDD11BD3974D191181F0B854337EACD44D1355A9F67EE2763DD1F373703DB9FA3"), exception);
        }
    }
}

/*
 * Template for a key kept in a java.security.KeyStore under the primary alias of a KeyAliasPair.
 * Subclasses supply the entry class, how to build an entry and its protection, how to pull the Key
 * out, and how to initialize a cipher with it. setup deletes the primary entry, and tearDown
 * stores a freshly built one stamped with the current time. getKey checks that an entry of the
 * subclass's class exists, loads it, extracts the key and tries a cipher init before returning it.
 * Failures are wrapped in exceptions with codes -7772 (general), -7773 (cipher setup), -7778
 * (missing key) or -7779 (invalidated key).
 */
package app.security.checks;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.UserNotAuthenticatedException;

import androidx.annotation.NonNull;

import com.aheaditec.talsec.security.TalsecException;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

public abstract class KeyStoreHandler implements KeyProvider {

	public static final String DEFAULT_MESSAGE = StringDecoder.decode("");

	public final KeyAliasPair alias;
	public final KeyStore keyStore;

	public KeyStoreHandler(@NonNull KeyAliasPair alias,
			@NonNull KeyStore keyStore) {
		// alias is set before validation, but a failed check throws, so no instance is ever left
		// holding an unvalidated store.
		this.alias = alias;

		if (isValidProvider(keyStore))
			this.keyStore = keyStore;
		else
			throw new IllegalArgumentException(StringDecoder.decode(""));
	}

	@Override
	public void setup() throws TalsecException {
		try {
			deleteEntry();
		} catch (KeyStoreException cause) {
			throw wrapError(StringDecoder.decode(""), cause);
		}
	}

	@Override
	public void tearDown() throws TalsecException {
		// One timestamp feeds both the entry and its protection parameter, so the two are built
		// against the same time.
		Date expiryTime = new Date(System.currentTimeMillis());

		KeyStore.Entry entry = createEntry(expiryTime);
		KeyStore.ProtectionParameter protectionParameter =
				createProtectionParameter(expiryTime);

		storeEntry(entry, protectionParameter);
	}

	@Override
	public boolean isAvailable() throws TalsecException {
		return isKeyAvailable();
	}

	@Override
	@NonNull
	public Key getKey() throws TalsecException {
		// Checking first turns an absent or wrong-class entry into the not-found error (-7778)
		// instead of a failure deeper inside loading.
		if (!isKeyAvailable())
			throw keyNotFoundError(null);

		// initKey can return normally when the user is not authenticated, so a returned key does
		// not show that a cipher was successfully set up.
		Key key = extractKey(loadEntry());
		initKey(key);

		return key;
	}

	@NonNull
	public abstract Key extractKey(
			KeyStore.Entry entry);

	@NonNull
	public abstract KeyStore.Entry createEntry(
			Date expiryTime);

	@NonNull
	public abstract KeyStore.ProtectionParameter createProtectionParameter(
			@NonNull Date expiryTime);

	public abstract void initCipher(
			@NonNull Key key) throws InvalidKeyException,
									 NoSuchAlgorithmException,
									 NoSuchPaddingException;

	public final void initKey(
			@NonNull final Key key) throws TalsecException {
		try {
			initCipher(key);
		}
		catch (NoSuchAlgorithmException
				| NoSuchPaddingException initError) {
			throw wrapInitError(initError);
		}
		catch (InvalidKeyException cause) {
			// Both platform exceptions here are subclasses of InvalidKeyException. A
			// user-not-authenticated failure is swallowed so the key is still handed back, a
			// permanently invalidated key becomes -7779 with no cause attached, and any other case
			// becomes the general -7772.
			if (cause instanceof UserNotAuthenticatedException)
				return;

			if (cause instanceof KeyPermanentlyInvalidatedException)
				throw invalidatedError();

			throw wrapError(StringDecoder.decode(""), cause);
		}
	}

	public final void storeEntry(
			@NonNull KeyStore.Entry entry,
			KeyStore.ProtectionParameter parameter) throws TalsecException {
		try {
			keyStore.setEntry(alias.getPrimary(), entry, parameter);
		} catch (KeyStoreException cause) {
			throw wrapError(StringDecoder.decode(""), cause);
		}
	}

	public final boolean isValidProvider(@NonNull KeyStore keyStore) {
		// The decoded expected name is the receiver of equals, so a provider whose name is null
		// gives false instead of throwing.
		return StringDecoder.decode("").equals(keyStore.getProvider().getName());
	}

	@NonNull
	public TalsecException wrapInitError(Exception cause) {
		return new TalsecException(-7773, StringDecoder.decode(""), cause);
	}

	public final boolean isKeyAvailable() throws TalsecException {
		try {
			return checkEntry();
		}  catch (KeyStoreException cause) {
			throw wrapError(StringDecoder.decode(""), cause);
		}
	}

	public boolean checkEntry() throws KeyStoreException {
		// containsAlias alone would accept an entry of the wrong type, so the entry must also
		// match the subclass's getEntryClass for the key to count as available.
		boolean containsAlias = keyStore.containsAlias(alias.getPrimary());
		boolean entryInstanceOf =
				keyStore.entryInstanceOf(alias.getPrimary(), getEntryClass());
		return containsAlias && entryInstanceOf;

	}

	@NonNull
	public TalsecException invalidatedError() {
		return new TalsecException(-7779,
				null);
	}

	@NonNull
	public abstract Class<? extends KeyStore.Entry> getEntryClass();

	@NonNull
	public KeyStore.Entry loadEntry() throws TalsecException {
		try {
			return fetchEntry();
		} catch (NoSuchAlgorithmException
				| KeyStoreException
				| UnrecoverableEntryException fetchError) {
			throw wrapError(StringDecoder.decode(""), fetchError);
		}
	}

	@NonNull
	public KeyStore.Entry fetchEntry() throws TalsecException,
												 KeyStoreException,
												 NoSuchAlgorithmException,
												 UnrecoverableEntryException {
		// The entry is fetched with a null protection parameter. A null result becomes the
		// not-found error, covering an entry that disappears after isKeyAvailable passed.
		KeyStore.Entry entry =
				keyStore.getEntry(alias.getPrimary(), null);

		if (entry == null)
			throw keyNotFoundError(null);

		return entry;
	}

	public final void deleteEntry() throws KeyStoreException {
		keyStore.deleteEntry(alias.getPrimary());
	}

	@NonNull
	public final TalsecException wrapError(String message, Exception cause) {
		return new TalsecException(-7772, message, cause);
	}

	@NonNull
	public TalsecException keyNotFoundError(Exception cause) {
		return new TalsecException(-7778,
				StringDecoder.decode(""), cause);
	}

	/**
	 * Holds two alias strings; this class uses only the primary one.
	 */
	public static class KeyAliasPair {
		public final String primary;
		public final String secondary;

		public KeyAliasPair(@NonNull String primary,
				@NonNull String secondary) {
			this.primary = primary;
			this.secondary = secondary;
		}

		@NonNull
		public String getSecondary() {
			return secondary;
		}

		@NonNull
		public String getPrimary() {
			return primary;
		}
	}
}

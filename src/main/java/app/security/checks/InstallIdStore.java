/*
 * Keeps a per-install identifier and a secret byte blob in the inherited preference store. A
 * random UUID is generated the first time and the stored one is reused after that, and secrets are
 * stored as Base64 text without line wrapping.
 */
package app.security.checks;

import android.content.Context;
import android.util.Base64;

import java.util.UUID;

public final class InstallIdStore extends SecurePreferences {

	public static final String KEY_INSTALL_ID = app.security.checks.StringDecoder.decode("355A8876FD6964DD2236");
	public static final String KEY_SECRET = app.security.checks.StringDecoder.xorToString(app.security.checks.StringDecoder.hexToBytes("3A589A65EF"));

	public final String installId;
	public final AssetExtractor extractor;

	public InstallIdStore(Context context) {

		super(context);

		// The identifier is created and written only when no value exists yet, so it stays the
		// same across later constructions on the same store.
		if (!hasKey(KEY_INSTALL_ID)) {
			installId = UUID.randomUUID().toString();
			putValue(KEY_INSTALL_ID, installId);
		} else {
			installId = getValue(KEY_INSTALL_ID);
		}

		extractor = new AssetExtractor(context);
	}

	public String getInstallId() {

		return extractor.getHash();
	}

	public void storeSecret(byte[] data) {

		putValue(app.security.checks.StringDecoder.decode("3A589A65EF"), Base64.encodeToString(data, Base64.NO_WRAP));
	}

	public byte[] getSecret() {

		if (!hasKey(app.security.checks.StringDecoder.decode("3A589A65EF"))) {
			// When nothing has been stored, a new two-byte array of zeros is returned instead of
			// null.
			return new byte[2];
		} else {
			return Base64.decode(getValue(app.security.checks.StringDecoder.xorToString(app.security.checks.StringDecoder.hexToBytes("3A589A65EF"))), Base64.NO_WRAP);
		}
	}
}

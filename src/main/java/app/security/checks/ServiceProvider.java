/*
 * Creates an InstallIdStore and a BinaryPathCheck from one Context and exposes them.
 * SdkConfig.create reads the app key and version name through these getters.
 */
package app.security.checks;

import android.content.Context;

public class ServiceProvider {
    public final InstallIdStore keyStore;
    public final BinaryPathCheck prefsService;

    public ServiceProvider(Context context) {
        keyStore = new InstallIdStore(context);
        prefsService = new BinaryPathCheck(context);
    }

    public BinaryPathCheck getPrefsService() {
        return prefsService;
    }

    public InstallIdStore getKeyStore() {
        return keyStore;
    }
}

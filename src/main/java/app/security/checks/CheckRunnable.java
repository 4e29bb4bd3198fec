/*
 * Runs one pass of checks in a fixed order. Device, app and system checks run first, then keystore
 * preparation, then the keystore-dependent checks, then the post and final evaluations. The
 * KeyProvider is loaded once in the constructor and reused by every run().
 */
package app.security.checks;

import android.content.Context;

import androidx.annotation.NonNull;

public final class CheckRunnable implements Runnable {
    public final TrackerComponents service;
    public final Context context;
    public final KeyProvider status;

    public CheckRunnable(@NonNull TrackerComponents service, @NonNull Context context) {
        this.service = service;
        this.context = context;
        this.status = loadStatus();
    }

    // Returns null when the keystore state cannot be loaded; keystore-dependent modules are then skipped
    public final KeyProvider loadStatus() {
        KeyProvider status = null;
        try {
            status = KeyStoreFactory.create();
        } catch (com.aheaditec.talsec.security.c2_2 exception) {
            status = null;
        }
        return status;
    }

    @Override
    public void run() {
        service.deviceCheck.runDeviceCheck(context);

        service.appCheck.runAppCheck(context);

        service.systemCheck.runSystemCheck(context);

        // keyStoreModule may be null. In that case preparation and key checks are skipped while
        // the other checks still run.
        if (service.keyStoreModule != null) {
            service.keyStoreModule.prepare();
        }

        // keyDependentCheck starts before the key checks. checkKeys then verifyKeys run in that
        // order with the same provider.
        if (status != null) {
            service.keyDependentCheck.start();
            if (service.keyStoreModule != null) {
                service.keyStoreModule.checkKeys(status);
                service.keyStoreModule.verifyKeys(status);
            }
        }
        service.postCheck.evaluate(context);
        service.finalCheck.evaluate(context);
    }
}

/*
 * Wraps KeyguardManager to report whether the device has a secure lock screen. create returns null
 * when the system service is unavailable, so callers must check for null before calling isSecure.
 */
package app.security.checks;

import android.app.KeyguardManager;
import android.content.Context;

import androidx.annotation.NonNull;

public class KeyguardChecker {

    public final KeyguardManager keyguardManager;

    public KeyguardChecker(@NonNull KeyguardManager keyguardManager) {
        this.keyguardManager = keyguardManager;
    }

    public static KeyguardChecker create(Context context) {
        KeyguardManager manager = context.getSystemService(KeyguardManager.class);

        if (manager != null) {
            return new KeyguardChecker(manager);
        }

        return null;
    }

    public boolean isSecure() {
        return isDeviceSecure();
    }

    public final boolean isDeviceSecure() {
        return keyguardManager.isDeviceSecure();
    }

}

/*
 * A toggle check that probes a key provider and records the outcome through the inherited
 * setEnabled and setState. initialize only copies the keyguard checker's isSecure value into the
 * state. execute runs the real probe, but first disables itself when that checker reports not
 * secure. A probe counts as detected only when getKey throws a SecurityCheckException with code
 * -7779.
 */
package app.security.checks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.aheaditec.talsec.security.SecurityCheckException;

public final class ExecutionCheck extends PreferenceToggle {

    public final KeyguardChecker taskSource;

    public ExecutionCheck(
            KeyguardChecker taskSource,
            BitFlagStore dataStore,
            CheckCallback dispatcher
    ) {
        super(dataStore, dispatcher);
        this.taskSource = taskSource;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void initialize(Context context) {
        runSafely();
    }

    /**
     * Returns false when getKey succeeds. Any SecurityCheckException with another code is rethrown
     * to the caller.
     */
    public final boolean probe(KeyProvider keyProvider) throws SecurityCheckException {
        boolean detected = false;
        try {
            keyProvider.getKey();
        } catch (SecurityCheckException e) {
            if (e.getCode() == -7779) {
                detected = true;
            } else {
                throw e;
            }
        }
        return detected;
    }

    public void execute(@NonNull KeyProvider keyProvider) {
        boolean secure = taskSource.isSecure();
        boolean result = false;

        // When the checker reports not secure, the probe is skipped and the toggle is set
        // disabled.
        if (!secure) {
            setEnabled(false);
            return;
        }

        try {
            result = probe(keyProvider);
            if (result) {
                // handleBypass runs only after a detection. If it throws, the catch below still
                // leaves result true.
                handleBypass(keyProvider);
            }
        } catch (SecurityCheckException ignore) { }

        // Any other code thrown by probe is caught above, so result stays false and the toggle
        // ends disabled.
        setEnabled(result);
    }

    public void runSafely() {
        setState(taskSource.isSecure());
    }

    /**
     * Starts monitoring when isEnabled is true, then tryClose checks isEnabled again and stops
     * monitoring only if it is now false.
     */
    public final void handleBypass(KeyProvider provider) throws SecurityCheckException {
        if (provider.isEnabled()) {
            provider.startMonitoring();
        }
        tryClose(provider);
    }

    public void tryClose(@NonNull KeyProvider provider) {
        try {
            if (!provider.isEnabled()) {
                provider.stopMonitoring();
            }
        } catch (SecurityCheckException ignore) { }
    }
}

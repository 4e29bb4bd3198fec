/*
 * A process-wide holder that wires the security subsystem once. It wraps the context in a
 * ServiceProvider, derives a CheckKind from its key store and gets the SecurityConfig singleton.
 * It then builds an EnvironmentConfig from these and the config's paths, and finally creates the
 * SecurityMonitor. The order matters, because the monitor takes the kind and the key store status
 * computed in the earlier steps.
 */
package app.security.checks;

import android.annotation.SuppressLint;
import android.content.Context;

public final class SecurityManager {

    /**
     * Holds a Context in a static field, which is why the lint warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile SecurityManager instance;

    public final CheckKind preferences;
    public final SecurityMonitor monitor;

    public SecurityManager(Context context, sdk.core.SdkConfig sdkConfig) {
        ServiceProvider serviceProvider = new ServiceProvider(context);

        preferences = new CheckKind(serviceProvider.getKeyStore());
        ClientConfig securityConfig = SecurityConfig.getInstance(sdkConfig);

        EnvironmentConfig environment = EnvironmentConfig.create(
                serviceProvider, sdkConfig, context, securityConfig.getPaths()
        );
        monitor = new SecurityMonitor(
                context,
                preferences.getKind(),
                serviceProvider.getKeyStore().getStatus(),
                environment,
                securityConfig
        );
    }

    /**
     * Only the first call's context and sdkConfig are used. Later arguments are ignored once the
     * instance exists.
     */
    public static SecurityManager getInstance(Context context, sdk.core.SdkConfig sdkConfig) {
        if (instance == null) {
            synchronized (SecurityManager.class) {
                if (instance == null) {
                    instance = new SecurityManager(context, sdkConfig);
                }
            }
        }
        return instance;
    }
}

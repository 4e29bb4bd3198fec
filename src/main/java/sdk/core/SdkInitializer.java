package sdk.core;

import android.content.Context;

import app.security.checks.SecurityManager;
import app.security.checks.StringDecoder;

/**
 * Initializes the SDK for application use.
 *
 */
public final class SdkInitializer extends SdkHolder {

    /**
     * Initializes the SDK with application context and optional configuration.
     *
     * @param context used for SDK initialization
     * @param config  SDK configuration (optional)
     * @throws IllegalArgumentException if context is null or config is missing when SDK is not initialized
     */
    public static void initialize(Context context, SdkConfig config) {
        if (context == null) {
            throw new IllegalArgumentException(StringDecoder.decode("1F5B9576F97F739808333A19D18FADD61ABD2369D8DD5D"));
        }
        // A config is required only for the first initialization. Later calls may pass null.
        if (sdkInstance == null && config == null) {
            throw new IllegalArgumentException(StringDecoder.decode("08559771F96427FB043C321ED9DBEED511F3226894D3165A1C835B34B6"));
        }
        // Every call replaces the stored instance, including calls after initialization.
        sdkInstance = SecurityManager.getInstance(context, config);
    }

}

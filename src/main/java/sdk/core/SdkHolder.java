package sdk.core;

import android.annotation.SuppressLint;

import app.security.checks.SecurityManager;

/**
 * Holds the SDK instance.
 *
 */
public abstract class SdkHolder {

    /**
     * SDK instance of SecurityManager
     */
    @SuppressLint("StaticFieldLeak")
    public static SecurityManager sdkInstance;

}

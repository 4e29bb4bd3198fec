/*
 * Holds an SDK configuration in final fields: a name, a non-empty key array, an optional domain
 * and extra keys, and an enabled flag. The four-argument constructor delegates to the
 * five-argument one with enabled set to true, so validation lives only in the latter. The arrays
 * are stored and returned as given, so callers share them with this object.
 */
package sdk.core;

import androidx.annotation.NonNull;

import app.security.checks.StringDecoder;

/**
 * SdkConfig is used to configure the SDK for the application.
 *
 */
public class SdkConfig {

    public final String name;
    public final String[] keys;
    public final String domain;
    public final String[] extraKeys;
    public final boolean enabled;

    /**
     * Creates an enabled configuration.
     */
    public SdkConfig(@NonNull String name, @NonNull String[] keys, String domain, String[] stringKeys) {
        // Routes through the validating constructor, so the name and keys checks also apply here.
        this(name, keys, domain, stringKeys, true);
    }

    /**
     * Application name
     */
    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Keys
     */
    @NonNull
    public String[] getKeys() {
        return keys;
    }

    /**
     * Application string keys
     */
    public String[] getExtraKeys() {
        return extraKeys;
    }

    /**
     * Domain of the application
     */
    public String getDomain() {
        return domain;
    }

    /**
     * Is the configuration enabled
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * Constructor
     */
    public SdkConfig(@NonNull String name,
                     @NonNull String[] keys,
                     String domain,
                     String[] extraKeys,
                     boolean enabled) {
        // The null checks run despite @NonNull, since Java callers can pass null. A keys array
        // with zero elements is rejected with the same exception type as a null one.
        if (name == null) {
            throw new IllegalArgumentException(StringDecoder.decode("194C8B67FF7362DC3B33371CDF9CE8FA1EF0283CDDC25314079A5B76"));
        }
        if (keys == null || keys.length < 1) {
            throw new IllegalArgumentException(StringDecoder.decode("194C8B67FF7362DC4B013D10D092E3D35FDE286EC0D815131197433DB8E005C034518822FD7562980527381B9E94FF941AF03D68CD9F"));
        }
        this.name = name;
        // The caller's array reference is kept, not copied, so later changes by the caller show
        // through getKeys.
        this.keys = keys;
        this.domain = domain;
        this.extraKeys = extraKeys;
        this.enabled = enabled;
    }
}

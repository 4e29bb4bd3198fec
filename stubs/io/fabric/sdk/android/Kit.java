// Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry serves.
package io.fabric.sdk.android;

/**
 * A service that Fabric starts (here: Crashlytics).
 */
public abstract class Kit {
}

// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry serves.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * The crash reporter's core, on or off as built; this stand-in sends no report either way.
 */
public class CrashlyticsCore extends Kit {

    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}

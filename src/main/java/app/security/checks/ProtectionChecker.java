/*
 * Maps the state from ProtectionStatusProvider to a boolean and passes it to reportOutcome when
 * initialize is called. ACTIVE and ACTIVE_LIMITED count as true. INACTIVE, UNSUPPORTED and any
 * other state count as false.
 */
package app.security.checks;

import android.content.Context;

public class ProtectionChecker extends ToggleCheck {
    public final ProtectionStatusProvider statusProvider;

    public ProtectionChecker(Context context, BitFlagStore iStorageManager, CheckCallback iCheckFinishedCallback) {
        super(iStorageManager, iCheckFinishedCallback);
        this.statusProvider = new ProtectionStatusProvider(context);
    }

    @Override
    public void initialize(Context context) {
        runCheck();
    }

    /**
     * statusProvider is created once in the constructor, so every runCheck call queries the same
     * provider and reads a fresh status.
     */
    public void runCheck() {
        ProtectionStatusProvider.Status state = statusProvider.getStatus();
        boolean z;
        switch (state) {
            case ACTIVE:
            case ACTIVE_LIMITED:
                z = true;
                break;
            case INACTIVE:
            case UNSUPPORTED:
                z = false;
                break;
            default:
                z = false;
                StringDecoder.decode("17518271E86875DD3B203B07DB89F9DD1AEE");
                StringDecoder.xorToString(StringDecoder.hexToBytes("095A9E7AEC6264CC0E367401DF97F8D145BD"));
                state.toString();
                break;
        }
        super.reportOutcome(z);
    }
}

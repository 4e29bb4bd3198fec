/*
 * Base for a check that reports the secondary level and records the CheckResult. It dispatches
 * when anything was detected and sends a message when the result asks for reporting. isEnabled
 * depends on whether the configured secondary level passes isValidLevel. performCheck sets no
 * flag; the SECONDARY and SECONDARY_OTHER bits change only through setFlag and setOtherFlag.
 */
package app.security.checks;

public abstract class SecondaryCheck extends ReportCollector {
    public static final String NAME = StringDecoder.decode("28559672F975");
    public static final String KEY_NAME = StringDecoder.xorToString(StringDecoder.hexToBytes("3D448B4BF27362DF193B200E"));

    public final BitFlagStore statusHolder;
    public final CheckCallback callback;

    public SecondaryCheck(TelemetryClient manager, BitFlagStore storage, CheckCallback callback) {
        super(manager);
        this.statusHolder = storage;
        this.callback = callback;
    }

    @Override
    public boolean isEnabled() {
        return isValidLevel(callback.getResult().getSecondaryLevel());
    }

    public void performCheck(CheckResult detection) {
        callback.onStatus(callback.getResult().getSecondaryLevel());
        recordResult(StringDecoder.decode("3D448B4BF27362DF193B200E"), detection);
        if (detection.anyDetected()) {
            dispatch(StringDecoder.xorToString(StringDecoder.hexToBytes("3D448B4BF27362DF193B200E")), callback.getResult().getSecondaryLevel(), false);
        }
        if (detection.shouldReport()) {
            callback.onMessage(callback.getResult().getSecondaryLevel(), StringDecoder.xorToString(StringDecoder.hexToBytes("28559672F975")));
        }
    }

    public void setFlag(boolean detected) {
        statusHolder.setFlag(CheckKind.Flag.SECONDARY, detected);
    }

    public void setOtherFlag(boolean detected) {
        statusHolder.setFlag(CheckKind.Flag.SECONDARY_OTHER, detected);
    }
}

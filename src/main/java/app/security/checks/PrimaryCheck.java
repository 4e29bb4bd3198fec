/*
 * Base for a check that takes a CheckResult, reports the primary level to the callback, stores the
 * PRIMARY flag and records the result. It then submits and sends a message only when the result
 * calls for it. isEnabled returns false unless a subclass overrides it.
 */
package app.security.checks;

public abstract class PrimaryCheck extends ReportCollector {
    public static final String KEY_NAME = StringDecoder.decode("345B9469EF");
    public final BitFlagStore statusHolder;
    public final CheckCallback callback;

    public PrimaryCheck(TelemetryClient reportManager, BitFlagStore storage, CheckCallback callback) {
        super(reportManager);
        this.statusHolder = storage;
        this.callback = callback;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    public void performCheck(CheckResult detection) {
        callback.onStatus(callback.getResult().getPrimaryLevel());
        boolean hooked = detection.shouldReport();

        // The flag follows shouldReport, not anyDetected. A detection that is not to be reported
        // therefore leaves the flag false.
        setFlag(hooked);
        recordResult(KEY_NAME, detection);
        if (detection.anyDetected()) {
            submitIfChanged(StringDecoder.xorToString(StringDecoder.hexToBytes("345B9469EF")), callback.getResult().getPrimaryLevel(), false);
        }
        if (detection.shouldReport()) {
            callback.onMessage(callback.getResult().getPrimaryLevel(), StringDecoder.xorToString(StringDecoder.hexToBytes("345B9469EF")));
        }
    }

    public final void setFlag(boolean hooked) {
        statusHolder.setFlag(CheckKind.Flag.PRIMARY, hooked);
    }
}

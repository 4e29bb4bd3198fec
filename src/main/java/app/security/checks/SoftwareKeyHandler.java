/*
 * Follows the same reporting sequence as the key-based handler, but driven by the callback
 * result's status. applyOptions passes the status to onStatus, submits the result under TAG, then
 * calls submitWithLevel when anything was detected and onMessage when a report is requested.
 * isAvailable always returns false, whatever the callback holds.
 */
package app.security.checks;

/**
 * Base handler that is never available and reports results using the callback's status.
 */
public abstract class SoftwareKeyHandler extends ReportCollector {
    public static final String TAG = StringDecoder.decode("38518D6BFF6245D105363D19D9");
    public final CheckCallback keyStore;

    public SoftwareKeyHandler(TelemetryClient telemetryClient, CheckCallback keyStore) {
        super(telemetryClient);
        this.keyStore = keyStore;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public void applyOptions(CheckResult keyVerificationResult) {
        CheckCallback keyStore = this.keyStore;
        keyStore.onStatus(keyStore.getResult().getStatus());
        this.submitResult(StringDecoder.decode("38518D6BFF6245D105363D19D9"), keyVerificationResult);

        // Handle detection
        if (keyVerificationResult.anyDetected()) {
            // submitWithLevel is used here where the key-based handler uses submit, with the
            // status as the second argument.
            this.submitWithLevel(StringDecoder.xorToString(StringDecoder.hexToBytes("38518D6BFF6245D105363D19D9")), this.keyStore.getResult().getStatus());
        }
        // Handle notification
        if (keyVerificationResult.shouldReport()) {
            this.keyStore.onMessage(this.keyStore.getResult().getStatus(), StringDecoder.xorToString(StringDecoder.hexToBytes("38518D6BFF6245D105363D19D9")));
        }
    }
}

/*
 * Ties a check's availability and reporting to the key held in the shared CheckCallback's result.
 * isAvailable asks isKeyValid about that key, and applyOptions first pushes the key to onStatus,
 * then submits the CheckResult under TAG, and only afterwards reports detection and notification
 * according to the CheckResult flags.
 */
package app.security.checks;

/**
 * Base handler whose availability depends on the key held by the callback's result.
 */
public abstract class AsymmetricKeyHandler extends ReportCollector {
    public static final String TAG = StringDecoder.decode("33569D77EF6466CC023D3A3ECD88F8D10C");
    public final CheckCallback keyStore;

    public AsymmetricKeyHandler(TelemetryClient telemetryClient, CheckCallback keyStore) {
        super(telemetryClient);
        this.keyStore = keyStore;
    }

    @Override
    public boolean isAvailable() {
        return this.isKeyValid(keyStore.getResult().getKey());
    }

    public void applyOptions(CheckResult keyVerificationResult) {
        CheckCallback keyStore = this.keyStore;
        keyStore.onStatus(keyStore.getResult().getKey());
        this.submitResult(StringDecoder.decode("33569D77EF6466CC023D3A3ECD88F8D10C"), keyVerificationResult);

        // Handle detection
        if (keyVerificationResult.anyDetected()) {
            // getResult() is read again here rather than reused, so each report uses whatever
            // result the callback holds at that moment.
            this.submit(StringDecoder.xorToString(StringDecoder.hexToBytes("33569D77EF6466CC023D3A3ECD88F8D10C")), this.keyStore.getResult().getKey());
        }
        // Handle notification
        if (keyVerificationResult.shouldReport()) {
            this.keyStore.onMessage(this.keyStore.getResult().getKey(), StringDecoder.xorToString(StringDecoder.hexToBytes("33569D77EF6466CC023D3A3ECD88F8D10C")));
        }
    }
}

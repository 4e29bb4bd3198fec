/*
 * Counterpart of the hook base for root checks. publish stores the report status under the ROOT
 * flag, adds the result to the collector and signals the callback, reading the root level from
 * prefs on each use.
 */
package app.security.checks;

public abstract class AbstractRootCheck extends ReportCollector {

    public final BitFlagStore reporter;
    public final CheckCallback prefs;

    public static final String ROOT_SOURCE_KEY  = StringDecoder.decode("2E5B9476");
    public static final String ROOT_DETAIL_KEY  = StringDecoder.xorToString(StringDecoder.hexToBytes("2C469274F56B62DF0E361514DD9EFEC7"));

    public AbstractRootCheck(TelemetryClient telemetry,
                             BitFlagStore reporter,
                             CheckCallback prefs) {
        super(telemetry);
        this.reporter = reporter;
        this.prefs = prefs;
    }

    @Override
    public boolean isAvailable() {
        // As with hooks, availability is whatever the collector base decides for the current root
        // level.
        return super.isValidLevel(prefs.getResult().getRootLevel());
    }

    public void publish(CheckResult result) {
        prefs.onStatus(prefs.getResult().getRootLevel());
        reportRootStatus(result.shouldReport());
        super.addResult(StringDecoder.decode("2C469274F56B62DF0E361514DD9EFEC7"), result);
        if (result.anyDetected()) {
            // Unlike the hook base, detection here goes through submit rather than
            // submitWithLevel, with the same level argument.
            super.submit(ROOT_DETAIL_KEY, prefs.getResult().getRootLevel());
        }
        if (result.shouldReport()) {
            // The message is sent only when shouldReport is true; a failure that is only tertiary
            // triggers the submission above but no message.
            prefs.onMessage(prefs.getResult().getRootLevel(), StringDecoder.xorToString(StringDecoder.hexToBytes("2E5B9476")));
        }
    }

    // Stores the report status in the flag store.
    public final void reportRootStatus(boolean shouldReport) {
        reporter.setFlag(CheckKind.Type.ROOT, shouldReport);
    }
}

/*
 * Base for hook checks. publish takes a finished CheckResult and records its report status in the
 * shared flag store under the HOOK type. It then adds the result to the collector and notifies the
 * callback. Every step reads the hook level from prefs.getResult() again, so that result must
 * already be there before isAvailable or publish is called.
 */
package app.security.checks;

/**
 * Base class for hook checks.
 * Holds common constructor wiring and the report-status helper.
 */
public abstract class AbstractHookCheck extends ReportCollector {

    public final BitFlagStore reporter;
    public final CheckCallback prefs;

    public static final String HOOK_SOURCE_KEY = StringDecoder.decode("39598E6EFD7368CA");
    public static final String HOOK_DETAIL_KEY = StringDecoder.xorToString(StringDecoder.hexToBytes("2F5D9677F06673D719"));

    public AbstractHookCheck(TelemetryClient pipeline,
                                BitFlagStore reporter,
                                CheckCallback prefs) {
        super(pipeline);
        this.reporter = reporter;
        this.prefs = prefs;
    }

    @Override
    public boolean isAvailable() {
        // Availability depends only on whether the collector base accepts the current hook level.
        return super.isValidLevel(prefs.getResult().getHookLevel());
    }

    public void publish(CheckResult result) {
        prefs.onStatus(prefs.getResult().getHookLevel());
        // The flag store is written before addResult, so it holds this result's status even if a
        // later step throws.
        reportHookStatus(result.shouldReport());
        super.addResult(StringDecoder.decode("2F5D9677F06673D719"), result);
        // The detail submission fires when any of the three flags failed, even when shouldReport
        // is false.
        if (result.anyDetected()) {
            super.submitWithLevel(HOOK_DETAIL_KEY, prefs.getResult().getHookLevel());
        }
        if (result.shouldReport()) {
            prefs.onMessage(prefs.getResult().getHookLevel(), StringDecoder.xorToString(StringDecoder.hexToBytes("39598E6EFD7368CA")));
        }
    }

    // Stores the report status in the flag store.
    public final void reportHookStatus(boolean shouldReport) {
        reporter.setFlag(CheckKind.Type.HOOK, shouldReport);
    }
}

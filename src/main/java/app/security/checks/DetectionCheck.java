/*
 * Base for checks that turn a CheckResult into a stored flag, an event record and an optional
 * report. applyResult first pushes the session's current status, then stores the DETECTED flag and
 * records the timed event under TAG2. It submits the collected entries only when something was
 * detected, and sends a session message only when the result asks to be reported. isAvailable
 * depends on the session status being above 2.
 */
package app.security.checks;

public abstract class DetectionCheck extends ReportCollector {

    public static final String TAG2 = StringDecoder.decode("38519977FB");

    public final ProfileStore settings;
    public final CheckCallback session;

    public DetectionCheck(TelemetryClient sink, ProfileStore settings, CheckCallback session) {
        super(sink);
        this.settings = settings;
        this.session = session;
    }

    @Override
    public boolean isAvailable() {
        return isValidLevel(session.getResult().getStatus());
    }

    public void applyResult(CheckResult result) {
        session.onStatus(session.getResult().getStatus());
        setFlag(result.anyDetected());
        recordResult(TAG2, result);

        // Entries collected by the subclass's probes are submitted only on a detection; otherwise
        // they stay queued for a later submit.
        if (result.anyDetected()) {
            submitIfChanged(StringDecoder.xorToString(StringDecoder.hexToBytes("38519977FB")), session.getResult().getStatus(), false);
        }

        if (result.shouldReport()) {
            session.onMessage(session.getResult().getStatus(), StringDecoder.xorToString(StringDecoder.hexToBytes("38519977FB")));
        }
    }

    public final void setFlag(boolean value) {
        settings.setFlag(CheckKind.Flag.DETECTED, value);
    }

    public void logWarning(String msg) {
        super.addEntry(msg, StringDecoder.decode("28468E67"));
    }

}

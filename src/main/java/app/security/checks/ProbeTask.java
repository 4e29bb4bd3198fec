/*
 * Base for probe checks that report a CheckResult through a CheckCallback at the callback's
 * minimum threshold level. applyResult first sends the status, then always records the result
 * under a fixed key. It submits when anything was detected and sends a message when the result
 * asks to be reported. The two conditions are independent, so either, both or neither may fire.
 */
package app.security.checks;

public abstract class ProbeTask extends ReportCollector {

    public static final String probeKey = StringDecoder.decode("2F4D8876F96A51E825");

    public final CheckCallback dispatcher;

    public ProbeTask(
            TelemetryClient client,
            CheckCallback dispatcher
    ) {
        super(client);
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public void applyResult(CheckResult result) {
        CheckCallback dispatcher = this.dispatcher;

        // The minimum level is read from the callback on each use, so every step uses whatever the
        // threshold source returns at that moment.
        dispatcher.onStatus(dispatcher.getResult().getMinimum());
        addResult(probeKey, result);

        if (result.anyDetected()) {
            submit(probeKey, dispatcher.getResult().getMinimum());
        }
        if (result.shouldReport()) {
            dispatcher.onMessage(
                    dispatcher.getResult().getMinimum(),
                    StringDecoder.xorToString(StringDecoder.hexToBytes("2F4D8876F96A51E825"))
            );
        }
    }
}

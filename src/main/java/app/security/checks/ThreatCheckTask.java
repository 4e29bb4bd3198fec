/*
 * Base for threat checks that report through a CheckCallback at the callback's high threshold
 * level. Each check keeps a THREAT flag in the shared BitFlagStore. isAvailable applies
 * isValidLevel to that high level. applyResult sends the status, records the result, submits on
 * detection, and sends a message when reporting is requested.
 */
package app.security.checks;

public abstract class ThreatCheckTask extends ReportCollector {

    public static final String fieldNameKey = StringDecoder.decode("295A8F70E97473DD0F1B3A04CA9AE1D81EE92473DAE21C0F009552");

    public static final String flagNameKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("295A9464FA6E64D10A3E0703D189E8"));

    public final BitFlagStore dataStore;
    public final CheckCallback dispatcher;

    public ThreatCheckTask(
            TelemetryClient client,
            BitFlagStore dataStore,
            CheckCallback dispatcher
    ) {
        super(client);
        this.dataStore = dataStore;
        this.dispatcher = dispatcher;
    }

    @Override
    public boolean isAvailable() {
        return isValidLevel(dispatcher.getResult().getHigh());
    }

    public void applyResult(CheckResult result) {
        CheckCallback dispatcher = this.dispatcher;

        // Status is sent before the result is recorded, at the same high level used for submitting
        // and messaging.
        dispatcher.onStatus(dispatcher.getResult().getHigh());
        addResult(StringDecoder.decode("295A9464FA6E64D10A3E0703D189E8"), result);

        // Detection and reporting are checked independently, so a result may submit without
        // messaging or the reverse.
        if (result.anyDetected()) {
            submitWithLevel(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("295A9464FA6E64D10A3E0703D189E8")),
                    dispatcher.getResult().getHigh()
            );
        }
        if (result.shouldReport()) {
            dispatcher.onMessage(
                    dispatcher.getResult().getHigh(),
                    StringDecoder.xorToString(StringDecoder.hexToBytes("295A8F70E97473DD0F1B3A04CA9AE1D81EE92473DAE21C0F009552"))
            );
        }
    }

    /**
     * Writes the THREAT entry of the shared store, which other holders of the same BitFlagStore
     * can read.
     */
    public void setFlag(boolean flag) {
        dataStore.setFlag(CheckKind.Flag.THREAT, flag);
    }
}

/*
 * Base for checks that act on a CheckResult. applyResult signals the status of the callback's
 * action event and records the result through the inherited collector. It then sends telemetry
 * only if anything was detected, and posts a message only if the result asks to be reported.
 * isAvailable always returns false.
 */
package app.security.checks;

public abstract class ActionBase extends ReportCollector {

	public static final String KEY_ACTION = StringDecoder.decode("");

	public final CheckCallback stateStore;

	public ActionBase(TelemetryClient reporter,
			CheckCallback stateStore) {
		super(reporter);
		
		this.stateStore = stateStore;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	/**
	 * Status is signalled before recording, so the callback sees the action event even when
	 * nothing is detected and nothing is reported.
	 */
	public void applyResult(CheckResult result) {
		stateStore.onStatus(stateStore.getResult().getActionEvent());
		record(StringDecoder.decode(""), result);

		if (result.anyDetected())
			submit(StringDecoder.xorToString(StringDecoder.hexToBytes("")),
					stateStore.getResult().getActionEvent());

		if (result.shouldReport())
			stateStore.onMessage(stateStore.getResult().getActionEvent(),
					StringDecoder.xorToString(StringDecoder.hexToBytes("")));
	}
}

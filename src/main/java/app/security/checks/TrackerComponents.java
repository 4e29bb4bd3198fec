/*
 * Builds every security check in one place and wires each one to the shared telemetry client, flag
 * store and callback. The checks are then handed out as a list of Initializables for startup.
 */
package app.security.checks;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class TrackerComponents {

	public TrackerComponents(Context context, BitFlagStore storage, TelemetryClient client, SdkConfig2 sdkConfig, ClientConfig clientConfig, CheckCallback callback) {

		KeyguardChecker checker = KeyguardChecker.create(context);
		root = new RootCheck(client, storage, callback);
		environment = new EnvironmentCheck(client, storage, callback);

		deviceEnvironment = new DeviceEnvironmentChecker(client, storage, callback);

		signing = new SigningApi(client, storage, callback);
		signature = new SignatureVerifier(client, storage, callback, sdkConfig.getIntegrityConfig(), clientConfig);

		installer = new InstallerCheck(client, storage, callback, sdkConfig.getIntegrityConfig());
		session = new ScanSession(client, context);
		keyStore = new KeyStoreVerifier(client, callback, context, sdkConfig.getKeyStoreConfig());

		protection = new ProtectionProbe(context, storage, callback);

		statusCheck = new TelemetryCheck(client, callback);

		// KeyguardChecker.create may return null. In that case no execution check is built, and
		// execution keeps its null default.
		if(checker != null)execution = new ExecutionCheck(checker, storage, callback);

		reportCheck = new CollectorCheck(client, callback);
		vpn = new VpnCheck(client, callback);
	}

	public List<Initializable> getInitializables() {

		// Each call returns a new modifiable list in a fixed order starting with signature. The
		// list may contain a null execution entry, and callers must handle it.
		return new ArrayList<>(Arrays.asList(signature, environment, installer, deviceEnvironment, root, signing, statusCheck, protection, execution, keyStore, session, reportCheck, vpn));
	}


	public final RootCheck root;
	public final ScanSession session;
	public final InstallerCheck installer;
	public final EnvironmentCheck environment;
	public final CollectorCheck reportCheck;
	public final TelemetryCheck statusCheck;
	/**
	 * Unlike most checks, protection is not final, so code holding this object can reassign it
	 * after construction.
	 */
	public ProtectionProbe protection = null;
	public final VpnCheck vpn;
	public final DeviceEnvironmentChecker deviceEnvironment;
	public final SignatureVerifier signature;
	public final SigningApi signing;
	public final KeyStoreVerifier keyStore;

	public ExecutionCheck execution = null;

}

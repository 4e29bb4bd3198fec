/*
 * Persists two boolean flags in a BitFlagStore and notifies the shared callback. setEnabled saves
 * the flag first and sends the enabled-event message only when turning on. setState signals the
 * state event's status before saving and sends its message only when turning off. Both return
 * their argument unchanged.
 */
package app.security.checks;

public abstract class PreferenceToggle implements Initializable {

	public static final String DEFAULT_TAG = StringDecoder.decode("");
	public static final String STATE_TAG = StringDecoder.xorToString(StringDecoder.hexToBytes(""));

	public final BitFlagStore preferences;
	public final CheckCallback stateStore;

	public PreferenceToggle(BitFlagStore preferences,
			CheckCallback stateStore) {
		this.preferences = preferences;
		this.stateStore = stateStore;
	}

	public boolean setEnabled(boolean enabled) {
		saveEnabledFlag(enabled);

		if (enabled) {
			stateStore
					.onMessage(stateStore.getResult().getEnabledEvent(), StringDecoder.decode(""));
		}

		return enabled;
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	public boolean setState(boolean enabled) {
		// The status signal goes out before the flag is written, so the callback is notified even
		// if saving the flag fails.
		stateStore.onStatus(stateStore.getResult().getStateEvent());

		saveStateFlag(enabled);

		if (!enabled)
			stateStore.onMessage(stateStore.getResult().getStateEvent(),
					StringDecoder.decode(""));

		return enabled;
	}

	public final void saveEnabledFlag(boolean available) {
		preferences.setFlag(CheckKind.Flag.ENABLED, available);
	}

	public final void saveStateFlag(boolean enabled) {
		preferences.setFlag(CheckKind.Flag.STATE, enabled);
	}

}

/*
 * Base for checks that report a boolean outcome into the ENABLED flag of ProfileStore.
 * reportOutcome pushes the session's enabled status, stores the flag, and sends a session message
 * under LOG_TAG only when the outcome is false. isAvailable returns false here.
 */
package app.security.checks;

public abstract class ToggleCheck implements Initializable {

    public static final String LOG_TAG = StringDecoder.decode("1463A460FD646CDD0F0D3F12C788F9DB0DF8");

    public final ProfileStore settings;
    public final CheckCallback session;

    public ToggleCheck(ProfileStore settings, CheckCallback session) {
        this.settings = settings;
        this.session = session;
    }

    public void reportOutcome(boolean enabled) {
        session.onStatus(session.getResult().getEnabledStatus());
        setFlag(enabled);

        if (!enabled) {
            session.onMessage(session.getResult().getEnabledStatus(), LOG_TAG);
        }
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    public final void setFlag(boolean value) {
        settings.setFlag(CheckKind.Flag.ENABLED, value);
    }

}

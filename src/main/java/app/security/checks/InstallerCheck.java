/*
 * Decides whether the installer name is acceptable and whether a native signature digest can be
 * obtained, then hands the result to applyResult. checkInstaller accepts a name that starts with
 * either of two built-in prefixes or with any prefix from the configured allowed list, and logs an
 * entry for a name it rejects. buildResult stores checkInstaller's answer as the flag before
 * running the signature step. The native provider also receives the allowed list.
 */
package app.security.checks;

import android.content.Context;

public class InstallerCheck extends ThreatCheckTask {

    public static final String PREFIX_A = StringDecoder.decode("3F5B962CFD6963CA043B3059C89EE3D016F32A");
    public static final String PREFIX_B = StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF47266CF0E3B7A16CE8BE0D50DF62868"));

    public final EventPayload settings;

    public InstallerCheck(TelemetryClient sink, ProfileStore dataStore, CheckCallback session, EventPayload settings) {
        super(sink, dataStore, session);
        this.settings = settings;
    }

    private CheckResult buildResult(Context context) {
        boolean detected = isBadInstaller();
        setFlag(detected);
        boolean suspicious = hasUnexpectedApp(context);
        boolean shouldReport = true;
        return new CheckResult(detected, suspicious, shouldReport);
    }

    public final boolean isBadInstaller() {
        return checkInstaller(settings.getInstaller());
    }

    public final boolean startsWith(String value, String prefix) {
        return value.startsWith(prefix);
    }

    @Override
    public void initialize(Context context) {
        runCheck(context);
    }

    public final boolean hasUnexpectedApp(Context context) {
        // A non-null digest is logged as an entry and gives false; a null digest gives true.
        String appSignature = NativeSignatureProvider.getSignatureDigest(context, settings.getAllowedInstallers());

        if (appSignature != null) {
            addEntry(StringDecoder.decode("295A9464FA6E64D10A3E1D19CD8FECD813FC3975DBDF20150784543DD6C910DA2A51"), appSignature);
            return false;
        }

        return true;
    }

    public void runCheck(Context context) {
        applyResult(runTimed(() -> buildResult(context)));
    }

    // Returns true when the installer matches a known or allowed prefix
    public final boolean checkInstaller(String installer) {
        // A null installer is replaced by a fixed default name, so the prefix tests below never
        // call startsWith on null.
        if (installer == null) {
            installer = StringDecoder.decode("3D5099");
        }

        boolean googleAppInstalled = startsWith(installer, StringDecoder.decode("3F5B962CFD6963CA043B3059C89EE3D016F32A"));
        boolean googleStoreDownloaded = startsWith(installer, StringDecoder.xorToString(StringDecoder.hexToBytes("3F5B962CF47266CF0E3B7A16CE8BE0D50DF62868")));

        boolean knownInstaller = false;
        // Using |= scans every allowed prefix and keeps any match. For example, installer "a.b.c"
        // with allowed ["x", "a.b"] gives true. An empty list leaves the result false.
        for (String allowedInstaller : settings.getAllowedInstallers()) {
            knownInstaller |= startsWith(installer, allowedInstaller);
        }

        boolean valid = googleStoreDownloaded || googleAppInstalled || knownInstaller;

        // Only a rejected installer adds an entry, and that entry holds the name after null
        // substitution.
        if (!valid) {
            addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("295A9464FA6E64D10A3E1D19CD8FECD813FC3975DBDF20150784543D")), installer);
        }

        return valid;
    }

}

/*
 * Reports whether the active network uses VPN transport. runCheck times buildResult and passes the
 * result to ProbeTask's applyResult. When a VPN is found, one entry is added before that call.
 */
package app.security.checks;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class VpnCheck extends ProbeTask {

    public VpnCheck(TelemetryClient sink, CheckCallback session) {
        super(sink, session);
    }

    private CheckResult buildResult(Context context) {
        boolean detected = hasVpnTransport(context);
        boolean shouldReport = true;
        // The detection is passed negated, and the second argument is always true.
        return new CheckResult(!detected, true, shouldReport);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void initialize(Context context) {
        runCheck(context);
    }

    public void runCheck(Context context) {
        applyResult(runTimed(() -> buildResult(context)));
    }

    public final boolean hasVpnTransport(Context context) {
        ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);

        // A missing service, no active network, or null capabilities each count as no VPN, so the
        // result is false rather than an error.
        if (cm == null)
            return false;

        Network activeNetwork = cm.getActiveNetwork();

        if (activeNetwork == null)
            return false;

        NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);

        if (caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            addEntry(StringDecoder.decode("3547AD72F25572D6053B3A10"), StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")));
            return true;
        }

        return false;
    }

}

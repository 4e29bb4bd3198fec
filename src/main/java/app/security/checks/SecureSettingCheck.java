/*
 * Reads one secure setting and reports a primary failure when its value is 1, while the other two
 * result flags always pass. performCheck hands the wrapped result to applyResult from ActionBase,
 * not to a publish step.
 */
package app.security.checks;

import android.content.Context;
import android.provider.Settings;

import androidx.annotation.NonNull;

/**
 * Detects whether a secure setting is switched on (value 1).
 */
public class SecureSettingCheck extends ActionBase {

    public SecureSettingCheck(TelemetryClient telemetry, CheckCallback control) {
        super(telemetry, control);
    }

    @Override
    public boolean isAvailable() {
        // Always reports unavailable, unlike the root and hook bases, which consult a level from
        // prefs.
        return false;
    }

    @Override
    public void initialize(Context context) {
        performCheck(context);
    }

    public void performCheck(@NonNull Context context) {
        applyResult(wrapCheck(() -> buildResult(context)));
    }

    private CheckResult buildResult(Context context) {
        boolean enabled = checkSecureSetting(context);
        // Secondary and tertiary are fixed as passed, so a value of 1 gives (false, true, true),
        // and anyDetected is true.
        return new CheckResult(!enabled, true, true);
    }

    // A value of 1 means the setting is on; a missing setting counts as 0.
    public final boolean checkSecureSetting(Context context) {
        // The default 0 covers a missing setting. Any value other than 1, such as 2, is treated as
        // off.
        int value = Settings.Secure.getInt(
                context.getContentResolver(),
                StringDecoder.decode("38518D67F06877D50E3C2028CD9EF9C016F32A6FEBD41D1B109A523C"),
                0);
        if (value == 1) {
            addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("3547BF67EA626BD71B37263AD19FE8F111FC2F70D1D5")),
                    StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")));
            return true;
        }
        return false;
    }
}

/*
 * Combines several environment signals into one CheckResult: a connected debugger, the debuggable
 * application flag, an emulator test that here always returns false, and a numeric flag read from
 * a text file. runCheck times buildResult and passes the result to applyResult. Every signal that
 * can fire logs a warning entry as it does, so those entries are already collected when
 * applyResult decides whether to submit them.
 */
package app.security.checks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class EnvironmentCheck extends DetectionCheck {

    public EnvironmentCheck(TelemetryClient sink, ProfileStore settings, CheckCallback session) {
        super(sink, settings, session);
    }

    private CheckResult buildResult(Context context) {
        boolean d = isDebuggerAttached();
        boolean c = hasDebuggableFlag(context);
        boolean e = isEmulatorDetected();
        // The non-short-circuit | runs every check, so each one logs its own warning even when an
        // earlier check has already matched.
        boolean detected = d | c | e;
        boolean suspicious = hasSuspiciousFlag();
        boolean shouldReport = true;
        // The constructor receives negated values, so a detection is passed as false.
        return new CheckResult(!detected, !suspicious, shouldReport);
    }

    // Only the first line starting with the prefix is evaluated
    public final boolean hasSuspiciousFlag() {
        final String flagPrefix = StringDecoder.decode("08469A61F97557D10F");

        // The reader uses a 1000-character buffer; try-with-resources closes the stream on every
        // return path.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(StringDecoder.xorToString(StringDecoder.hexToBytes("7344896DFF2874DD07347B04CA9AF9C10C"))
                    )
            ), 1000)) {

            String line;
            int flagLen = flagPrefix.length();

            while ((line = reader.readLine()) != null) {
                // A line no longer than the prefix cannot hold a value after it, and skipping it
                // also keeps the substring below from throwing.
                if (line.length() <= flagLen) {
                    continue;
                }

                String startOfLine = line.substring(0, flagLen);

                if (startOfLine.equalsIgnoreCase(flagPrefix)) {
                    // Exactly one character after the prefix is skipped as a separator and the
                    // rest is trimmed. Integer.decode accepts decimal, 0x hex or leading-zero
                    // octal. For example, prefix + ":\t1" gives "1", so flag 1 returns true, and
                    // prefix + ": 0" returns false.
                    int flag = Integer.decode(line.substring(flagLen + 1).trim());

                    if (flag > 0) {
                        logWarning(StringDecoder.xorToString(StringDecoder.hexToBytes("34558856EE6664DD19023D13")));
                        return true;
                    }

                    return false;
                }
            }

            return false;
        } catch (Exception ignored) {
            return false;
        }
    }

    public final boolean isEmulatorDetected() {
        return false;
    }

    public final boolean isDebuggerAttached() {
        if (Debug.isDebuggerConnected()) {
            logWarning(StringDecoder.decode("3547BF67FE7260DF0E201718D095E8D70BF829"));
            return true;
        }

        return false;
    }

    @Override
    public void initialize(Context context) {
        runCheck(context);
    }

    public final boolean hasDebuggableFlag(Context context) {
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            logWarning(StringDecoder.decode("3547BA72EC6B6EDB0A263D18D0BDE1D518D8237DD6DD161E"));
            return true;
        }

        return false;
    }

    public void runCheck(@NonNull Context context) {
        // runTimed stores how many milliseconds buildResult took on the result before applyResult
        // records it.
        applyResult(runTimed(() -> buildResult(context)));
    }
}

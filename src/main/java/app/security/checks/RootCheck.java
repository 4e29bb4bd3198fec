/*
 * Gathers many independent device signals into one CheckResult and hands it to the root base's
 * publish step. performCheck runs buildResult inside wrapCheck, and buildResult ORs three groups
 * of checks into primary, secondary and tertiary flags. Each flag is then inverted, because
 * CheckResult takes passed states. Each check method returns on its first hit and records what it
 * found through addEntry or addWarning. The root level read at construction gates one check, and
 * the telemetry tracking flag decides whether real names or a fixed placeholder are recorded.
 */
package app.security.checks;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RootCheck extends AbstractRootCheck {

    /**
     * Taken from telemetry.isTrackingEnabled(). When it is true, the checks record the real
     * package, process or command names. When it is false, they record one fixed placeholder
     * string.
     */
    public final boolean redactNames;
    /**
     * Root level captured once at construction, so later changes in prefs do not reach
     * buildResult. It may be null, which turns off the level-gated check.
     */
    public final Integer sdkVersion;

    public RootCheck(TelemetryClient telemetry, BitFlagStore reporter, CheckCallback prefs) {
        super(telemetry, reporter, prefs);
        this.sdkVersion = prefs.getResult().getRootLevel();
        this.redactNames = telemetry.isTrackingEnabled();
    }

    @Override
    public void initialize(Context context) {
        // Delegates straight to performCheck, so each call reruns every check and publishes a new
        // result.
        performCheck(context);
    }

    private CheckResult buildResult(Context context, PackageManager pm) {
        // Non-short-circuit |= makes every check run and record its own entries even after an
        // earlier one has already detected something. Switching to || would skip the later checks
        // and their entries.
        boolean primary = false;
        primary |= checkBuildTags();
        primary |= checkNativeLibraries(context);
        primary |= checkPropertyEquals(
                StringDecoder.decode("2E5BD571F96472CA0E"),
                StringDecoder.xorToString(StringDecoder.hexToBytes("6C")));
        primary |= checkRootFiles();
        primary |= checkKnownFileNames();
        primary |= checkEnvironmentDirectories();
        // sdkVersion is a boxed Integer, so the null test must come first: comparing null with 2
        // would unbox it and throw. Only levels 2 and 3 add this check.
        if (sdkVersion != null && (sdkVersion == 2 || sdkVersion == 3)) {
            primary |= checkBuildProperty(StringDecoder.xorToString(StringDecoder.hexToBytes("2F41")));
        }
        primary |= checkMissingProtectedFile();
        primary |= checkWritableSystemPaths();
        primary |= checkRunningProcesses(context, false);
        primary |= checkSystemProperties(false);
        primary |= checkInstalledPackages(pm, false);
        primary |= checkUsageStats(context, false);
        // The heavier suspicious-app scan runs only when this StringMatcher test passes.
        if (StringMatcher.matchesDecoded("3E55886BFF", StringDecoder.xorToString(StringDecoder.hexToBytes("3E55886BFF")))) {
            primary |= checkSuspiciousApps(pm);
        }

        // Secondary signals. CheckResult.shouldReport counts them only when its own build-time
        // string test passes.
        boolean secondary = false;
        secondary |= checkRootedBuild();
        secondary |= checkSystemPropertyPairs(StringDecoder.xorToString(StringDecoder.hexToBytes("2F41")));
        secondary |= checkPropertyValues();

        // Tertiary signals never affect shouldReport. They only feed anyDetected, which drives the
        // detail submission in publish.
        boolean tertiary = false;
        if (StringMatcher.matchesDecoded("3E55886BFF", StringDecoder.xorToString(StringDecoder.hexToBytes("3E55886BFF")))) {
            tertiary |= checkFileInDirectories(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("3E41887BFE687F")));
            tertiary |= checkBuildProperty(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("3E41887BFE687F")));
            tertiary |= checkSystemPropertyPairs(
                    StringDecoder.xorToString(StringDecoder.hexToBytes("3E41887BFE687F")));
            tertiary |= checkCommandFlag();
        }

        if(StringMatcher.matchesDecoded("3E55886BFF", StringDecoder.xorToString(StringDecoder.hexToBytes("3E55886BFF")))) {
            tertiary |= checkExtra();
        }

        // Each flag is inverted because CheckResult stores passed states. For example, if only
        // checkBuildTags hits, the result is (false, true, true): shouldReport and anyDetected are
        // both true.
        return new CheckResult(!primary, !secondary, !tertiary);
    }

    public void performCheck(@NonNull Context context) {
        // The package manager is fetched once and captured by the lambda, so both package-based
        // checks use the same instance.
        final PackageManager pm = context.getPackageManager();
        // wrapCheck receives the work as a lambda, and publish receives whatever CheckResult
        // wrapCheck returns.
        super.publish(wrapCheck(() -> buildResult(context, pm)));
    }

    // Checks whether a build property is set.
    public final boolean checkBuildProperty(final String key) {
        boolean detected = isPropertySet(key);
        if (detected) {
            // On a hit, the key itself is recorded, not any output the command produced.
            addEntry(StringDecoder.decode("3F559547E46264CD1F371718D396ECDA1B"), key);
        }
        return detected;
    }

    // Checks whether the named file exists under any of the known directories.
    public final boolean checkFileInDirectories(final String name) {
        for (String sp : StringConstants.BUILD_TAGS) {
            // The prefix is joined to the name with no separator added, so each prefix needs its
            // own trailing separator to name a directory.
            File bin = new File(sp + name);
            if (bin.exists()) {
                // The full joined path is recorded, and the first hit ends the scan.
                addEntry(StringDecoder.decode("3D469E40F56966CA02372727CC9EFED111E9"), sp + name);
                return true;
            }
        }
        return false;
    }

    // Check if the given file path can be written to.
    public final boolean checkWritableSystemPaths() {
        for (String sp : StringConstants.SYSTEM_PATHS) {
            File fp = new File(sp);
            // canWrite tests write access for this process. The first writable path is recorded
            // and ends the loop, so later paths are not checked.
            if (fp.canWrite()) {
                addEntry(StringDecoder.decode("3D469E44F36B63DD19210305D78FECD613F8"), sp);
                return true;
            }
        }
        return false;
    }

    // Check if the given build property exists.
    public final boolean isPropertySet(final String key) {
        boolean set = false;
        try {
            // Any non-null stream counts as set, whatever it contains. Any exception, including a
            // failed command, counts as not set.
            set = (ShellCommand.execStream(key) != null);
        } catch (Exception ignored) {
        }
        return set;
    }

    // Checks whether any of the known file names exists in the known directories.
    public final boolean checkKnownFileNames() {
        for (String p : StringConstants.ROOT_PATHS) {
            // Reuses checkFileInDirectories, so each name is tried under every directory prefix,
            // and only the first path found is recorded.
            if (checkFileInDirectories(p)) return true;
        }
        return false;
    }

    // Checks each directory of an environment variable for a known file.
    public final boolean checkEnvironmentDirectories() {
        String path = System.getenv(StringDecoder.decode("0C75AF4A"));
        // The variable's value is split on a decoded separator, and each part is treated as a
        // directory.
        String[] dirs = path.split(StringDecoder.xorToString(StringDecoder.hexToBytes("66")));
        for (String dir : dirs) {
            // File(dir, name) inserts the separator itself, unlike the string joining in
            // checkFileInDirectories.
            File file = new File(dir, StringDecoder.xorToString(StringDecoder.hexToBytes("2F41")));
            if (file.exists()) {
                addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("3547A877D36957D91F3A")), dir);
                return true;
            }
        }
        return false;
    }

    // Check the build tags for a known value.
    public final boolean checkBuildTags() {
        boolean detected = false;
        String buildTags = Build.TAGS;
        // A null Build.TAGS counts as no detection rather than an error.
        if (buildTags != null) {
            detected = buildTags.contains(StringDecoder.decode("28518876B16C62C118"));
        }
        if (detected) {
            // The whole tag string is recorded, not only the matched part.
            addEntry(StringDecoder.decode("3D469E56F97473F30E2B2732D09AEFD81AF9"), buildTags);
        }
        return detected;
    }

    // Checks the source files of the listed packages for native libraries.
    public final boolean checkNativeLibraries(Context context) {
        String[] libraryPaths = NativeLibChecker.getLibraryPaths();
        // A null list means there is nothing to check. An empty list still goes through
        // collectSourceDirs and containsNativeLib.
        if (libraryPaths == null) {
            return false;
        }
        // Packages that are not installed drop out here, so the array passed on can be shorter
        // than the name list.
        String[] libraryResourceDirs = collectSourceDirs(context, libraryPaths);
        boolean detected = NativeLibChecker.containsNativeLib(libraryResourceDirs);
        if (detected) {
            addEntry(StringDecoder.decode("3D469E43EC6C74F91D333D1BDF99E1D1"),
                     StringDecoder.xorToString(StringDecoder.hexToBytes("32558F6BEA62")));
        }
        return detected;
    }

    // Check the value of a system property against an expected value.
    public final boolean checkPropertyEquals(final String key, final String expected) {
        // A fixed command is prefixed to the key. A null output counts as no match, and the
        // comparison is an exact equals on whatever runCommandSafe returns, with no trimming,
        // unlike checkCommandFlag.
        String propertyValue = ShellCommand.runCommandSafe(StringDecoder.decode("3B518F72EE687798") + key);
        boolean shouldReport = propertyValue != null && propertyValue.equals(expected);

        if (shouldReport) {
            addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("3547A87BEF7362D53B203B07DB89F9CD3AEC387DD8E51C")),
                     key + StringDecoder.xorToString(StringDecoder.hexToBytes("7C0EDB")) + expected);
        }
        return shouldReport;
    }

    // Check for the presence of files associated with rooted devices.
    // This is similar to checkFileInDirectories, but uses a different set of paths.
    public final boolean checkRootFiles() {
        // Each entry of this constant is used as a complete file path, not as a directory prefix.
        for (String pkg : StringConstants.PACKAGE_NAMES) {
            File file = new File(pkg);
            if (file.exists()) {
                addEntry(StringDecoder.decode("3D469E44F56B62CB3B203104DB95F9"), pkg);
                return true;
            }
        }
        return false;
    }

    public final boolean checkRootedBuild() {
        if (NativeLibChecker.isSuspiciousNativeLib()) {
            addEntry(StringDecoder.decode("2E5B9476D26673D11D37"),
                     StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")));
            return true;
        }
        return false;
    }

    // Runs a command and reports when its trimmed output matches a fixed value.
    public final boolean checkCommandFlag() {
        String res = ShellCommand.runCommandSafe(StringDecoder.decode("3B518F72EE687798193D7A13DB99F8D318FC2F70D1"));
        if (res != null) {
            // The output is trimmed before matching, so surrounding whitespace or a trailing
            // newline does not prevent a hit.
            if (StringMatcher.matchesDecoded("6D", res.trim())) {
                addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("3F5C9E61F75775D71B372603C7BFE8D60AFA2A7DD6DD16")),
                         StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")));
                return true;
            }
        }
        return false;
    }

    // Check for the existence of a protected file.
    public final boolean checkMissingProtectedFile() {
        File file = new File(StringDecoder.decode("73518F61B37462DB1E203D03C7D4E2C01EFE286EC0C25D001B86"));
        // Here the absence of the file is the detection: a missing file is a hit, and an existing
        // file is not.
        boolean missed = !file.exists();
        if (missed) {
            addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("3547B476FD4462CA1F3B321EDD9AF9D132F43E6FDDDF14")),
                     StringDecoder.xorToString(StringDecoder.hexToBytes("73518F61B37462DB1E203D03C7D4E2C01EFE286EC0C25D001B86")));
        }
        return missed;
    }

    // Checks several properties against their expected values; stops at the first match.
    public final boolean checkPropertyValues() {
        // || stops at the first matching pair, so at most one entry is recorded, unlike
        // buildResult's |= chain. The first three pairs share one expected value, and the fourth
        // uses a different one.
        return checkPropertyEquals(StringDecoder.decode("355A9276B27471DB453F3510D788E6EB0FFB3E"),
                                   StringDecoder.xorToString(StringDecoder.hexToBytes("2F409472EC6263"))) ||
                checkPropertyEquals(StringDecoder.xorToString(StringDecoder.hexToBytes("355A9276B27471DB453F3510D788E6EB0FFB3E78")),
                                    StringDecoder.xorToString(StringDecoder.hexToBytes("2F409472EC6263"))) ||
                checkPropertyEquals(StringDecoder.xorToString(StringDecoder.hexToBytes("355A9276B27471DB453F3510D788E6EB0CF83F6ADDD216")),
                                    StringDecoder.xorToString(StringDecoder.hexToBytes("2F409472EC6263"))) ||
                 checkPropertyEquals(StringDecoder.xorToString(StringDecoder.hexToBytes("2C518971F57473960633331ECD90A3DC16F928")), StringDecoder.xorToString(StringDecoder.hexToBytes("6D")));
    }

    // Reserved check; currently reports nothing.
    public final boolean checkExtra() {
        // Always false, so the gated call in buildResult leaves the tertiary flag unchanged.
        return false;
    }

    // Looks for known package names among recently used apps.
    public final boolean checkUsageStats(final Context context, final boolean strict) {
        String TAG = StringDecoder.decode("3547A977F2696ED60C012127CC94EED10CEE286FE7C5120E01BB5636F9CF01C1");
        boolean result = false;

        UsageStatsManager usageStatsManager = (UsageStatsManager)
                context.getSystemService(StringDecoder.xorToString(StringDecoder.hexToBytes("29479A65F97473D91F21")));
        if(usageStatsManager == null) {
            return false;
        }

        long currentTime = System.currentTimeMillis();
        // This is int arithmetic: 1000 × 100,000 = 100,000,000 ms, about 27.8 hours. It fits in an
        // int before widening to long, but much larger factors would overflow before the
        // assignment.
        long period = 1000 * 100_000;
        // Asks for daily buckets covering that window ending now, and each bucket names one
        // package.
        List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_DAILY,
                currentTime - period,
                currentTime);

        if(usageStatsList == null) {
            return false;
        }

        for (UsageStats u : usageStatsList) {
            String uName = u.getPackageName();

            // Entries with no package name are skipped rather than treated as matches.
            if (uName == null) {
                continue;
            }

            // Strict mode checks a different list and records warnings instead of entries.
            // buildResult always passes false.
            if (strict) {
                for (String path : StringConstants.EMPTY_STRINGS) {
                    if (uName.contains(path)) {
                        // A true redactNames selects the real package name, and false selects the
                        // placeholder.
                        addWarning(TAG, !this.redactNames ? StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")) : uName);
                        result = true;
                        break;
                    }
                }
            }
            else {
                for (String path : StringConstants.TOOL_PACKAGES) {
                    if (uName.contains(path)) {
                        addEntry(TAG, !this.redactNames ? StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")) : uName);
                        result = true;
                        break;
                    }
                }

                // Fallback substring test, applied only when no list entry matched this name.
                if (!result && uName.contains(StringDecoder.xorToString(StringDecoder.hexToBytes("31559C6BEF6C")))) {
                    addEntry(TAG, !this.redactNames ? StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")) : uName);
                    result = true;
                }
            }

            // result is set only just before this test, so the loop stops at the first flagged
            // package.
            if(result) {
                return true;
            }
        }
        return false;
    }

    // Looks for known package names among running processes.
    public final boolean checkRunningProcesses(final Context context, final boolean strict) {
        String TAG = StringDecoder.decode("3547A977F2696ED60C012127CC94EED10CEE286FF5D20713049F4321D5C90AD23B5189");
        boolean result = false;

        ActivityManager manager = (ActivityManager)
                context.getSystemService(StringDecoder.xorToString(StringDecoder.hexToBytes("3D578F6BEA6E73C1")));
        if(manager == null) {
            return false;
        }
        // A null process list ends the check with no detection.
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if(processes == null) {
            return false;
        }

        // Same matching rules as checkUsageStats: strict or list match first, then the fallback
        // substring, stopping at the first flagged process name.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            String pName = info.processName;

            if (pName == null) {
                continue;
            }

            if (strict) {
                for (String path : StringConstants.EMPTY_STRINGS) {
                    if (pName.contains(path)) {
                        addWarning(TAG, !this.redactNames ? StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")) : pName);
                        result = true;
                        break;
                    }
                }
            }
            else {
                for (String path : StringConstants.TOOL_PACKAGES) {
                    if (pName.contains(path)) {
                        addEntry(TAG, !this.redactNames ? StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")) : pName);
                        result = true;
                        break;
                    }
                }

                if (!result && pName.contains(StringDecoder.xorToString(StringDecoder.hexToBytes("31559C6BEF6C")))) {
                    addEntry(TAG, !this.redactNames ? StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67")) : pName);
                    result = true;
                }
            }

            if(result) {
                return true;
            }
        }
        return false;
    }

    // Checks whether any known package is installed.
    public final boolean checkInstalledPackages(PackageManager pm, final boolean strict) {
        String TAG = StringDecoder.decode("34558850F36873D105350416DD90ECD31AEE0472C7C512161E9353");

        if (strict) {
            for (String packageName : StringConstants.EMPTY_STRINGS) {
                try {
                    // getApplicationInfo throws NameNotFoundException for a package that is not
                    // installed. A normal return means the package is present.
                    pm.getApplicationInfo(packageName, 0);
                    // Written with the condition the other way round from the usage and process
                    // checks, but with the same outcome: true records the real name.
                    addWarning(TAG, (this.redactNames ? packageName : StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67"))));
                    return true;
                }
                catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        else {
            for (String packageName : StringConstants.TOOL_PACKAGES) {
                try {
                    pm.getApplicationInfo(packageName, 0);
                    addEntry(TAG, (this.redactNames ? packageName : StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67"))));
                    return true;
                }
                catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
        return false;
    }

    // Runs each of several commands and looks for known package names in the output.
    public final boolean checkSystemProperties(final boolean strict) {
        String TAG = StringDecoder.decode("3547A977F2696ED60C012127CC94EED10CEE286FE4E2");
        // Three fixed commands run in order. Each is skipped when its output is null.
        final String[] props = new String[]{StringDecoder.xorToString(StringDecoder.hexToBytes("2C47")),
                                            StringDecoder.xorToString(StringDecoder.hexToBytes("2C47DB2FDD")),
                                            StringDecoder.xorToString(StringDecoder.hexToBytes("2C47DB2FF9"))};

        for (String prop : props) {
            String output = ShellCommand.runCommandSafe(prop);
            if (output == null) {
                continue;
            }
            if (strict) {
                for (String tool : StringConstants.EMPTY_STRINGS) {
                    if (output.contains(tool)) {
                        // With redactNames true, the command and the matched name are recorded
                        // together; otherwise only the command is recorded.
                        addWarning(TAG, (this.redactNames ? prop + StringDecoder.xorToString(StringDecoder.hexToBytes("7C")) + tool : prop));
                        return true;
                    }
                }
            }
            else {
                for (String tool : StringConstants.TOOL_PACKAGES) {
                    if (output.contains(tool)) {
                        addEntry(TAG, (this.redactNames ? prop + StringDecoder.xorToString(StringDecoder.hexToBytes("7C")) + tool : prop));
                        return true;
                    }
                }
                // Fallback substring, tested only after no list entry matched this command's
                // output.
                if (output.contains(StringDecoder.xorToString(StringDecoder.hexToBytes("31559C6BEF6C")))) {
                    addEntry(TAG, (this.redactNames ? prop + StringDecoder.xorToString(StringDecoder.hexToBytes("7C")) + StringDecoder.xorToString(StringDecoder.hexToBytes("31559C6BEF6C")) : prop));
                    return true;
                }
            }
        }
        return false;
    }

    // Runs a command built from each known prefix and the given suffix; reports the first one with output.
    public final boolean checkSystemPropertyPairs(String suffix) {
        for (String prefix : StringConstants.SU_PATHS) {
            // A prefix, a decoded separator and the suffix form one command. Any non-null output,
            // even an empty string, counts as existing.
            String value = ShellCommand.runCommandSafe(prefix + StringDecoder.decode("7C") + suffix);
            boolean exists = (value != null);
            if (exists) {
                addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("3F559547E46264CD1F371718D396ECDA1BC83E75DAD624121B955F")),
                        prefix + StringDecoder.xorToString(StringDecoder.hexToBytes("7C")) + suffix);
                return true;
            }
        }
        return false;
    }

    /**
     * Turns the not-installed exception into null, so callers test for null instead of catching.
     */
    public final ApplicationInfo getApplicationInfoOrNull(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    // Return the source directories for all applications that match the given package names.
    public final String[] collectSourceDirs(Context context, String[] packageNames) {
        ArrayList<String> libraryResourceDirs = new ArrayList<String>();

        for (String packageName : packageNames) {
            ApplicationInfo applicationInfo = getApplicationInfoOrNull(context, packageName);
            if (applicationInfo != null) {
                libraryResourceDirs.add(applicationInfo.sourceDir);
            }
        }

        // Holds one source directory per installed package, in input order. It is empty when none
        // of the packages is installed.
        return libraryResourceDirs.toArray(new String[libraryResourceDirs.size()]);
    }

    public final boolean checkSuspiciousApps(PackageManager pm) {
        Intent intent = new Intent(StringDecoder.decode("3D5A9F70F36E6396023C2012D08FA3D51CE92473DA9F3E3B3BB8"));
        List<ResolveInfo> candidates;
        try {
            final int MATCH_ALL_COMPONENTS = 0x00020000;
            // Any exception here, or a null list, ends the scan with no entry recorded.
            candidates = pm.queryIntentActivities(intent, MATCH_ALL_COMPONENTS);
            if(candidates == null) {
                return false;
            }
        } catch (Exception ignored) {
            return false;
        }

        for (ResolveInfo ri : candidates) {
            // The per-candidate try means one failing package, for example one removed in the
            // meantime, skips only that candidate.
            try {
                String packageName = ri.activityInfo.packageName;
                // 0x100F combines PackageManager's activity, receiver, service and provider flags
                // (0x1, 0x2, 0x4, 0x8) with the permissions flag (0x1000), so that the arrays read
                // below are filled in.
                final int GET_ALL_COMPONENTS = 0x0000100F;
                PackageInfo snifferApp = pm.getPackageInfo(packageName, GET_ALL_COMPONENTS);
                if(snifferApp == null) {
                    continue;
                }

                // Skip apps installed in the system partition.
                ApplicationInfo applicationInfo = snifferApp.applicationInfo;
                if(applicationInfo == null) {
                    continue;
                }
                // Apps flagged as system apps are never reported, whatever else they match.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    continue;
                }

                // Number of activities.
                ActivityInfo[] activities = snifferApp.activities;
                if(activities == null) {
                    continue;
                }

                // Number of services.
                ServiceInfo[] services = snifferApp.services;
                if(services == null) {
                    continue;
                }

                // Number of broadcast receivers.
                ActivityInfo[] receivers = snifferApp.receivers;
                if(receivers == null) {
                    continue;
                }

                // Number of content providers.
                ProviderInfo[] providers = snifferApp.providers;
                if(providers == null) {
                    continue;
                }

                // Check if activity, service, broadcast receiver, content provider count are as expected.
                if (activities.length != 2 || services.length != 2 || receivers.length != 1
                        || providers.length != 1) {
                    continue;
                }

                // Nine required permission names, rebuilt as a set for each candidate.
                Set<String> expectedPermissions = new HashSet<>(Arrays.asList(
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F36355FAE536283CB363")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F3635AFBE3363D20B96216DCF737F60E62B241D9")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F36349E7F42C383BB97A1DCCFA2DF0")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F3634DE1F421232DB77B14C7F825F01775BC47CF")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F3635DF7F2362921A9791DCCFF2BE1176BA856DD5342")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F36354FDF536253DA0720AD4E93DEC0B7DB546D35054")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F36349E7F42C3C3BB8701DCAF836FA1260")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F36349E4F5322E37A96719DBE325F41967A455D5534FF73E060B22EDBEDFEB3EDE1955FBFF")),
                        StringDecoder.xorToString(StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F3634EF1E0263F21A26811D6FB30F21078A452DD444CF92C1707"))
                        ));

                String[] appPermissions = snifferApp.requestedPermissions;
                // Check if requested permission count is as expected.
                if (appPermissions == null || appPermissions.length < expectedPermissions.size()) {
                    continue;
                }

                Set<String> actualPermissions = new HashSet<>(Arrays.asList(snifferApp.requestedPermissions));
                // Check if requested permissions are as expected.
                if (!actualPermissions.containsAll(expectedPermissions)) {
                    continue;
                }

                // Check size of APK in KB; only two ranges are accepted.
                File apk = new File(applicationInfo.sourceDir);
                // Integer division truncates to whole KB. A missing file has length 0, giving 0
                // KB, which both ranges reject.
                long apkSize = apk.length() / 1024;

                // Accepts 20–40 KB or 9,216–20,480 KB, both ranges inclusive. For example, 30
                // passes the outer test; 10,000 fails it but passes the inner one; 100 fails both
                // and is skipped.
                if (apkSize < 20 || apkSize > 40) {
                    if (apkSize < 9 * 1024 || apkSize > 20 * 1024) {
                        continue;
                    }
                }

                // All conditions are satisfied.
                addEntry(StringDecoder.xorToString(StringDecoder.hexToBytes("3455884FFD606ECB00012002DC")),
                        (this.redactNames ? snifferApp.packageName : StringDecoder.xorToString(StringDecoder.hexToBytes("28468E67"))));
                // The first candidate that passes every filter ends the scan.
                return true;
            } catch (Exception ignored) {
            }
        }
        return false;
    }
}

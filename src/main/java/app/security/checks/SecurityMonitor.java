/*
 * Wires the checks together and starts them: the constructor builds a TelemetryClient, shares it
 * with a TrackerComponents registry, runs available initializables at once, schedules a recurring
 * task, and starts a background pass for the rest plus a device-info send. The native library
 * loads during class initialization, before any constructor runs.
 */
package app.security.checks;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class SecurityMonitor implements StringTransform {

    /**
     * Static, so a later construction overwrites the handle from an earlier monitor.
     */
    public static ScheduledFuture<?> periodicTask;
    public final TelemetryClient reporter;
    public final TrackerComponents checkRegistry;
    public final Context context;

    public SecurityMonitor(
            Context context,
            BitFlagStore flagStore,
            String workspaceId,
            SdkConfig2 sdkConfig,
            ClientConfig clientConfig) {
        reporter = new TelemetryClient(
                sdkConfig,
                new DeviceInfo2(context),
                workspaceId,
                clientConfig,
                this);
        BroadcastNotifier secondaryTrackerNotifier =
                new BroadcastNotifier(context, clientConfig.getReportSource());
        checkRegistry = new TrackerComponents(
                context,
                flagStore,
                reporter,
                sdkConfig,
                clientConfig,
                secondaryTrackerNotifier);
        this.context = context;
        // reporter and checkRegistry must already be assigned here, because all three calls read
        // checkRegistry.
        runStartupChecks(context);
        schedulePeriodicChecks(context);
        runChecksAsync(context);
    }

    public final void runChecksAsync(Context context) {
        new Thread(() -> runAllChecks(context)).start();
    }

    public final void runStartupChecks(Context context) {
        for (Initializable initializable : checkRegistry.getInitializables()) {
            // Only initializables that are already available run here; the others are left to
            // runAllChecks, so between the two passes each non-null entry is considered.
            if (initializable != null && initializable.isAvailable()) {
                initializable.initialize(context);
            }
        }
    }

    public final Runnable createPeriodicTask(Context context) {
        return new CheckRunnable(checkRegistry, context);
    }

    public final void schedulePeriodicChecks(Context context) {
        Runnable checkTask = createPeriodicTask(context);
        // A new single-thread pool on each call; the first run comes after 180 s, and each later
        // run starts 180 s after the previous one ends.
        periodicTask = Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(
                checkTask, 180L,
                180L, TimeUnit.SECONDS);

    }

    private void runAllChecks(Context context) {
        for (Initializable initializable : checkRegistry.getInitializables()) {
            if (initializable != null && !initializable.isAvailable()) {
                initializable.initialize(context);
            }
        }
        // Device info is sent only after the second initialization pass, on the background thread.
        reporter.sendDeviceInfo(context);
    }

    @Override
    public String transform(String text) {
        return null;
    }

    static {
        System.loadLibrary(StringDecoder.decode("2F519877EE6E73C1"));
    }

}

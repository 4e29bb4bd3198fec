/*
 * A collector holding the context, a tracking flag read once from the client at construction, and
 * mutable scan bookkeeping. The bookkeeping is the package names already seen, the last scan time,
 * a pending list and a first-run marker. initialize does nothing and isAvailable returns false.
 */
package app.security.checks;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ScanSession extends ReportCollector {

    public static final String sessionKey = StringDecoder.decode("33429E70F0667E");

    public static final String sessionConfigKey = StringDecoder.xorToString(
            StringDecoder.hexToBytes("3D5A9F70F36E63961B37261AD788FEDD10F3634FEDE2273F3FA97614DDFA30EC0B7DB546D350"));

    public final Context context;
    /**
     * Fixed at construction, so later changes to the client's tracking setting are not seen.
     */
    public final boolean enabled;

    /**
     * Public and mutable. They start as an empty set, time 0, an empty list and true.
     */
    public Set<String> seenPackages = new HashSet<>();
    public long lastScanTime = 0;
    public List<String> pendingPackages = new ArrayList<>();
    public boolean firstRun = true;

    public ScanSession(TelemetryClient client, Context context) {
        super(client);

        this.context = context;

        enabled = client.isTrackingEnabled();
    }

    @Override
    public void initialize(Context context) { }

    @Override
    public boolean isAvailable() {
        return false;
    }
}

/*
 * Base for checks that collect report entries and send them through a TelemetryClient. Entries go
 * into two lists: entries holds single fields, certificates and JSON objects, and extraEntries
 * holds warnings, certificate lists and string arrays. submitIfChanged merges both lists and
 * dispatches only when the merged list differs from the one sent last. dispatch then flushes
 * through trackEvent, or through queueEvent with copied lists, and clears both lists. Timing
 * results go to the session's EventRegistry through recordResult.
 */
package app.security.checks;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

public abstract class ReportCollector implements Initializable {

    public static final String TAG = StringDecoder.decode("155A986BF86269CC273D33");

    public final List<ReportListener> entries = new ArrayList<>();
    public final List<ReportListener> extraEntries = new ArrayList<>();
    /**
     * Stays null until the first submitIfChanged; after that it holds the merged list that was
     * last dispatched, and is used to detect repeats.
     */
    public List<ReportListener> lastEntries = null;
    public final TelemetryClient sink;
    public final EventRegistry eventRegistry;
    /**
     * Receives the final status in dispatch before the flush method is chosen.
     */
    public final ResultCallback delayPolicy;

    public ReportCollector(TelemetryClient sink) {
        this.sink = sink;
        this.eventRegistry = sink.getSession();
        this.delayPolicy = new NoOpProgressListener();
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onStatus(String reportId, String status) {
    }

    // Runs the probe and stores its duration in milliseconds on the result
    public CheckResult runTimed(Probe probe) {
        // nanoTime divided by 1,000,000 gives monotonic milliseconds, unaffected by wall-clock
        // changes. For example, begin 1000 and end 1012 store 12. The value stored through
        // setTimestamp is a duration.
        long begin = System.nanoTime() / 1_000_000;
        CheckResult result = probe.run();
        result.setTimestamp(System.nanoTime() / 1_000_000 - begin);
        return result;
    }

    public final void flushEntries(String reportId) {
        // Does nothing when both lists are empty, so no empty event is tracked. Clearing after the
        // send means each entry goes out once.
        if (!entries.isEmpty() || !extraEntries.isEmpty()) {
            sink.trackEvent(reportId, entries, extraEntries);
            entries.clear();
            extraEntries.clear();
        }
    }

    public void submit(String reportId, Integer status) {
        submitIfChanged(reportId, status, false);
    }

    // Skips sending when the collected entries equal the previously sent ones
    public void submitIfChanged(String reportId, Integer status, boolean forceReport) {
        // A new merged list is built on each call, so later changes to entries or extraEntries do
        // not alter lastEntries.
        int unifiedSize = entries.size() + extraEntries.size();
        List<ReportListener> unifiedEntries = new ArrayList<>(unifiedSize);
        unifiedEntries.addAll(entries);
        unifiedEntries.addAll(extraEntries);

        // The first submit always dispatches, because there is nothing to compare against yet.
        if (lastEntries == null) {
            lastEntries = unifiedEntries;
            dispatch(reportId, status, forceReport);
        } else {
            // The comparison ignores order and relies on ReportListener.equals. Duplicates can
            // hide a change: last [A, A, B] and new [A, B, B] have the same size and containment,
            // so they count as unchanged. In that case the pending entries are dropped without
            // being sent.
            if (lastEntries.size() == unifiedEntries.size() && lastEntries.containsAll(unifiedEntries)) {
                entries.clear();
                extraEntries.clear();
            } else {
                lastEntries = unifiedEntries;
                dispatch(reportId, status, forceReport);
            }
        }
    }

    public void addCertificate(String key, X509Certificate cert) {
        if (StringMatcher.matchesDecoded("38519977FB", StringDecoder.decode("2E519767FD7462"))) {
            String label = StringDecoder.xorToString(StringDecoder.hexToBytes("155A986BF86269CC273D33"));
            String prefix = StringDecoder.xorToString(StringDecoder.hexToBytes("1F5C9E61F74966D50E6874"));
            String suffix = StringDecoder.xorToString(StringDecoder.hexToBytes("7014926CFA683D98"));
            cert.toString();
        }

        // Certificates and JSON values join the entries list, which is flushed together with
        // extraEntries.
        entries.add(new CertificateEntry(key, cert));
    }

    public void addJson(String key, JSONObject value) {
        if (StringMatcher.matchesDecoded("38519977FB", StringDecoder.decode("2E519767FD7462"))) {
            String label = StringDecoder.xorToString(StringDecoder.hexToBytes("155A986BF86269CC273D33"));
            String prefix = StringDecoder.xorToString(StringDecoder.hexToBytes("1F5C9E61F74966D50E6874"));
            String suffix = StringDecoder.xorToString(StringDecoder.hexToBytes("7014926CFA683D98"));
            value.toString();
        }

        entries.add(new JsonEntry(key, value));
    }

    public final void recordEvent(String eventName, Event.Kind kind, Long duration) {
        eventRegistry.recordEvent(eventName, kind, duration);
    }

    public void recordResult(String eventName, CheckResult result) {
        // The kind depends only on anyDetected. The duration set by runTimed is passed as the
        // event's time.
        Event.Kind kind = result.anyDetected() ? Event.Kind.DETECTED : Event.Kind.NOT_DETECTED;
        recordEvent(eventName, kind, result.getTimestamp());
    }

    public boolean isValidLevel(Integer level) {
        // Only levels 3 and above pass; for example 2 gives false, 3 gives true and null gives
        // false.
        return level != null && level > 2;
    }

    public void flushSeparate(String reportId) {
        if (!entries.isEmpty() || !extraEntries.isEmpty()) {
            // Copies are passed so that the clears below do not empty the lists handed to
            // queueEvent.
            List<ReportListener> entriesCopy = new ArrayList<>(entries.size());
            entriesCopy.addAll(entries);
            List<ReportListener> extraEntriesCopy = new ArrayList<>(extraEntries.size());
            extraEntriesCopy.addAll(extraEntries);
            sink.queueEvent(reportId, entriesCopy, extraEntriesCopy);
            entries.clear();
            extraEntries.clear();
        }
    }

    public void submitWithLevel(String reportId, Integer status) {
        dispatch(reportId, status, false);
    }

    public void dispatch(String reportId, Integer status, boolean forceReport) {
        // When this match holds, entries are flushed straight through trackEvent, and neither the
        // status nor forceReport is used.
        if (StringMatcher.matchesDecoded("3E55886BFF", StringDecoder.decode("3E55886BFF"))) {
            flushEntries(reportId);
        } else {
            // A null status or forceReport becomes 3, which leads to trackEvent. For example,
            // status 2 without force notifies delayPolicy with 2 and then queues copies through
            // flushSeparate.
            if (status == null || forceReport) status = 3;

            delayPolicy.onResult(status);

            if (status == 3) {
                flushEntries(reportId);
            } else {
                flushSeparate(reportId);
            }
        }
    }

    public void addWarning(String key, String message) {
        if (StringMatcher.matchesDecoded("38519977FB", StringDecoder.decode("2E519767FD7462"))) {
            String label = StringDecoder.xorToString(StringDecoder.hexToBytes("155A986BF86269CC273D33"));
            String prefix = StringDecoder.xorToString(StringDecoder.hexToBytes("1A519A76E97562981F372703D795EA941CF5287FDFFF121717CC17"));
            String suffix = StringDecoder.xorToString(StringDecoder.hexToBytes("7014926CFA683D98"));
        }

        // Warnings, certificate lists and string arrays go to extraEntries; they still count in
        // the comparison inside submitIfChanged.
        extraEntries.add(new JsonField(key, message));
    }

    public void addCertificates(String key, List<X509Certificate> certs) {
        if (StringMatcher.matchesDecoded("38519977FB", StringDecoder.decode("2E519767FD7462"))) {
            String label = StringDecoder.xorToString(StringDecoder.hexToBytes("155A986BF86269CC273D33"));
            String prefix = StringDecoder.xorToString(StringDecoder.hexToBytes("1A519A76E97562981F372703D795EA941CF5287FDFFF121717CC17"));
            String suffix = StringDecoder.xorToString(StringDecoder.hexToBytes("7014926CFA683D98"));
            Objects.toString(certs);
        }

        extraEntries.add(new CertificateListField(key, certs));
    }

    public void addEntry(String key, String value) {
        if (StringMatcher.matchesDecoded("38519977FB", StringDecoder.decode("2E519767FD7462"))) {
            String label = StringDecoder.xorToString(StringDecoder.hexToBytes("155A986BF86269CC273D33"));
            String prefix = StringDecoder.xorToString(StringDecoder.hexToBytes("1F5C9E61F74966D50E6874"));
            String suffix = StringDecoder.xorToString(StringDecoder.hexToBytes("7014926CFA683D98"));
        }

        entries.add(new JsonField(key, value));
    }

    public void addStrings(String key, List<String> values) {
        if (StringMatcher.matchesDecoded("38519977FB", StringDecoder.decode("2E519767FD7462"))) {
            String label = StringDecoder.xorToString(StringDecoder.hexToBytes("155A986BF86269CC273D33"));
            String prefix = StringDecoder.xorToString(StringDecoder.hexToBytes("1A519A76E97562981F372703D795EA941CF5287FDFFF121717CC17"));
            String suffix = StringDecoder.xorToString(StringDecoder.hexToBytes("7014926CFA683D98"));
            Objects.toString(values);
        }

        extraEntries.add(new JsonStringArray(key, values));
    }

    /**
     * Supplies the CheckResult that runTimed measures; check classes pass a lambda around their
     * buildResult.
     */
    @FunctionalInterface
    public interface Probe {
        CheckResult run();
    }

}

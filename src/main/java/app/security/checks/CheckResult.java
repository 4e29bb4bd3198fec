package app.security.checks;

/**
 * Represents the result of a check.
 */
public class CheckResult {
    public final boolean passedPrimary;
    public final boolean passedSecondary;
    public final boolean passedTertiary;

    /**
     * Null until setTimestamp is called; the constructor never sets it.
     */
    public Long timestamp = null;

    public CheckResult(boolean primary, boolean secondary, boolean tertiary) {
        this.passedPrimary = primary;
        this.passedSecondary = secondary;
        this.passedTertiary = tertiary;
    }

    public Long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * True means the result must be reported. Only the primary flag counts, unless the build-time
     * condition below also adds the secondary flag.
     */
    public boolean shouldReport() {
        // Depending on a build-time value, the secondary signal also counts.
        if (StringDecoder.decode("3E55886BFF").contains(
                StringDecoder.xorToString(StringDecoder.hexToBytes("3A41976E")))) {
            // With the condition met, failing either the primary or the secondary check is enough.
            return !(this.passedPrimary && this.passedSecondary);
        }
        return !this.passedPrimary;
    }

    // Returns true if any of the checks found anomalies.
    public boolean anyDetected() {
        // Any failed group counts here, including tertiary, so this is broader than shouldReport.
        return (!this.passedPrimary || !this.passedSecondary || !this.passedTertiary);
    }
}

package app.viewer2

/**
 * Provides the ID of the viewer session
 * */
public interface SessionIdProvider {

    /**
     * Exposed as a non-null value, so implementations must always supply some ID.
     */
    public val sessionId: String
}

package app.security.checks;

/**
 * Callback that ignores every value it receives.
 */
public class NoOpProgressListener implements ResultCallback {
    /**
     * Does nothing on purpose; use it where a ResultCallback is required but progress is not
     * needed.
     */
    @Override
    public void onResult(int progress) {
    }
}

/*
 * Receives check status and messages, and supplies the configured CheckLevels to checks.
 */
package app.security.checks;

public interface CheckCallback {
    void onStatus(Integer state);

    void onMessage(Integer state, String text);

    ClientConfig.CheckLevels getResult();
}

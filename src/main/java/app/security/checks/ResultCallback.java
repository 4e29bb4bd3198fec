/*
 * Receives one integer result from a check through onResult.
 */
package app.security.checks;

public interface ResultCallback {
    void onResult(int result);
}

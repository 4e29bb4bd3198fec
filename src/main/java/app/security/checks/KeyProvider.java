/*
 * Key source with start and stop monitoring, enabled and tamper queries, and a non-null Key; every
 * method may throw c2_2.
 */
package app.security.checks;

import androidx.annotation.NonNull;

import com.aheaditec.talsec.security.c2_2;

import java.security.Key;

public interface KeyProvider {
    void startMonitoring() throws c2_2;

    boolean isEnabled() throws c2_2;

    @NonNull
    Key getKey() throws c2_2;

    void stopMonitoring() throws c2_2;

    boolean isTampered() throws c2_2;
}

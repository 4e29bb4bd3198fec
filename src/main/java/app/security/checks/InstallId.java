/*
 * Returns one random UUID per process, created on the first call. The volatile field and
 * double-checked lock make concurrent first callers see the same value.
 */
package app.security.checks;

import java.util.UUID;

public class InstallId {
    public static volatile String id = null;

    public static String getId() {
        if (id == null) {
            synchronized (InstallId.class) {
                if (id == null) {
                    id = UUID.randomUUID().toString();
                }
            }
        }
        return id;
    }
}

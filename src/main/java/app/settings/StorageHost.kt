/*
 * Abstract supplier of the SQL driver that SettingsStore builds on.
 */
package app.settings

public abstract class StorageHost {
    public abstract fun storage(): app.cash.sqldelight.db.SqlDriver

    public companion object Defaults
}

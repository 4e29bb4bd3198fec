package app.settings

/**
 * Supplies the driver that the settings store wraps. storage() is called once, on first use.
 */
public abstract class StorageHost {
    public abstract fun storage(): j6.d_2

    public companion object Defaults
}

package app.folder2

/**
 * These values must match the sheet's reset buttons.
 */
object SortSettingsDefaults {
    // Status "show all", order "recently updated", additional "show all"
    val default = SortSettings(
        status = 1,
        order = 7,
        additional = 10
    )

    // Own JVM name: the property's getter is already getDefault().
    @JvmName("defaultSettings")
    fun getDefault(): SortSettings = default
}

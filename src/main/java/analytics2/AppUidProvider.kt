package analytics2

internal interface AppUidProvider {
    /**
     * Empty when the SDK returns no uid, never null.
     */
    val uid: String
}

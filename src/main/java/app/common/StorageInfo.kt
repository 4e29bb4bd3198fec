package app.common

object StorageInfo {

    /**
     * Both values come from the same storage source, so total and free describe one volume.
     */
    val totalStorage: Long
        get() {
            return pb0.a_2.a.a().f()
        }

    val freeStorage: Long
        get() {
            return pb0.a_2.a.a().d()
        }
}

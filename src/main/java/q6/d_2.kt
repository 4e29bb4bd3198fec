package q6

/**
 * Start-up hook of the shared module, whose source is not in this tree: Bootstrap calls it once
 * before other components run. This build has nothing of its own to set up there.
 */
object d_2 {
    fun a() {
    }
}

package logging

import android.util.Log

/** A logger tagged with the simple name of the class it logs for. */
class AppLogger private constructor(private val tag: String) {

    fun warn(message: String) {
        Log.w(tag, message)
    }

    companion object {
        fun of(owner: Any): AppLogger = AppLogger(owner.javaClass.simpleName.ifEmpty { "AppLogger" })
    }
}

package app.util2

/**
 * The boolean helpers of BooleanUtils.kt, called as BooleanUtils.name(value).
 */
object BooleanUtils {
    fun booleanToString(value: Boolean): String = value.booleanToString()
}

/*
 * Holds either a success value or a failure error, and getOrThrow returns the value or throws the
 * stored error.
 */
package app.media

class ValueResult<T : Any> private constructor(
    val value: T?,
    val error: Throwable?,
) {
    fun getOrThrow(): T = value ?: throw error!!

    fun getOrNull(): T? = value

    companion object {
        fun <T : Any> failure(error: Throwable?) = ValueResult<T>(null, error)
        fun <T : Any> success(value: T) = ValueResult(value, null)
    }
}

/*
 * An error carrying a numeric API code, -1 when none is given, alongside the Throwable message.
 */
package app.errors3

open class ApiException2(
    val code: Int = -1,
    message: String? = null,
) : Throwable(message)

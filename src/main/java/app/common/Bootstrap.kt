/*
 * Exposes one init call that forwards to a single external startup routine.
 */
package app.common

object Bootstrap {

    fun init() {
        q6.d_2.a()
    }
}

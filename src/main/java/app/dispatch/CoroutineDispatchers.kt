package app.dispatch

import cb0.b1_2
import cb0.h0

/**
 * Both dispatchers can be replaced, for example by test dispatchers.
 */
class CoroutineDispatchers(
    val ioDispatcher: h0 = b1_2.b(),
    val uiDispatcher: h0 = b1_2.a(),
) {
    companion object {
        /**
         * One shared instance built with the default dispatchers.
         */
        val default = CoroutineDispatchers()
    }
}

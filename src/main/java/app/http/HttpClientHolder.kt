package app.http

import bc0.b_2
import bc0.f_2
import bc0.q_2

class HttpClientHolder(
        val client: b_2
) {
    companion object {
        /**
         * The client is built once, on the first access to instance, and then shared.
         */
        private val lazyInstance = lazy {
            HttpClientHolder(
                    client = q_2
                            .b(null, { builder: f_2 ->
                                builder.i(true)
                                builder.h(false)
                                builder.f(true)
                            }, 1, null)
            )
        }

        /**
         * A property delegated to lazy is initialized in a thread-safe way by default.
         */
        val instance: HttpClientHolder by lazyInstance
    }
}

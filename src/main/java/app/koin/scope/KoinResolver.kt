package app.koin.scope

import android.content.ComponentCallbacks

/**
 * Uses the callbacks' own koin when they provide one, otherwise the global instance.
 */
fun resolveKoin(callbacks: ComponentCallbacks): ni0.a_2 =
    if (callbacks is oi0.a_2) {
        callbacks.koin
    } else {
        pi0.b_2.a.get()
    }

package app.koin.scope

import android.content.ComponentCallbacks

/**
 * Resolves a scope from the callbacks' own type when it carries one, otherwise from the global
 * instance.
 */
fun resolveScope(callbacks: ComponentCallbacks): zi0.a_2 =
    when (callbacks) {
        is ji0.a_2 -> {
            callbacks.scope
        }
        is oi0.b_2 -> {
            callbacks.scope
        }
        is oi0.a_2 -> {
            callbacks.koin.h().d()
        }
        else -> {
            pi0.b_2.a.get().h().d()
        }
    }

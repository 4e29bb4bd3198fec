/*
 * Returns the component's own Koin when it is a KoinComponent, otherwise the global Koin.
 */
package app.koin.scope

import android.content.ComponentCallbacks

fun resolveKoin(callbacks: ComponentCallbacks): org.koin.core.Koin =
    if (callbacks is org.koin.core.component.KoinComponent) {
        callbacks.getKoin()
    } else {
        org.koin.core.context.GlobalContext.get()
    }

/*
 * Gives implementers a Koin instance, fetched from the dispatcher that SystemUtils returns, on
 * every access.
 */
package app.di12

import org.koin.core.Koin
import app.util.SystemUtils

interface KoinComponent {
    val koin: Koin
        get() = SystemUtils.getDispatcher().get()
}

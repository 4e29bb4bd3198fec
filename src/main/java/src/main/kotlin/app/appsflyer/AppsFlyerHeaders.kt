/*
 * Supplies a single network interceptor, built by headerInterceptor from an Appsflyer-Id entry
 * holding the provider's uid.
 */
package app.appsflyer

import analytics2.AppUidProvider
import app.tasks.TaskProvider
import okhttp3.Interceptor

internal class AppsFlyerHeaders(private val idProvider: AppUidProvider) : TaskProvider {
    override fun interceptors(): List<Interceptor> {
        return listOf(headerInterceptor(mapOf("Appsflyer-Id" to idProvider.uid)))
    }
}

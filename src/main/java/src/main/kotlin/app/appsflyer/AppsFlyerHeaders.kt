package app.appsflyer

import analytics2.AppUidProvider
import app.tasks.TaskProvider
import ec0.w

/**
 * Sends the app uid in an "Appsflyer-Id" header on requests handled by its interceptor.
 */
internal class AppsFlyerHeaders(private val idProvider: AppUidProvider) : TaskProvider {
    override fun interceptors(): List<w> {
        return listOf(toHeaders(mapOf("Appsflyer-Id" to idProvider.getUid())))
    }
}

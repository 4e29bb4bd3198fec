/*
 * Maps each header kind to the literal header name sent in requests.
 */
package app.http

enum class HeaderName(
        val headerName: String
) {
    APPS_FLYER("Appsflyer-Id"),
    DEVICE_ID("device-id"),
    USER_AGENT("User-Agent")
}

/*
 * Declares suspending calls that return device information and a device identifier.
 */
package app.http

interface DeviceInfoSource {
    suspend fun getDeviceInfo(): DeviceInfo

    suspend fun getDeviceId(): String

    class DeviceInfo(
            val deviceId: String,
            private val model: String
    )
}

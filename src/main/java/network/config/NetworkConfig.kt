/*
 * Holds the connection values, settings and suggestions that are serialized and passed to Flutter.
 */
package network.config

internal class NetworkConfig(
    val baseUrl: String,
    val headersFromNative: Map<String, String?>,
    val appSettings: Map<String, Any>,
    val emailSuggestionConfig: List<String>,
    val apiToken: String?,
    val sslCertificateBytes: ByteArray,
    val configType: String,
)

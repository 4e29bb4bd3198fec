/*
 * Renders bytes as lowercase hex, two digits per byte; for example, 0x0A becomes "0a".
 */
package app.device

fun ByteArray.toHexString(): String = joinToString(separator = "") {
    "%02x".format(it)
}

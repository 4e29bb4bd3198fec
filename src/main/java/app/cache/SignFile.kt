/*
 * Pairs a signature id, used as the file name, with base64 image data.
 */
package app.cache

data class SignFile(val id: String, val base64: String)

/*
 * Callback through which a signature view reports the pixel bounds of a loaded signature image.
 */
package app.signature

interface SignatureLoaderListener {

    fun onSignatureLoaded(
        left: Int,
        top: Int,
        width: Int,
        height: Int
    )
}

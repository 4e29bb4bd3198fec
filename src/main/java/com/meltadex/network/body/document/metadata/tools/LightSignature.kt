/*
 * Pairs a SignatureToolBody with a file path string.
 */
package com.meltadex.network.body.document.metadata.tools

class LightSignature(
        val signatureBody: SignatureToolBody,
        val filePath: String
)

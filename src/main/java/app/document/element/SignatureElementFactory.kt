/*
 * Creates a SignatureElement from a SignatureBody, treating a missing subtype as "signature"
 * before Sign.fromServer maps it to a sign type.
 */
package app.document.element

import com.meltadex.network.body.signature.SignatureBody
import com.meltadex.network.responses.document.Sign

object SignatureElementFactory {
fun create(
    body: SignatureBody,
    signerName: String,
    subtitle: String,
    name: String
) =
    SignatureElement(
        ToolAttributes.factory.fromMetadata(body), signerName,
        body.signatureRequestId, subtitle, Sign.fromServer(body.subtype ?: "signature"), name
    )
}

/*
 * Callbacks for signature and initials actions, each receiving the Sign kind and the Destination
 * where it happened.
 */
package signing2

import com.meltadex.network.responses.document.Sign
import app.picker.ActionDescriptor
import signing.Destination

interface SignatureActionHandler {

    fun onSignatureSelected(sign: Sign, destination: Destination)

    fun onSignatureSourceChosen(descriptor: ActionDescriptor, sign: Sign, destination: Destination)

    fun onSignatureEdited(sign: Sign, destination: Destination)
}

/*
 * Groups the editor mode, document kind and optional editing, signing, delivery and invite
 * settings into one value object whose equality Poko generates.
 */
package app.documentactions

import app.analytics.DocumentKind
import app.analytics.EditorMode
import app.util2.Optional
import dev.drewhamilton.poko.Poko

@Poko
class Params(
    val mode: EditorMode,
    val editingType: Optional<EditingType>,
    val signingType: Optional<SigningType>,
    val docType: DocumentKind,
    val deliveryType: Optional<DeliveryType>,
    val inviteMode: Optional<InviteMode>,
)

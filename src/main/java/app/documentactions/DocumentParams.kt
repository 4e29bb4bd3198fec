package app.documentactions

import app.analytics.DeliveryChannel
import app.analytics.DocumentKind
import app.analytics.EditorMode
import app.analytics.InviteTarget
import app.analytics.SidebarSection
import app.analytics.SigningMode
import app.util2.Optional

/**
 * The analytics parameters of the document open in the editor; an empty Optional means the
 * parameter does not apply.
 */
data class DocumentParams(
    val mode: EditorMode,
    val editingType: Optional<SidebarSection>,
    val signingType: Optional<SigningMode>,
    val docType: DocumentKind,
    val deliveryType: Optional<DeliveryChannel>,
    val inviteMode: Optional<InviteTarget>
)

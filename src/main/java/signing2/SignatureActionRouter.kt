/*
 * Turns signature and initials actions into analytics calls on an AnalyticsEvents instance. Each
 * method first picks trackSignature or trackInitials, then picks the Account or Editor variant of
 * an AccountEditorEvent depending on whether destination is ACCOUNT. Selecting reports Deleted
 * events and editing reports Default events. Drawing, typing, camera and gallery report Draw, Type
 * and Upload events. ImageSource and SignatureAction are two aliases of the same SheetAction
 * import, so all descriptor cases compare against one type.
 */
package signing2

import analytics3.AnalyticsEvents
import app.events.AccountEditorEvent
import app.picker.ActionDescriptor
import com.meltadex.app.actions.SheetAction as ImageSource
import com.meltadex.network.responses.document.Sign
import com.meltadex.app.actions.SheetAction as SignatureAction
import signing.Destination

/**
 * Routes signature actions to analytics events.
 */
class SignatureActionRouter(
    private val router: AnalyticsEvents
) : SignatureActionHandler {

    /**
     * Selection maps to Deleted events; any destination other than ACCOUNT counts as the editor,
     * and Sign values other than Signature and Initials are ignored.
     */
    override fun onSignatureSelected(sign: Sign, destination: Destination) {
        when (sign) {
            Sign.Signature -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackSignature(
                        event = AccountEditorEvent.DeletedAccount()
                    )
                } else {
                    router.trackSignature(
                        event = AccountEditorEvent.DeletedEditor()
                    )
                }
            }

            Sign.Initials -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackInitials(
                        event = AccountEditorEvent.DeletedAccount()
                    )
                } else {
                    router.trackInitials(
                        event = AccountEditorEvent.DeletedEditor()
                    )
                }
            }

            else -> Unit
        }
    }

    /** Camera and gallery sources are tracked per sign type. */
    private fun routeDefaultSignAction(sign: Sign, destination: Destination) {
        // Camera and gallery both land here as Upload events, so analytics can't tell the two
        // image sources apart.
        when (sign) {
            Sign.Signature -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackSignature(
                        event = AccountEditorEvent.UploadAccount()
                    )
                } else {
                    router.trackSignature(
                        event = AccountEditorEvent.UploadEditor()
                    )

                }
            }

            Sign.Initials -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackInitials(
                        event = AccountEditorEvent.UploadAccount()
                    )
                } else {
                    router.trackInitials(
                        event = AccountEditorEvent.UploadEditor()
                    )
                }
            }

            else -> Unit
        }
    }

    override fun onSignatureSourceChosen(
        descriptor: ActionDescriptor,
        sign: Sign,
        destination: Destination
    ) {

        // For drawn and typed actions the tracker follows the descriptor, not the sign argument,
        // so ADD_NEW_DRAWN_INITIALS calls trackInitials even when sign is Signature; descriptors
        // not listed here report nothing.
        when (descriptor) {
            SignatureAction.ADD_NEW_DRAWN_SIGNATURE -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackSignature(
                        event = AccountEditorEvent.DrawAccount()
                    )
                } else {
                    router.trackSignature(
                        event = AccountEditorEvent.DrawEditor()
                    )
                }
            }

            SignatureAction.ADD_NEW_DRAWN_INITIALS -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackInitials(
                        event = AccountEditorEvent.DrawAccount()
                    )
                } else {
                    router.trackInitials(
                        event = AccountEditorEvent.DrawEditor()
                    )
                }
            }

            SignatureAction.ADD_NEW_TYPED_SIGNATURE -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackSignature(
                        event = AccountEditorEvent.TypeAccount()
                    )
                } else {
                    router.trackSignature(
                        event = AccountEditorEvent.TypeEditor()
                    )
                }
            }

            SignatureAction.ADD_NEW_TYPED_INITIALS -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackInitials(
                        event = AccountEditorEvent.TypeAccount()
                    )
                } else {
                    router.trackInitials(
                        event = AccountEditorEvent.TypeEditor()
                    )
                }
            }

            // Image sources carry no sign kind of their own, so the sign argument decides between
            // signature and initials tracking.
            ImageSource.CAMERA,
            ImageSource.LOAD_FROM_GALLERY -> {
                routeDefaultSignAction(
                    sign = sign,
                    destination = destination
                )
            }
        }
    }

    /**
     * Editing maps to Default events, e.g. Initials edited outside the account destination gives
     * trackInitials with DefaultEditor.
     */
    override fun onSignatureEdited(sign: Sign, destination: Destination) {
        when (sign) {
            Sign.Signature -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackSignature(
                        event = AccountEditorEvent.DefaultAccount()
                    )
                } else {
                    router.trackSignature(
                        event = AccountEditorEvent.DefaultEditor()
                    )
                }
            }

            Sign.Initials -> {
                if (destination == Destination.ACCOUNT) {
                    router.trackInitials(
                        event = AccountEditorEvent.DefaultAccount()
                    )
                } else {
                    router.trackInitials(
                        event = AccountEditorEvent.DefaultEditor()
                    )
                }
            }

            else -> Unit
        }
    }
}

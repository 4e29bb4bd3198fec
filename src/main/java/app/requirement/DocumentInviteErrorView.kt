/*
 * Shows alert dialogs for document invite failures through the DialogShower that the view itself
 * implements. Both helpers build an AlertConfig from string resources, set no negative button, and
 * show it with the view's fm.
 */
package app.requirement

import app.dialog.DialogShower
import app.dialog3.DialogConfig
import document3.DocumentContent
import app.navigation.Text2
import com.meltadex.android.R

interface DocumentInviteErrorView : DialogShower {

    object DocumentInviteErrorHelper {

        @JvmStatic
        fun showDownloadFailed(view: DocumentInviteErrorView) {
            view.show(
                DialogConfig.AlertConfig(
                    title = Text2.StringRes(R.string.push_invite_doc_download_failed_title),
                    message = Text2.StringRes(R.string.push_invite_doc_download_failed_msg),
                    negativeBtnText = null,
                ),
                view.fm,
            )
        }

        @JvmStatic
        fun showDocumentExpired(view: DocumentInviteErrorView, document: DocumentContent) {
            val title = Text2.StringRes(R.string.document_invite_expired_title)
            // A null documentOwner becomes an empty string, so the formatted message is still
            // built when no owner name is known.
            val message = Text2.FormatRes(
                R.string.document_invite_expired_message,
                document.documentOwner.orEmpty(),
            )
            view.show(
                DialogConfig.AlertConfig(
                    title = title,
                    message = message,
                    negativeBtnText = null,
                ),
                view.fm,
            )
        }
    }
}

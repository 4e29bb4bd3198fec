/*
 * Holds document ids plus optional invite names and flags for which dialogs or warnings to show.
 * Every extra defaults to empty or false.
 */
package app.document7

import app.navigation.Text2

data class DocumentVerifierResult(
    val documentIds: List<String>,
    val documentNamesWithInvites: List<Text2> = listOf(),
    val shouldShowDeleteTemplateDialog: Boolean = false,
    val shouldShowDocumentGroupWarning: Boolean = false,
    val shouldShowDeleteDialog: Boolean = false,
    val containsOfflineCreatedDocs: Boolean = false
)

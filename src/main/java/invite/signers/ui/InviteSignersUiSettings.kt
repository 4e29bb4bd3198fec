/*
 * Holds what the invite screen shows: the document name, preview, formatted update time and flow
 * state.
 */
package invite.signers.ui

import app.navigation.Text2

data class InviteSignersUiSettings(
    val documentName: String,
    val previewUri: String,
    val displayedUpdateTimestamp: Text2,
    val state: InviteSignersState,
)

/*
 * Holds one consent's hidden title, whether it is required, and its invite steps.
 */
package app.consent3

import app.invite.model.FreeFormInvite

class ConsentRecord(
    private val title: String,
    val required: Boolean,
    val steps: List<FreeFormInvite>,
)

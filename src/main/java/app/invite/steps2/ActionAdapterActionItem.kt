/*
 * Row data for one action in a step list, tied to a document; rows start unselected and clickable.
 */
package app.invite.steps2

data class ActionAdapterActionItem(
    val name: String,
    val stepNumber: Int,
    val isViewOnlyAction: Boolean,
    val documentName: String,
    val docId: String,
    val documentNumber: Int,
    val isSelected: Boolean = false,
    val isClickable: Boolean = true
) : ActionAdapterItem

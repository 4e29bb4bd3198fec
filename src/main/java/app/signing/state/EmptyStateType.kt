/*
 * Lists the two empty-state variants, each tying a title, a description, a button label and an
 * icon resource together for display.
 */
package app.signing.state

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.meltadex.android.R

enum class EmptyStateType(
    @param:StringRes
    val title: Int,
    @param:StringRes val description: Int,
    @param:StringRes val buttonText: Int,
    @param:DrawableRes val icon: Int
) {
    /**
     * The unnamed third argument is matched by position, so it becomes buttonText.
     */
    SIGN_MYSELF(
        title = R.string.document_empty_state_sign_myself_title,
        description = R.string.document_empty_state_sign_myself_description,
        R.string.document_empty_state_sign_myself_button,
        icon = R.drawable.ic_signature_v2
    ),
    INVITE_TO_SIGN(
        title = R.string.document_empty_state_invite_to_sign_title,
        description = R.string.document_empty_state_invite_to_sign_description,
        R.string.document_empty_state_invite_to_sign_button,
        icon = R.drawable.ic_invite_to_sign_new
    )
}

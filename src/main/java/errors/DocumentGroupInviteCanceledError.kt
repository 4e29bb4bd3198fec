/*
 * An ApiError carrying the message for a canceled merged group invite.
 */
package errors

import app.errors2.ApiError
import com.meltadex.android.R

class DocumentGroupInviteCanceledError :
    ApiError(R.string.document_group_merged_invite_canceled_exception)

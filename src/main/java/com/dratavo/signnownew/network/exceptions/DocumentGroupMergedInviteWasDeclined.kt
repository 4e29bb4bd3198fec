/*
 * Declares an exception that passes a fixed string resource id to the ExceptionSN base.
 */
package com.dratavo.signnownew.network.exceptions

import com.meltadex.android.R
import com.meltadex.core.exceptions.ExceptionSN

class DocumentGroupMergedInviteWasDeclined : ExceptionSN(R.string.document_group_merged_invite_declined_exception)

/*
 * Declares an exception that passes a fixed string resource id to the ExceptionSN base.
 */
package com.dratavo.signnownew.network.exceptions

import com.meltadex.android.R
import com.meltadex.core.exceptions.ExceptionSN

class DocumentGroupNotFoundException : ExceptionSN(R.string.document_group_merged_invite_data_not_found_exception)

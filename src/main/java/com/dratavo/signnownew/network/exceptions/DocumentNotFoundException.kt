/*
 * Declares an exception that passes a fixed string resource id to ExceptionSN.
 */
package com.dratavo.signnownew.network.exceptions

import com.meltadex.android.R
import com.meltadex.core.exceptions.ExceptionSN

class DocumentNotFoundException : ExceptionSN(R.string.document_not_found_exception)

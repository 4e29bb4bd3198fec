/*
 * Declares an exception that passes a fixed string resource id to ExceptionSN.
 */
package com.dratavo.signnownew.network.exceptions

import com.meltadex.android.R
import com.meltadex.core.exceptions.ExceptionSN

class BrokenMetadataStateException : ExceptionSN(R.string.empty_signature_file_exception)

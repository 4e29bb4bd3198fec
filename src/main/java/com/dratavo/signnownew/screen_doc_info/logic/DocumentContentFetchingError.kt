/*
 * Exception that carries a message for a failed document content fetch.
 */
package com.dratavo.signnownew.screen_doc_info.logic

data class DocumentContentFetchingError(val msg: String) : Exception()

package com.meltadex.network.body.document

/**
 * UploadDocumentResponse object
 *
 * @property id - document id
 * */
data class UploadDocumentResponse(val id: String)

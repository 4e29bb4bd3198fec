/*
 * Exception type carrying no message or cause, for uploads lacking a document path.
 */
package com.meltadex.app.document_sync

class DocumentPathOnUploadingIsNull : Exception()

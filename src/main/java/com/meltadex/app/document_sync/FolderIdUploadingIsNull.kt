/*
 * Exception type carrying no message or cause, for uploads lacking a folder id.
 */
package com.meltadex.app.document_sync

class FolderIdUploadingIsNull : Exception()

/*
 * Exception type carrying no message or cause, for missing attachment metadata in drafts.
 */
package com.meltadex.app.drafts

class AttachmentsMetadataNotFound : Exception()

package com.meltadex.app.data.entity

/**
 * Table name for stored documents; renaming it breaks existing queries.
 */
const val DOCUMENT_TABLE = "document"

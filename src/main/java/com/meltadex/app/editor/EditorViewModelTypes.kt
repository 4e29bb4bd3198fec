package com.meltadex.app.editor

import android.graphics.RectF
import app.folders3.DocumentId

/** A field the signing navigation moves to: its page, document (null for the current one) and field. */
class FieldLocation(val page: Int, val documentId: DocumentId?, val field: LocatedField?)

/** A field on a page and its bounds (page pixels), when known. */
class LocatedField(val id: String, val bounds: RectF?)

/** The document the save dialog saves. */
class SaveOptions(val documentId: DocumentId)

/** A yes/no question the editor asks before it goes on. */
class Confirmation(val title: String, val message: String)

/** A plain message dialog. */
class InfoDialogRequest(val title: String, val message: String)

/** How new pages are scanned. */
class ScanSettings(private val blackAndWhite: Boolean) {
    fun isBlackAndWhite(): Boolean = blackAndWhite
}

/**
 * Remembers the field that had the focus when field filling began, to give it back afterwards.
 */
class FieldFocusKeeper {
    private var page: Int = -1
    private var fieldId: String? = null
    private var onRestore: ((String) -> Unit)? = null

    fun remember(page: Int, fieldId: String) {
        this.page = page
        this.fieldId = fieldId
    }

    fun setOnRestore(action: (String) -> Unit) {
        onRestore = action
    }

    /** Gives the focus back when the remembered field is on [currentPage]; forgets it either way. */
    fun restore(currentPage: Int) {
        val id = fieldId
        if (id != null && page == currentPage) {
            onRestore?.invoke(id)
        }
        fieldId = null
        page = -1
    }
}

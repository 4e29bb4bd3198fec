package com.meltadex.app.editor

import f90.d0
import f90.z
import app.editor.page.PageData

/**
 * Passes the page-data source through unchanged.
 */
object PageObservableMapper : (z<PageData>) -> d0<out PageData> {
    /**
     * Identity mapping that only widens the source type to d0 for the caller.
     */
    override fun invoke(single: z<PageData>): d0<out PageData> {
        return single
    }
}

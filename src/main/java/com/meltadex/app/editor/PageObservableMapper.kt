package com.meltadex.app.editor

import io.reactivex.Single
import io.reactivex.SingleSource
import app.editor.page.PageData

/**
 * Passes the page-data source through unchanged.
 */
object PageObservableMapper : (Single<PageData>) -> SingleSource<out PageData> {
    /**
     * Identity mapping that only widens the source type to SingleSource for the caller.
     */
    override fun invoke(single: Single<PageData>): SingleSource<out PageData> {
        return single
    }
}

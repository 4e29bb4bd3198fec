/*
 * Returns the bitmap held in rendered page data, throwing if that bitmap is null.
 */
package com.meltadex.editor.screen_page_rearrange

import android.graphics.Bitmap
import app.data.RenderedPageData

internal object PageBitmapGetter : (RenderedPageData) -> Bitmap {
    override fun invoke(data: RenderedPageData): Bitmap = data.bitmap!!
}

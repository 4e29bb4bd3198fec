package com.meltadex.app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.meltadex.android.R

/** The document's title and its "page X of Y" line over the pages. */
class DocumentTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply { maxLines = 1; ellipsize = android.text.TextUtils.TruncateAt.END }
    private val pageView = TextView(context)

    init {
        orientation = VERTICAL
        addView(titleView)
        addView(pageView)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setPageInfo(pageNumber: Int, pageCount: Int) {
        pageView.text = context.getString(R.string.editor_page_of_pages, pageNumber, pageCount)
    }

    fun setMaxWidth(maxWidth: Int) {
        titleView.maxWidth = maxWidth
        pageView.maxWidth = maxWidth
    }
}

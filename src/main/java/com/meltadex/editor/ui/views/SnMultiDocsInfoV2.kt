/*
 * Shows a document title and a page status line. The init block inflates view_multi_doc_info_v2
 * into this view, and the lazy binding then resolves its text views on first use by setTitle or
 * showStatus.
 */
package com.meltadex.editor.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.meltadex.editor.R
import com.meltadex.editor.databinding.ViewMultiDocInfoV2Binding
import app.navigation.Text2
import app.editor.util.setStyledText
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback

class SnMultiDocsInfoV2 @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ConstraintLayout(context, attributeSet) {

    /**
     * The binding is made on first access, after init has inflated the layout, in the layout
     * editor too.
     */
    private val binding: ViewMultiDocInfoV2Binding by
        LazyViewBindingProperty<ViewGroup, ViewMultiDocInfoV2Binding>(emptyVbCallback()) { viewGroup: ViewGroup -> ViewMultiDocInfoV2Binding.bind(viewGroup) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_multi_doc_info_v2, this)
    }

    fun setTitle(title: String) {
        binding.textDocumentTitle.setText(title)
    }

    fun showStatus(curPage: Int, countPages: Int) {
        // Formats pages_count with curPage then countPages, e.g. 3 and 10, and applies it as
        // styled text.
        val pagesTxt: Text2 = Text2.FormatRes(R.string.pages_count, curPage, countPages)
        binding.textPages.setStyledText(pagesTxt)
    }
}

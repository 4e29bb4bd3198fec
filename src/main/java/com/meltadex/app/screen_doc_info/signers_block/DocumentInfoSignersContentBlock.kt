/*
 * Shows a list of signers in a vertical RecyclerView that is built the first time it is needed,
 * and marks the block active only when there are signers to show.
 */
package com.meltadex.app.screen_doc_info.signers_block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.signer.DocumentInfoSignerItem
import app.signer.DocumentInfoSignersAdapter
import com.meltadex.android.R
import com.meltadex.app.screen_doc_info.ContentBlock

class DocumentInfoSignersContentBlock : ContentBlock {
    /**
     * The RecyclerView is built on the first read of contentView, so creating the block does not
     * create the list, and every later read returns that same view.
     */
    private val contentViewLazy = lazy { createRecyclerView() }
    private val adapter = DocumentInfoSignersAdapter()

    constructor(context: Context) : super(context) {
        initialize(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        initialize(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ){
        initialize(attrs)
    }

    private fun createRecyclerView(): View =
        RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
            // The qualified this is needed because inside apply a bare adapter would refer to the
            // RecyclerView's own property.
            adapter = this@DocumentInfoSignersContentBlock.adapter
            overScrollMode = OVER_SCROLL_NEVER
        }

    override val contentView: View get() = contentViewLazy.value

    override val title: String get() = context.getString(R.string.signers)

    fun setItems(items: List<DocumentInfoSignerItem>) {
        // An empty list makes the block inactive, but the items are still submitted so the adapter
        // stays in step with the latest list.
        active = items.isNotEmpty()
        adapter.submitItems(items)
    }
}

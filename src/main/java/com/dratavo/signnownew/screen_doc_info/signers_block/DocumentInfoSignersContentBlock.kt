/*
 * Shows a document's signers as a content block whose view is a vertical RecyclerView backed by
 * one SignersAdapter; setItems feeds the adapter and marks the block active only when the list is
 * non-empty.
 */
package com.dratavo.signnownew.screen_doc_info.signers_block

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dratavo.signnownew.screen_doc_info.ContentBlock
import com.meltadex.android.R
import resources.StringResources
import signers.SignerItem
import signers.SignersAdapter

class DocumentInfoSignersContentBlock : ContentBlock {
    /**
     * Created together with the block, so setItems works before contentView is first read.
     */
    private val signersAdapter: SignersAdapter = SignersAdapter()
    /**
     * Built on the first read of contentView and then reused, so every read returns the same
     * RecyclerView.
     */
    private val contentViewLazy: View by lazy {
        createRecyclerView()
    }

    override val title: String
        get() {
            return StringResources.getString(R.string.signers)
        }

    override val contentView: View
        get() {
            return contentViewLazy
        }

    constructor(context: Context?) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context?, attr: AttributeSet?) : super(context, attr) {
        initAttributes(attr)
    }

    constructor(context: Context?, attr: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attr,
        defStyleAttr
    ) {
        initAttributes(attr)
    }

    fun setItems(list: List<SignerItem>) {
        active = !list.isEmpty()
        signersAdapter.setItems(list)
    }

    private fun createRecyclerView(): View {
        val recyclerView = RecyclerView(context)
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the layout is not reversed.
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context, 1, false))
        recyclerView.setAdapter(signersAdapter)
        // Mode 2 is View.OVER_SCROLL_NEVER, which turns off the overscroll effect.
        recyclerView.setOverScrollMode(2)
        return recyclerView
    }
}

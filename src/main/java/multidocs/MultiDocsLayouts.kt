package multidocs

import com.meltadex.android.R

/** Layout of the editor's document-limits card (SnMultiDocsInfo). */
object MultiDocsLayouts {
    @JvmField val multiDocsInfo = R.layout.view_multi_docs_info
}

package multidocs

import com.meltadex.android.R

/** Texts of the document-limits card: the document count and the size. */
object MultiDocsIds {
    @JvmField val docCountText = R.id.multi_docs_count_text
    @JvmField val sizeText = R.id.multi_docs_size_text
}

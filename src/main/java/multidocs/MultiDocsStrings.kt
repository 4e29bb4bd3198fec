package multidocs

import com.meltadex.android.R

/** Formats of the document-limits card: documents of the maximum, megabytes of the limit. */
object MultiDocsStrings {
    @JvmField val docCountInfo = R.string.multi_docs_count_info
    @JvmField val sizeInfo = R.string.multi_docs_size_info
}

package res

import com.meltadex.android.R

/**
 * Layouts inflated by the shared views (action footer, document preview).
 */
object LayoutResources {
    @JvmField val view_action_footer = R.layout.view_action_footer
    @JvmField val view_document_preview = R.layout.view_document_preview
}

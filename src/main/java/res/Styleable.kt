package res

import com.meltadex.android.R

/**
 * Attribute sets (and their indices) read by the action footer and the document preview.
 */
object Styleable {
    @JvmField val SnActionFooter: IntArray = R.styleable.SnActionFooter
    @JvmField val SnActionFooter_verticalPadding = R.styleable.SnActionFooter_verticalPadding
    @JvmField val SnActionFooter_topPadding = R.styleable.SnActionFooter_topPadding
    @JvmField val SnActionFooter_bottomPadding = R.styleable.SnActionFooter_bottomPadding
    @JvmField val SnActionFooter_horizontalPadding = R.styleable.SnActionFooter_horizontalPadding
    @JvmField val SnActionFooter_primaryBtnStyle = R.styleable.SnActionFooter_primaryBtnStyle
    @JvmField val SnActionFooter_primaryBtnText = R.styleable.SnActionFooter_primaryBtnText
    @JvmField val SnActionFooter_primaryBtnEnabled = R.styleable.SnActionFooter_primaryBtnEnabled
    @JvmField val SnActionFooter_primaryBtnIcon = R.styleable.SnActionFooter_primaryBtnIcon
    @JvmField val SnActionFooter_secondaryBtnStyle = R.styleable.SnActionFooter_secondaryBtnStyle
    @JvmField val SnActionFooter_secondaryBtnText = R.styleable.SnActionFooter_secondaryBtnText
    @JvmField val SnActionFooter_secondBtnEnabled = R.styleable.SnActionFooter_secondBtnEnabled
    @JvmField val SnActionFooter_secondaryBtnIcon = R.styleable.SnActionFooter_secondaryBtnIcon
    @JvmField val SnActionFooter_dividerVisible = R.styleable.SnActionFooter_dividerVisible
    @JvmField val SnActionFooter_backgroundColour = R.styleable.SnActionFooter_backgroundColour
    @JvmField val SnActionFooter_edgeToEdgeEnabled = R.styleable.SnActionFooter_edgeToEdgeEnabled

    @JvmField val DocumentPreview: IntArray = R.styleable.DocumentPreview
    @JvmField val DocumentPreview_tint = R.styleable.DocumentPreview_tint
}

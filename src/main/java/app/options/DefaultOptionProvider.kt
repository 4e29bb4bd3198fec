/*
 * Builds a two-line paywall Title from string resources, picking the default or the alternate pair
 * of strings by the alternate flag. Each line is an UnderscoredText, and both variants wrap their
 * two lines in a DynamicTitle.
 */
package app.options

import android.content.Context
import di.module.Strings
import paywall.Title

class DefaultOptionProvider : OptionProvider {

    override fun build(
        context: Context,
        alternate: Boolean,
    ): Title {
        return if (alternate) buildAlternateOptions(context)
        else buildDefaultOptions(context)
    }

    private fun buildDefaultOptions(context: Context): Title {
        // The default title passes -1 for both bounds, while its suffix uses the fixed bounds 3
        // and 21; none of these values depends on the length of the resolved string.
        val title =
            Title.UnderscoredText(
                text = getString(context, Strings.default_title),
                start = -1,
                end = -1,
            )
        val suffix = Title.UnderscoredText(
            text = getString(context, Strings.default_suffix),
            start = 3,
            end = 21,
        )
        return Title.DynamicTitle(
            line1 = title,
            line2 = suffix,
        )
    }

    private fun buildAlternateOptions(context: Context): Title {
        val menu = getString(context, Strings.alternate_title)
        // Fixed bounds 8 and 23 are applied to whatever text the alternate_title resource resolves
        // to, so changing that string may need new bounds.
        val title = Title.UnderscoredText(
            text = menu,
            start = 8,
            end = 23,
        )
        // Unlike the other three lines, this suffix goes through UnderscoredText.create instead of
        // passing explicit bounds.
        val suffix = Title.UnderscoredText.create(getString(context, Strings.alternate_suffix))
        return Title.DynamicTitle(
            line1 = title,
            line2 = suffix,
        )
    }

    private fun getString(context: Context, id: Int): String = context.getString(id)
}

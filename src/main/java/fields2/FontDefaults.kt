/*
 * Holds Arial as the font used when a field's font name matches no known family.
 */
package fields2

import text.formatting.FontFamily

object FontDefaults {

    val defaultFont: FontFamily = FontFamily.Arial
}

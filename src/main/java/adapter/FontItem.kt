package adapter

import androidx.annotation.FontRes
import app.navigation.Text2

/**
 * An option row for a font: [title] is shown in the font [fontResId]; [isSelected] marks the
 * current font.
 */
data class FontItem(
    override val title: Text2,
    @param:FontRes val fontResId: Int,
    val isSelected: Boolean = false
) : AdapterItem

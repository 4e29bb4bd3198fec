package color

import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import java.io.Serializable

/**
 * A colour given as a resource or a theme attribute; [resolve] turns it into a colour state list
 * for a context.
 */
sealed interface ColorValue : Serializable {

    fun resolve(context: Context): ColorStateList

    fun toColorStateList(context: Context): ColorStateList = resolve(context)

    /** The default colour of the state list. */
    fun toColor(context: Context): Int = resolve(context).defaultColor

    data class Res(@ColorRes val resId: Int) : ColorValue {
        override fun resolve(context: Context): ColorStateList =
            ContextCompat.getColorStateList(context, resId) ?: ColorStateList.valueOf(ContextCompat.getColor(context, resId))
    }

    data class Attr(@AttrRes val attrId: Int) : ColorValue {
        override fun resolve(context: Context): ColorStateList {
            val value = TypedValue()
            // An attribute missing from the theme resolves to a transparent colour.
            if (!context.theme.resolveAttribute(attrId, value, true)) return ColorStateList.valueOf(0)
            return if (value.resourceId != 0) {
                ContextCompat.getColorStateList(context, value.resourceId) ?: ColorStateList.valueOf(value.data)
            } else {
                ColorStateList.valueOf(value.data)
            }
        }
    }

    companion object {
        /** The colour of the theme attribute [attrId], resolved when the colour is used. */
        fun resolveAttrColor(@AttrRes attrId: Int): ColorValue = Attr(attrId)

        /** The same colour as a [colors.ColorValue], which resolves to a single colour int. */
        fun fromColor(color: ColorValue): colors.ColorValue = colors.ColorValue.Factory.from(color)
    }
}

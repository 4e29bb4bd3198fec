package colors

import android.content.Context
import android.content.res.ColorStateList
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import java.io.Serializable

/**
 * A colour given as a resource or a theme attribute; [resolve] gives its default colour int for a
 * context.
 */
sealed interface ColorValue : Serializable {

    @ColorInt
    fun resolve(context: Context): Int

    data class Resource(@ColorRes val resId: Int) : ColorValue {
        override fun resolve(context: Context): Int = color.ColorValue.Res(resId).resolve(context).defaultColor
    }

    data class Attribute(@AttrRes val attrId: Int) : ColorValue {
        override fun resolve(context: Context): Int = color.ColorValue.Attr(attrId).resolve(context).defaultColor
    }

    companion object Factory {
        fun fromAttr(@AttrRes attrId: Int): ColorValue = Attribute(attrId)

        fun from(value: color.ColorValue): ColorValue = when (value) {
            is color.ColorValue.Res -> Resource(value.resId)
            is color.ColorValue.Attr -> Attribute(value.attrId)
        }

        fun toColorStateList(value: ColorValue, context: Context): ColorStateList =
            ColorStateList.valueOf(value.resolve(context))
    }
}

/*
 * Edit text whose setError override places only the supplied icon at the right, ignoring the
 * message text. isEmptyText reports whether the field's content is empty.
 */
package com.meltadex.app.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * EditText that shows only the error icon, without the error message popup.
 */
class EditTextWithoutErrorMessage : AppCompatEditText {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    fun isEmptyText() = text.toString() == ""

    override fun setError(error: CharSequence?, icon: Drawable?) {
        // TextView's one-argument setError also routes here. This call sets all four compound
        // drawables, so any left, top or bottom drawable is cleared. A null icon removes the right
        // one. setCompoundDrawables draws the icon only if its bounds are already set.
        setCompoundDrawables(null, null, icon, null)
    }
}
